/*
 * Sends a local file to the server on a background thread and turns the outcome into delegate
 * callbacks. fileUpload builds the request body by hand: a part header, the raw file bytes copied
 * in 4 KB chunks, then the closing boundary. Success needs a 2xx status and a JSON body whose
 * result is "0"; anything else, including any exception, ends in fileUploadFail. The delegate and
 * the main-thread handler are the only shared state, and every callback goes through that handler
 * in posting order.
 */
package com.zalmedor.HangshangSchool.net.manager;

import android.os.Handler;
import android.os.Looper;

import com.zalmedor.HangshangSchool.Constants;
import com.zalmedor.HangshangSchool.utils.JSONUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

// Uploads one file as multipart/form-data (one part "file") to /file/upload.do on its own thread
// and reports to the delegate on the main thread.
public class FileManager {

	/**
	 * Set once in the constructor; each callback below is invoked through handler, never directly
	 * from the upload thread.
	 */
	private FileManagerDelegate delegate;
	/**
	 * Bound to the main looper at construction, so callbacks reach the main thread whichever
	 * thread created this manager.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public FileManager(FileManagerDelegate delegate) {
		this.delegate = delegate;
	}

	// Reports onProgress once the file is written, then fileUploadSuccess(filePath, position) or
	// fileUploadFail().
	public void fileUpload(final String path, final int type, final int position) {
		// A new thread per call, so several uploads can run at once and their callbacks interleave
		// on the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					File file = new File(path);
					// The time-based boundary appears in the Content-Type header and in both the
					// opening and closing delimiters, so all three must use the same string.
					String boundary = "----hsxt" + System.currentTimeMillis();
					String name = file.getName();
					String lower = name.toLowerCase();
					// Only .jpg and .jpeg, in any letter case, get image/jpeg; photo.PNG, for
					// example, is sent as application/octet-stream.
					String contentType = lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
					// type travels in the query string, not in the form body.
					HttpURLConnection conn = (HttpURLConnection) new URL(Constants.DOMAIN + "/file/upload.do?type=" + type).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

					OutputStream out = conn.getOutputStream();
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
							+ "\"\r\nContent-Type: " + contentType + "\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					byte[] buf = new byte[4096];
					int n;
					int written = 0;
					// Copies the file unchanged, 4096 bytes at a time; a 10,000-byte file is read
					// as 4096, 4096 and 1808, so written ends at 10000.
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						written += n;
					}
					in.close();
					out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
					out.close();
					final int bytesWritten = written;
					// Read after the copy; for a file that did not change meanwhile it equals
					// bytesWritten, giving onProgress(10000, 10000) in the example above.
					final int totalSize = (int) file.length();
					handler.post(new Runnable() {
						@Override
						public void run() {
							delegate.onProgress(bytesWritten, totalSize);
						}
					});

					// Asked only after the body is closed; a status outside 200..299 becomes an
					// exception so the catch below reports the failure.
					int code = conn.getResponseCode();
					if (code < 200 || code > 299) {
						throw new IOException("HTTP " + code);
					}
					InputStream body = conn.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					while ((n = body.read(buf)) != -1) {
						bytes.write(buf, 0, n);
					}
					body.close();
					conn.disconnect();
					String response = new String(bytes.toByteArray(), "UTF-8");
					// JSONObject requires the text to begin with '{', so a leading byte-order mark
					// would make it throw.
					if (response.startsWith("\ufeff")) {
						response = response.substring(1);
					}
					JSONObject json = new JSONObject(response);
					// Read before the result check; it defaults to "" when the server sends no
					// filePath.
					final String filePath = JSONUtil.getValue(json, "filePath", "");
					// A missing result is read as "-1", so only an explicit "0" counts as success.
					if ("0".equals(JSONUtil.getValue(json, "result", "-1"))) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								delegate.fileUploadSuccess(filePath, position);
							}
						});
					} else {
						fail();
					}
				} catch (Exception e) {
					e.printStackTrace();
					fail();
				}
			}
		}).start();
	}

	/**
	 * Shared by the non-zero result path and the catch block; it only posts, so fileUploadFail
	 * runs later on the main thread.
	 */
	private void fail() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				delegate.fileUploadFail();
			}
		});
	}

	/**
	 * When this class calls these methods, it calls them on the main thread through handler.
	 */
	public interface FileManagerDelegate {
		void onProgress(int bytesWritten, int totalSize);

		void fileUploadSuccess(String serverPath);

		void fileUploadSuccess(String serverPath, int position);

		void fileUploadFail();
	}
}
