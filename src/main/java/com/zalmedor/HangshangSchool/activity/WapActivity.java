package com.zalmedor.HangshangSchool.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmedor.HangshangSchool.R;

// Shows the "title" extra and loads the "url" extra in a WebView; links open inside it.
public class WapActivity extends BaseActivity {
	private TextView title;
	private ImageView back;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wapactivity);
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back_img);
		webview = (WebView) findViewById(R.id.webview);
		title.setText(getIntent().getStringExtra("title"));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webview.getSettings().setJavaScriptEnabled(true);
		// With a client set, the WebView follows links itself instead of handing them to a browser.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
