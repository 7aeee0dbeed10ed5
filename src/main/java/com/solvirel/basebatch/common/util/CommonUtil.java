/*
 * Static, null-tolerant helpers that turn loose values into strings and ints.
 */
package com.solvirel.basebatch.common.util;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;

public class CommonUtil {

	/** null 이면 "" , 아니면 문자열 */
	public static String nvl(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/** base64 문자열을 UTF-8 문자열로 decode */
	public static String base64decode(String str) {
		// Null is decoded as an empty input and gives an empty string.
		return new String(Base64.decodeBase64(nvl(str)), StandardCharsets.UTF_8);
	}

	/** null 이나 빈값이면 0 , 아니면 int */
	public static int zeroConvert(Object obj) {
		String str = nvl(obj).trim();
		// Whitespace-only input gives 0; text such as "12a", or a number outside the int range,
		// throws NumberFormatException.
		return str.equals("") ? 0 : Integer.parseInt(str);
	}
}
