/*
 * Helpers for pictures: finding a picked image's file path, saving a bitmap as JPEG, and showing a
 * remote image in an ImageView, optionally cropped to a circle. setImageIcon and setImageCirleIcon
 * both go through load, which downloads on a new thread and posts the bitmap to the main thread.
 * toCircle runs on that download thread before posting.
 */
package com.zalmedor.HangshangSchool.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtil {

	/**
	 * File path of a picked image: a file URI gives its path, a content URI the DATA column.
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// A content URI is resolved through the media DATA column; a null cursor or an empty one
		// leaves path null, and a missing column throws.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	public static void saveImage(Bitmap bitmap, String path) throws IOException {
		// Replaces any file already at path; the finally closes the stream even if compress
		// throws.
		FileOutputStream out = new FileOutputStream(path);
		try {
			// Always JPEG at quality 100, whatever extension path has.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
	}

	public static void setImageIcon(ImageView imageView, String url) {
		load(imageView, url, false);
	}

	public static void setImageCirleIcon(ImageView imageView, String url) {
		load(imageView, url, true);
	}

	/**
	 * Loads the picture off the main thread and shows it on the main thread.
	 */
	private static void load(final ImageView imageView, String url, final boolean circle) {
		// A null or blank url leaves the view as it was.
		if (StringUtil.isEmpty(url)) {
			return;
		}
		final String fullUrl = StringUtil.getFullUrl(url);
		// One thread per call and no cache, so the same url is downloaded again each time.
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
					InputStream in = conn.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// A body that cannot be decoded is dropped silently and the view keeps its old
					// image.
					if (bitmap == null) {
						return;
					}
					final Bitmap shown = circle ? toCircle(bitmap) : bitmap;
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(shown);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private static Bitmap toCircle(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// A square whose side is the shorter edge; a 200×120 bitmap gives 120×120 with a circle of
		// radius 60 centred at (60, 60).
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The shader maps the source from its top-left corner, so in the 200×120 example the
		// circle shows the top-left 120×120 region, not the centre.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}
}
