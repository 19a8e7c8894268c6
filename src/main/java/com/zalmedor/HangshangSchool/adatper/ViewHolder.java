/*
 * Wraps one inflated row and stores the holder as the view's tag, so get can recover it from a
 * recycled view and only update its position. Child views are found once with findViewById and
 * cached by id in mViews, and the setters return this so calls can be chained.
 */
package com.zalmedor.HangshangSchool.adatper;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmedor.HangshangSchool.utils.ImageUtil;

/**
 * One row of a CommonAdapter: the inflated view, its looked-up children and its current position.
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private View mConvertView;
	private int mPosition;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		mPosition = position;
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		// A recycled view must carry a holder of this class as its tag, which the constructor
		// sets.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// A reused row keeps its cached children; only the position changes.
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		// A lookup that finds nothing stores null, so a missing id is searched again on each call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	public ViewHolder setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		((ImageView) getView(viewId)).setImageResource(drawableId);
		return this;
	}

	public ViewHolder setImageResourceByUrl(int viewId, String url) {
		ImageUtil.setImageIcon((ImageView) getView(viewId), url);
		return this;
	}

	public ViewHolder setImageResourceByUrlCircle(int viewId, String url) {
		ImageUtil.setImageCirleIcon((ImageView) getView(viewId), url);
		return this;
	}
}
