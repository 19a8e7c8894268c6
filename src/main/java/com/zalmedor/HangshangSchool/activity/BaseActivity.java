/*
 * Base for the screens below: onCreate stores the activity as mContext, and showProgressDialog
 * dismisses any dialog it still holds before showing a new one, so the one field tracks at most
 * one open dialog.
 */
package com.zalmedor.HangshangSchool.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens: keeps the activity as mContext and shows one progress dialog at a time.
 */
public class BaseActivity extends FragmentActivity {

	protected Context mContext;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	public void showProgressDialog(String message, Context context, DialogInterface.OnCancelListener listener, boolean cancelable) {
		closeProgressDialog();
		// The dialog has no title and is indeterminate; the listener runs only when cancelable
		// lets the user back out of it.
		progressDialog = ProgressDialog.show(context, null, message, true, cancelable, listener);
	}

	public void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
