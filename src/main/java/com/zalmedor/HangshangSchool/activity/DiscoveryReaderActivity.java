/*
 * Shows the web page whose address arrives in the "read_url" intent extra inside a WebView, with a
 * back control that closes the screen. onCreate sets up the WebView and loads the page only when
 * the address is non-empty. The nested client keeps followed links inside the same WebView, so
 * onKeyDown can step back through them before closing.
 */
package com.zalmedor.HangshangSchool.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zalmedor.HangshangSchool.R;

public class DiscoveryReaderActivity extends Activity{
	
	private Context context;
	
	private WebView vote_webview;
	private LinearLayout vote_back;
	
	private Intent intent;
	
	private String read_url = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discoveryreaderactivity);
		context = this;
		intent = getIntent();
		read_url = getIntent().getStringExtra("read_url");
		vote_back = (LinearLayout) findViewById(R.id.vote_back);
		vote_webview = (WebView) findViewById(R.id.vote_webview);
		// An empty address leaves the WebView unconfigured and blank, but the back control below
		// is still wired.
		if(!read_url.equals("")){
			WebSettings webSettings = vote_webview.getSettings();
			//设置客户端支持javascript脚本
			webSettings.setJavaScriptEnabled(true);
			//允许访问文件
			webSettings.setAllowFileAccess(true);
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
			//关闭内置缩放控件
			webSettings.setBuiltInZoomControls(false);
			vote_webview.loadUrl(read_url);
			
			vote_webview.setWebViewClient(new webViewClient());
		}
		vote_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DiscoveryReaderActivity.this.finish();
			}
		});
	}
	
	/**
	 * Back first walks the WebView history; once there is none left, the screen is closed. Other
	 * keys are left to the system.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
	    boolean load = false;
	    if(keyCode == KeyEvent.KEYCODE_BACK && vote_webview.canGoBack()){
	        vote_webview.goBack();//返回上一页面
	        load = true;
	    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
	        finish();//关闭页面
	    }
	    return load;
	}
	
	/**
	 * Each followed link loads into this same view and true is returned, so the link is handled
	 * here and every hop adds to the history that the back key walks through.
	 */
	private class webViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
