/*
 * Shows one notice with its comment thread and lets the user post a reply. onCreate opens a
 * progress dialog and starts commentDetailTask, which loads the notice, adds it as a list header,
 * records its poster's id in userBId and then starts commentListTask. commentListTask fills the
 * shared models list that the adapter draws, and pageNum and isDown tell it whether to replace or
 * append. The pull-to-refresh listener sets those two fields before each reload. sendCommentTask
 * posts the typed text addressed to userBId, which is set only once the detail has loaded, and on
 * success reloads the first page.
 */
package com.zalmedor.HangshangSchool.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalmedor.HangshangSchool.R;
import com.zalmedor.HangshangSchool.adatper.CommonAdapter;
import com.zalmedor.HangshangSchool.adatper.ViewHolder;
import com.zalmedor.HangshangSchool.model.CommentModel;
import com.zalmedor.HangshangSchool.net.manager.UserInfoManager;
import com.zalmedor.HangshangSchool.net.model.BaseNetResponse;
import com.zalmedor.HangshangSchool.net.model.NetListResponse;
import com.zalmedor.HangshangSchool.utils.DateUtil;
import com.zalmedor.HangshangSchool.utils.StringUtil;
import com.zalmedor.HangshangSchool.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView title;
	private ImageView back;
	private Button send;
	private EditText sendContent;
	private PullToRefreshListView list;
	/**
	 * Built on the same models instance, so changing models and then calling notifyDataSetChanged
	 * is enough to redraw the rows.
	 */
	private CommonAdapter<CommentModel> adapter;

	/**
	 * 1-based page sent to commentList; it is reset to 1 by a pull from the top or a successful
	 * send, and incremented by a pull from the bottom.
	 */
	private int pageNum = 1;
	/**
	 * True makes the next list result replace models; false appends it as a further page.
	 */
	private boolean isDown = true;
	private PullToRefreshBase.Mode CurrentMode;

	/**
	 * Poster id taken from the loaded notice and passed to sendComment as the comment's target.
	 */
	private String userBId;

	private List<CommentModel> models = new ArrayList<CommentModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noticedetailactivity);

		// The comment list task closes this dialog when its result comes back; a detail that fails
		// to load closes it at once.
		showProgressDialog("加载中...", mContext, null, true);
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back_img);
		list = (PullToRefreshListView) findViewById(R.id.list);
		sendContent = (EditText) findViewById(R.id.sendContent);
		send = (Button) findViewById(R.id.send);

	}

	private void initData() {
		setAdapter();
		title.setText("通知详情");
		back.setOnClickListener(this);
		send.setOnClickListener(this);

		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						mContext.getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				CurrentMode = refreshView.getCurrentMode();
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// compareTo returning 0 means the pull came from the top, which restarts at page
				// 1; any other mode is a pull from the bottom, so pageNum goes for example from 1
				// to 2 and the result is appended.
				if (CurrentMode.compareTo(PullToRefreshBase.Mode.PULL_FROM_START) == 0) {
					pageNum = 1;
					isDown = true;
				} else {
					pageNum++;
					isDown = false;
				}

				new commentListTask().execute();
			}
		});

		list.setAdapter(adapter);

		// Only the detail is requested here; the first comment page is requested from its success
		// handler, so the header is in place before rows arrive.
		new commentDetailTask().execute();

	}

	private void setAdapter() {
		adapter = new CommonAdapter<CommentModel>(mContext, models,
				R.layout.item_comment) {

			@Override
			public void convert(ViewHolder helper, CommentModel t) {
				if (StringUtil.isEmpty(t.getUserPic())) {
					helper.setImageResource(R.id.headIcon,
							R.drawable.headcircle);
				} else {
					helper.setImageResourceByUrlCircle(R.id.headIcon,
							StringUtil.getFullUrl(t.getUserPic()));
				}

				helper.setText(R.id.name,
						t.getUserAName() + ":" + t.getContent());

				// Age in milliseconds, split into whole days, then leftover hours, then leftover
				// minutes, and only the largest non-zero unit is shown. For example, 26 hours
				// gives day 1 and "1天前"; 90 minutes gives day 0, hours 1 and "1小时前"; under a
				// minute gives "刚刚".
				long time = DateUtil.getTime1970(DateUtil.getDateTime())
						- DateUtil.getTime1970(t.getCreateDate());

				long day = time / (24 * 60 * 60 * 1000);
				long hours = (time - day * (24 * 60 * 60 * 1000))
						/ (60 * 60 * 1000);
				long min = ((time - day * (24 * 60 * 60 * 1000) - hours
						* (60 * 60 * 1000)) / (60 * 1000));
				if (day > 0) {
					helper.setText(R.id.time, day + "天前");
				} else if (hours > 0) {
					helper.setText(R.id.time, hours + "小时前");
				} else if (min > 0) {
					helper.setText(R.id.time, min + "分钟前");
				} else {
					helper.setText(R.id.time, "刚刚");
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.send:
			if (StringUtil.isEmpty(sendContent.getText().toString())) {
				ToastUtils.show(mContext, "评论内容不能为空");
				break;
			}

			new sendCommentTask().execute();
			break;
		}
	}

	class commentDetailTask extends AsyncTask<Void, Void, BaseNetResponse> {
		@Override
		protected BaseNetResponse doInBackground(Void... params) {
			// Stays null when the request throws, and onPostExecute then only closes the dialog.
			BaseNetResponse baseNetResponse = null;
			try {
				baseNetResponse = new UserInfoManager().commentDetail(
						getIntent().getStringExtra("noticeId"), "2");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return baseNetResponse;
		}

		protected void onPostExecute(BaseNetResponse response) {
			if (response == null || !response.isSuccess())
				closeProgressDialog();
			if (response != null) {
				if (response.isSuccess()) {
					CommentModel model = (CommentModel) response.getCommobj();
					// The detail arrives as getCommobj and is cast to CommentModel; its user id
					// becomes the target of later replies.
					userBId = model.getUserId();
					View header = LayoutInflater.from(mContext).inflate(
							R.layout.noticetop, null);
					TextView name = (TextView) header.findViewById(R.id.name);
					TextView time = (TextView) header.findViewById(R.id.time);
					TextView content = (TextView) header
							.findViewById(R.id.content);

					name.setText(model.getUserName());
					time.setText(model.getCreateDate());
					content.setText(model.getContent());

					// The header is added on each successful run, and this task is started only
					// once, from initData.
					list.getRefreshableView()
							.addHeaderView(header);

					new commentListTask().execute();
				} else {
					ToastUtils.show(mContext, response.getCause());
				}
			}
			super.onPostExecute(response);
		}
	}

	class commentListTask extends
			AsyncTask<Void, Void, NetListResponse<CommentModel>> {
		@Override
		protected NetListResponse<CommentModel> doInBackground(Void... params) {
			NetListResponse<CommentModel> baseNetResponse = null;
			try {
				baseNetResponse = new UserInfoManager().commentList(getIntent()
						.getStringExtra("noticeId"), "10", pageNum + "", "2");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return baseNetResponse;
		}

		protected void onPostExecute(NetListResponse<CommentModel> response) {
			closeProgressDialog();
			// The pull ends whatever the answer, so a failed load does not leave it spinning.
			NoticeDetailActivity.this.list.onRefreshComplete();
			if (response != null) {
				if (response.isSuccess()) {
					// This local list shadows the field, which is why the pull-to-refresh view is
					// reached through NoticeDetailActivity.this.list.
					List<CommentModel> list = response.getList();
					if (isDown)
						models.clear();
					models.addAll(list);

					adapter.notifyDataSetChanged();

					// Counts all loaded comments, not just this page. With 7 shown, only
					// pull-from-top stays enabled. With 10 or more, BOTH also allows pulling up
					// for the next page of 10.
					if (models.size() < 10) {
						NoticeDetailActivity.this.list
								.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else
						NoticeDetailActivity.this.list
								.setMode(PullToRefreshBase.Mode.BOTH);
				} else {
					ToastUtils.show(mContext, response.getCause());
				}
			}
			super.onPostExecute(response);
		}
	}

	class sendCommentTask extends AsyncTask<Void, Void, BaseNetResponse> {
		@Override
		protected BaseNetResponse doInBackground(Void... params) {
			BaseNetResponse baseNetResponse = null;
			try {
				baseNetResponse = new UserInfoManager().sendComment(getIntent()
						.getStringExtra("noticeId"), userBId, "1", "2", sendContent.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return baseNetResponse;
		}

		protected void onPostExecute(BaseNetResponse response) {
			closeProgressDialog();
			if (response != null) {
				if (response.isSuccess()) {
					sendContent.setText("");
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))  
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),  
					        InputMethodManager.HIDE_NOT_ALWAYS);
					// Reloads page 1 and replaces the shown comments, so the new one is among them.
					pageNum = 1;
					// Setting isDown makes the reload replace the list rather than append page 1
					// after later pages.
					isDown = true;
					new commentListTask().execute();
					ToastUtils.show(mContext, "评论发表成功");
				} else {
					ToastUtils.show(mContext, response.getCause());
				}
			}
			super.onPostExecute(response);
		}
	}
}
