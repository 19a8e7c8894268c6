package com.zalmedor.HangshangSchool.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmedor.HangshangSchool.R;
import com.zalmedor.HangshangSchool.model.DiscoverySupplyCommentsModel;
import com.zalmedor.HangshangSchool.model.DiscoverySupplyDemandDetailModel;
import com.zalmedor.HangshangSchool.model.DiscoverySupplyPraiseModel;
import com.zalmedor.HangshangSchool.net.manager.DiscoverySupplyDemandManager;
import com.zalmedor.HangshangSchool.net.model.BaseNetResponse;
import com.zalmedor.HangshangSchool.utils.ImageUtil;
import com.zalmedor.HangshangSchool.utils.StringUtil;
import com.zalmedor.HangshangSchool.utils.ToastUtils;

// Shows the supply or demand record given by the "supplyDemandId" extra, with its praises, comments
// and first picture.
public class DiscoverySupplyDemandDetailActivity extends BaseActivity {
	private TextView title, detailTitle, type, industry, content, phone, author, date, praise, comments;
	private ImageView back, picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discoverysupplydemanddetailactivity);
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back_img);
		detailTitle = (TextView) findViewById(R.id.detailTitle);
		type = (TextView) findViewById(R.id.type);
		industry = (TextView) findViewById(R.id.industry);
		content = (TextView) findViewById(R.id.content);
		phone = (TextView) findViewById(R.id.phone);
		author = (TextView) findViewById(R.id.author);
		date = (TextView) findViewById(R.id.date);
		praise = (TextView) findViewById(R.id.praise);
		comments = (TextView) findViewById(R.id.comments);
		picture = (ImageView) findViewById(R.id.picture);
		title.setText("供需详情");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new DetailTask().execute();
	}

	class DetailTask extends AsyncTask<Void, Void, BaseNetResponse> {

		@Override
		protected BaseNetResponse doInBackground(Void... params) {
			BaseNetResponse res = null;
			try {
				res = new DiscoverySupplyDemandManager().getsupplyDemandDetail(getIntent().getStringExtra("supplyDemandId"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(BaseNetResponse result) {
			if (result != null) {
				if (result.isSuccess()) {
					DiscoverySupplyDemandDetailModel model = (DiscoverySupplyDemandDetailModel) result.getCommobj();
					detailTitle.setText(model.getSupplyDemandTitle());
					if ("1".equals(model.getSupplyDemandType())) {
						type.setText("供应");
					} else if ("2".equals(model.getSupplyDemandType())) {
						type.setText("需求");
					}
					industry.setText(model.getIndustryName());
					content.setText(model.getSupplyDemandContent());
					phone.setText(model.getUserPhone());
					author.setText(model.getCreateUserName());
					date.setText(model.getSupplyDemandCreateDate());
					StringBuffer praiseBuffer = new StringBuffer();
					for (DiscoverySupplyPraiseModel praiseModel : model.getPraiseModels()) {
						if (praiseBuffer.length() > 0) {
							praiseBuffer.append(",");
						}
						praiseBuffer.append(praiseModel.getTrueName());
					}
					praise.setText(praiseBuffer.toString());
					StringBuffer commentBuffer = new StringBuffer();
					for (DiscoverySupplyCommentsModel commentsModel : model.getCommentsModels()) {
						if (commentBuffer.length() > 0) {
							commentBuffer.append("\n");
						}
						commentBuffer.append(commentsModel.getSupplyDemandCommentFromUserName() + ": " + commentsModel.getSupplyDemandCommentContent());
					}
					comments.setText(commentBuffer.toString());
					// picPath holds the record's pictures joined by ","; only the first is shown.
					if (StringUtil.isNotEmpty(model.getPicPath())) {
						ImageUtil.setImageIcon(picture, model.getPicPath().split(",")[0]);
					}
				} else {
					ToastUtils.show(mContext, result.getCause());
				}
			}
			super.onPostExecute(result);
		}
	}
}
