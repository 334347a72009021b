/*
 * Signs request parameters by sorting them by key, joining them as key=value pairs with "&",
 * hashing the result with MD5 and writing the digest as lowercase hex.
 */
package com.braneza.BeeFramework.Utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class Utils {

	/**
	 * 请求参数的签名: 按键排序的 key=value 对以 & 相连后的 MD5 (小写十六进制)
	 */
	public static String createToken(Map<String, String> params) {
		StringBuilder joined = new StringBuilder();
		// The TreeMap copy sorts by key, so {b=2, a=1} joins as "a=1&b=2" whatever the order of
		// the caller's map.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (joined.length() > 0) {
				joined.append('&');
			}
			joined.append(entry.getKey()).append('=').append(entry.getValue());
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(joined.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes positive, so each byte gives exactly two
				// hex digits, for example 0x0a gives "0a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
