/*
 * Lists the classroom reviews for the course named by the "courseId" intent extra. onCreate wires
 * the back button, binds a CommonAdapter over courseModels to the ListView, then starts
 * CourseMoreListTask. That task fetches the reviews through CourseManager on a background thread.
 * On success it refills courseModels in place and notifies the adapter.
 */
package com.zalmedor.HangshangSchool.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmedor.HangshangSchool.R;
import com.zalmedor.HangshangSchool.adatper.CommonAdapter;
import com.zalmedor.HangshangSchool.adatper.ViewHolder;
import com.zalmedor.HangshangSchool.net.manager.CourseManager;
import com.zalmedor.HangshangSchool.net.model.CourseModel;
import com.zalmedor.HangshangSchool.net.model.NetListResponse;
import com.zalmedor.HangshangSchool.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseMoreActivity extends BaseActivity {
	private TextView title;
	private ImageView back;
	private ListView list;
	/**
	 * The adapter is built over this exact list object, so updates must change its contents
	 * instead of replacing the reference.
	 */
	private List<CourseModel> courseModels = new ArrayList<CourseModel>();
	private CommonAdapter<CourseModel> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coursemoreactivity);
		title = (TextView)findViewById(R.id.title);
		back = (ImageView)findViewById(R.id.back_img);
		list = (ListView)findViewById(R.id.list);
		title.setText("更多课堂心得");
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new CommonAdapter<CourseModel>(mContext, courseModels, R.layout.item_coursemore) {
			
			@Override
			public void convert(ViewHolder holder, CourseModel t) {
				holder.setText(R.id.name, t.getUserName());
				holder.setText(R.id.time, t.getCreateDate());
				holder.setText(R.id.content, t.getReviewInfo());
				holder.setImageResourceByUrlCircle(R.id.headIcon, t.getUserPic());
			}
		};
		list.setAdapter(adapter);
		new CourseMoreListTask().execute();
	}
	
	class CourseMoreListTask extends AsyncTask<Void, Void, NetListResponse<CourseModel>> {

		@Override
		protected NetListResponse<CourseModel> doInBackground(Void... params) {
			// If the request throws, the exception is printed and null is returned, so the list
			// stays empty and no toast appears.
			NetListResponse<CourseModel> res = null;
			try {
				CourseManager manager = new CourseManager();
				// The fixed arguments "100" and "1" are sent together with the course id taken
				// from the intent.
				res = manager.courseMoreList("100", "1", getIntent().getStringExtra("courseId"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(NetListResponse<CourseModel> result) {
			if (result != null) {
				if (result.isSuccess()) {
					// The list is cleared before addAll so it holds only the rows from this
					// response.
					courseModels.clear();
					courseModels.addAll(result.getList());
					adapter.notifyDataSetChanged();
				} else {
					ToastUtils.show(mContext, result.getCause());
				}
			}
			super.onPostExecute(result);
		}
	}
}
