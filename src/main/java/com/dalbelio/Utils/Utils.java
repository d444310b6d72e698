/*
 * Logs at debug level and tells whether a string has any characters.
 */
package com.dalbelio.Utils;

public class Utils {

	public static void Log(String tag, String message) {
		android.util.Log.d(tag, message);
	}

	public static boolean valid(String value) {
		return value != null && !value.isEmpty();
	}
}
