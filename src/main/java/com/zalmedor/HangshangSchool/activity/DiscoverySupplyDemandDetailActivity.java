/*
 * Loads one supply-demand record on a background task and fills the header fields, a comma-joined
 * list of praisers, one row per comment and one image per picture. Praise, unpraise, comment and
 * comment deletion all run through ActionTask, whose success path starts a fresh DetailTask, so
 * the screen is redrawn from the server rather than patched locally. isPraise, taken from the last
 * loaded record, decides whether the praise button adds or cancels, so it reflects the state as of
 * the last reload.
 */
package com.zalmedor.HangshangSchool.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmedor.HangshangSchool.Constants;
import com.zalmedor.HangshangSchool.R;
import com.zalmedor.HangshangSchool.adatper.ViewHolder;
import com.zalmedor.HangshangSchool.model.DiscoverySupplyCommentsModel;
import com.zalmedor.HangshangSchool.model.DiscoverySupplyDemandDetailModel;
import com.zalmedor.HangshangSchool.model.DiscoverySupplyPraiseModel;
import com.zalmedor.HangshangSchool.net.manager.DiscoverySupplyDemandManager;
import com.zalmedor.HangshangSchool.net.model.BaseNetResponse;
import com.zalmedor.HangshangSchool.utils.ImageUtil;
import com.zalmedor.HangshangSchool.utils.StringUtil;
import com.zalmedor.HangshangSchool.utils.ToastUtils;

// Shows the supply or demand record given by the "supplyDemandId" extra, with its praises, comments
// and pictures; the user praises it or takes the praise back, comments on it and deletes a comment
// with a long press.
public class DiscoverySupplyDemandDetailActivity extends BaseActivity {
	private TextView title, detailTitle, type, industry, isLong, content, phone, author, date, praise;
	private ImageView back;
	private LinearLayout pictures, comments;
	private Button praiseBtn, send;
	private EditText sendContent;
	/**
	 * isPraise is null until the first DetailTask succeeds, so a tap before then sends addPraise.
	 */
	private String supplyDemandId, isPraise;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discoverysupplydemanddetailactivity);
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back_img);
		detailTitle = (TextView) findViewById(R.id.detailTitle);
		type = (TextView) findViewById(R.id.type);
		industry = (TextView) findViewById(R.id.industry);
		isLong = (TextView) findViewById(R.id.isLong);
		content = (TextView) findViewById(R.id.content);
		phone = (TextView) findViewById(R.id.phone);
		author = (TextView) findViewById(R.id.author);
		date = (TextView) findViewById(R.id.date);
		praise = (TextView) findViewById(R.id.praise);
		comments = (LinearLayout) findViewById(R.id.comments);
		pictures = (LinearLayout) findViewById(R.id.pictures);
		praiseBtn = (Button) findViewById(R.id.praiseBtn);
		sendContent = (EditText) findViewById(R.id.sendContent);
		send = (Button) findViewById(R.id.send);
		supplyDemandId = getIntent().getStringExtra("supplyDemandId");
		title.setText("供需详情");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		praiseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// type "4": a supply-demand record
				new ActionTask() {
					@Override
					BaseNetResponse call() throws Exception {
						// Example: after a load with isPraise "1" the tap cancels; the reload that
						// follows sets isPraise from the server and relabels the button.
						if ("1".equals(isPraise)) {
							return new DiscoverySupplyDemandManager().cancelPraise(supplyDemandId, "4");
						}
						return new DiscoverySupplyDemandManager().addPraise(supplyDemandId, "4");
					}
				}.execute();
			}
		});
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Captured as final before the task starts, so the text sent is the one present at
				// tap time even if the field changes meanwhile.
				final String comment = sendContent.getText().toString();
				// Blank input is rejected here, so no request is sent.
				if (StringUtil.isEmpty(comment)) {
					ToastUtils.show(mContext, "评论内容不能为空");
					return;
				}
				new ActionTask() {
					@Override
					BaseNetResponse call() throws Exception {
						// Sends as the signed-in user held in Constants.userInfo, which the
						// sign-in screen sets.
						return new DiscoverySupplyDemandManager().addComments("0", supplyDemandId, Constants.userInfo.getUserId(), "0", comment);
					}

					@Override
					protected void onPostExecute(BaseNetResponse result) {
						// The input is cleared only on success, so a failed send leaves the text
						// for a retry; super then reloads or shows the cause.
						if (result != null && result.isSuccess()) {
							sendContent.setText("");
						}
						super.onPostExecute(result);
					}
				}.execute();
			}
		});
		new DetailTask().execute();
	}

	// A long press on a comment asks first; the server deletes only the user's own comments.
	private void confirmDelete(final String commentId) {
		// Only the positive button starts a request; the negative button has a null listener, so
		// it just closes the dialog.
		new AlertDialog.Builder(mContext).setMessage("确定删除这条评论吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new ActionTask() {
							@Override
							BaseNetResponse call() throws Exception {
								return new DiscoverySupplyDemandManager().cancelComment(commentId);
							}
						}.execute();
					}
				}).setNegativeButton("取消", null).show();
	}

	// A praise, comment or deletion: on success the detail is loaded again, else the server's cause
	// is shown.
	abstract class ActionTask extends AsyncTask<Void, Void, BaseNetResponse> {

		/**
		 * Runs on the worker thread; a thrown exception becomes a null result, which onPostExecute
		 * passes over without a message.
		 */
		abstract BaseNetResponse call() throws Exception;

		@Override
		protected BaseNetResponse doInBackground(Void... params) {
			BaseNetResponse res = null;
			try {
				res = call();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(BaseNetResponse result) {
			if (result != null) {
				if (result.isSuccess()) {
					// Success reloads the whole record, so praisers, praise state and comment rows
					// all come back from the server.
					new DetailTask().execute();
				} else {
					ToastUtils.show(mContext, result.getCause());
				}
			}
			super.onPostExecute(result);
		}
	}

	class DetailTask extends AsyncTask<Void, Void, BaseNetResponse> {

		@Override
		protected BaseNetResponse doInBackground(Void... params) {
			BaseNetResponse res = null;
			try {
				res = new DiscoverySupplyDemandManager().getsupplyDemandDetail(supplyDemandId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(BaseNetResponse result) {
			if (result != null) {
				if (result.isSuccess()) {
					// The detail response carries the record in commobj; the cast expects the
					// manager to have filled it with this model.
					DiscoverySupplyDemandDetailModel model = (DiscoverySupplyDemandDetailModel) result.getCommobj();
					detailTitle.setText(model.getSupplyDemandTitle());
					// A type code other than "1" or "2" leaves the label as it was; the isLong
					// codes below behave the same way.
					if ("1".equals(model.getSupplyDemandType())) {
						type.setText("供应");
					} else if ("2".equals(model.getSupplyDemandType())) {
						type.setText("需求");
					}
					industry.setText(model.getIndustryName());
					if ("1".equals(model.getIsLong())) {
						isLong.setText("是否长期：是");
					} else if ("2".equals(model.getIsLong())) {
						isLong.setText("是否长期：否");
					}
					content.setText(model.getSupplyDemandContent());
					phone.setText(model.getUserPhone());
					author.setText(model.getCreateUserName());
					date.setText(model.getSupplyDemandCreateDate());
					// Example: praisers A and B give "A,B"; with no praisers the label becomes
					// empty.
					StringBuffer praiseBuffer = new StringBuffer();
					for (DiscoverySupplyPraiseModel praiseModel : model.getPraiseModels()) {
						if (praiseBuffer.length() > 0) {
							praiseBuffer.append(",");
						}
						praiseBuffer.append(praiseModel.getTrueName());
					}
					praise.setText(praiseBuffer.toString());
					isPraise = model.getIsPraise();
					praiseBtn.setText("1".equals(isPraise) ? "取消赞" : "赞");
					// One row per comment, as NoticeDetailActivity lists its comments.
					comments.removeAllViews();
					// The removeAllViews call just above makes each reload rebuild the rows
					// instead of appending a second copy.
					for (final DiscoverySupplyCommentsModel commentsModel : model.getCommentsModels()) {
						// Passing a null convertView makes ViewHolder inflate a new row each time;
						// the child count is only stored as the row's position.
						ViewHolder row = ViewHolder.get(mContext, null, comments, R.layout.item_comment, comments.getChildCount());
						row.setImageResource(R.id.headIcon, R.drawable.headcircle);
						row.setText(R.id.name, commentsModel.getSupplyDemandCommentFromUserName() + ":" + commentsModel.getSupplyDemandCommentContent());
						row.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								// The final loop variable ties each row's long press to its own
								// comment id.
								confirmDelete(commentsModel.getSupplyDemandCommentId());
								// Returning true consumes the long press, so no click fires after
								// it.
								return true;
							}
						});
						comments.addView(row.getConvertView());
					}
					// picPath holds the record's pictures joined by ","; each is shown.
					pictures.removeAllViews();
					if (StringUtil.isNotEmpty(model.getPicPath())) {
						// Example: "a.jpg,b.jpg" yields two images; an empty picPath adds none
						// because the check above skips the split.
						for (String pic : model.getPicPath().split(",")) {
							// Inflated with attachToRoot false so its layout params come from
							// pictures, then added explicitly on the next line.
							ImageView picture = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.item_image, pictures, false);
							ImageUtil.setImageIcon(picture, pic);
							pictures.addView(picture);
						}
					}
				} else {
					ToastUtils.show(mContext, result.getCause());
				}
			}
			super.onPostExecute(result);
		}
	}
}
