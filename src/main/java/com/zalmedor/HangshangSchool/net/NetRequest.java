/*
 * Builds one HTTP call from a domain, an API path and name/value pairs, and returns the answer
 * body as UTF-8 text. The GET overload appends the pairs gathered by setParameter to domain +
 * apiMethod. The POST overload sends only the list it is given as the form body and ignores those
 * gathered pairs. Both go through call, which sets 15-second connect and read timeouts, turns any
 * status outside 200–299 into an IOException and disconnects in a finally block.
 */
package com.zalmedor.HangshangSchool.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// One request to the server: GET domain + method + the parameters, or POST of a form; both return
// the body text.
public class NetRequest {

	private String domain;
	private String apiMethod;
	private List<NameValuePair> parameters = new ArrayList<NameValuePair>();

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setApiMethod(String apiMethod) {
		this.apiMethod = apiMethod;
	}

	/**
	 * Pairs pile up in call order and duplicates are kept, each sent as its own name=value.
	 */
	public void setParameter(String name, String value) {
		parameters.add(new BasicNameValuePair(name, value));
	}

	// GET; the methods end in "?", so the query is appended as it is.
	public String callServiceDirect() throws IOException {
		return call(domain + apiMethod + encode(parameters), null);
	}

	// POST of the pairs as an application/x-www-form-urlencoded UTF-8 form.
	public String callServiceDirect(List<NameValuePair> nameValuePairs) throws IOException {
		return call(domain + apiMethod, encode(nameValuePairs).getBytes("UTF-8"));
	}

	// A null value is sent as empty.
	private String encode(List<NameValuePair> pairs) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : pairs) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = pair.getValue() == null ? "" : pair.getValue();
			// Example: ("subject", "a b&c") becomes subject=a+b%26c, and a null value gives
			// subject= with nothing after it.
			sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		return sb.toString();
	}

	private String call(String url, byte[] form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form);
				out.close();
			}
			int code = conn.getResponseCode();
			// A 404, for instance, throws IOException "HTTP 404 for" plus the URL, so callers see
			// a failed status as an exception and never get its body.
			if (code < 200 || code > 299) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
			// The bytes are decoded as UTF-8 whatever charset the server declares.
			return new String(body.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
