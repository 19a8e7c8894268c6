/*
 * Shows the user's own published items in six tabs, each backed by its own fragment. onCreate adds
 * all six fragments to one container in a single transaction and hides all but the circle
 * fragment. Each radio button then commits a new transaction that shows its fragment and hides the
 * other five. The fragments stay added for the activity's life, so switching tabs only toggles
 * visibility and does not recreate them.
 */
package com.zalmedor.HangshangSchool.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalmedor.HangshangSchool.R;
import com.zalmedor.HangshangSchool.fragment.MyActivismFragment;
import com.zalmedor.HangshangSchool.fragment.MyCircleFragment;
import com.zalmedor.HangshangSchool.fragment.MyNeedFragment;
import com.zalmedor.HangshangSchool.fragment.MyNeedmeFragment;
import com.zalmedor.HangshangSchool.fragment.MyNoticeFragment;
import com.zalmedor.HangshangSchool.fragment.MyTaskFragment;

public class MyReleaseActivity extends BaseActivity{
	private ImageView back;
	private TextView title;
	private RadioButton myCircle,myNotice,myActivism,myNeed,needMe,myTask;
	/**
	 * Holds the most recent transaction. Each click replaces it with a fresh one, because a
	 * committed FragmentTransaction cannot be committed again.
	 */
	private FragmentTransaction transaction;
	/**
	 * Each fragment is created once, when the activity instance is built, and the same instance is
	 * reused by every tab switch.
	 */
	private MyCircleFragment myCircleFragment = new MyCircleFragment();//我的圈子
	private MyNoticeFragment myNoticeFragment = new MyNoticeFragment();//我的公告
	private MyActivismFragment myActivismFragment = new MyActivismFragment();//我的动态
	private MyNeedFragment myNeedFragment = new MyNeedFragment();//我的需求
	private MyNeedmeFragment myNeedmeFragment = new MyNeedmeFragment();//需要我
	private MyTaskFragment myTaskFragment = new MyTaskFragment();//我的任务
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No fragment is restored from a saved state: restored ones would come back unhidden, under
		// the six added below.
		super.onCreate(null);
		setContentView(R.layout.myreleaseactivity);
		title = (TextView)findViewById(R.id.title);
		back = (ImageView)findViewById(R.id.back_img);
		myCircle = (RadioButton)findViewById(R.id.myCircle);
		myNotice = (RadioButton)findViewById(R.id.myNotice);
		myActivism = (RadioButton)findViewById(R.id.myActivism);
		myNeed = (RadioButton)findViewById(R.id.myNeed);
		needMe = (RadioButton)findViewById(R.id.needMe);
		myTask = (RadioButton)findViewById(R.id.myTask);
		title.setText("我发布的");
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		transaction = getSupportFragmentManager().beginTransaction(); 
		// All six fragments share the content container. Without the hide calls below, all of them
		// would be visible at once, stacked in the order they were added.
		transaction.add(R.id.content, myCircleFragment);
		transaction.add(R.id.content, myNoticeFragment);
		transaction.add(R.id.content, myActivismFragment);
		transaction.add(R.id.content, myNeedFragment);
		transaction.add(R.id.content, myNeedmeFragment);
		transaction.add(R.id.content, myTaskFragment);
		// The circle tab is shown first. The hides go in the same transaction as the adds, so no
		// other fragment appears before it.
		transaction.show(myCircleFragment).hide(myNoticeFragment).hide(myActivismFragment).hide(myNeedFragment).hide(myNeedmeFragment).hide(myTaskFragment);
		transaction.commit();
		myCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab listener follows the same pattern: show its own fragment and hide the
				// other five, so exactly one fragment is visible after any click. A new tab must
				// be added to the initial transaction and to the hide list of every listener.
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.show(myCircleFragment).hide(myNoticeFragment).hide(myActivismFragment).hide(myNeedFragment).hide(myNeedmeFragment).hide(myTaskFragment);
				transaction.commit();
			}
		});
		myNotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.show(myNoticeFragment).hide(myCircleFragment).hide(myActivismFragment).hide(myNeedFragment).hide(myNeedmeFragment).hide(myTaskFragment);
				transaction.commit();
			}
		});
		myActivism.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.show(myActivismFragment).hide(myCircleFragment).hide(myNoticeFragment).hide(myNeedFragment).hide(myNeedmeFragment).hide(myTaskFragment);
				transaction.commit();
			}
		});
		myNeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.show(myNeedFragment).hide(myCircleFragment).hide(myNoticeFragment).hide(myActivismFragment).hide(myNeedmeFragment).hide(myTaskFragment);
				transaction.commit();
			}
		});
		needMe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.show(myNeedmeFragment).hide(myCircleFragment).hide(myNoticeFragment).hide(myActivismFragment).hide(myNeedFragment).hide(myTaskFragment);
				transaction.commit();
			}
		});
		// This is the last tab; it shows the task fragment and hides the other five.
		myTask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.show(myTaskFragment).hide(myCircleFragment).hide(myNoticeFragment).hide(myActivismFragment).hide(myNeedFragment).hide(myNeedmeFragment);
				transaction.commit();
			}
		});
		
	}
}
