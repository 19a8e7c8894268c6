package com.zalmedor.HangshangSchool.utils;

import com.zalmedor.HangshangSchool.Constants;

public class StringUtil {

	// True for null or only blanks.
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	// A server path made a full address; a full address is kept.
	public static String getFullUrl(String path) {
		if (path != null && path.startsWith("http")) {
			return path;
		}
		return Constants.DOMAIN + path;
	}

	// Non-ASCII characters written as backslash-u escapes (four hex digits), for the logs.
	public static String str2Unicode(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c > 127) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
