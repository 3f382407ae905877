package com.welvotor.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the private "ielts" preference file, the same file the Pref methods in
 * BelravelHelper use, so keys written here are visible there and clearPref wipes them too.
 */
public class CommonHelper {
	private Context context;
	/**
	 * Static and reassigned on every call, so all instances share these fields; each method
	 * fetches its own handle before using them.
	 */
	private static SharedPreferences pref;
	private static SharedPreferences.Editor editor;

	public CommonHelper(Context context) {
		this.context = context;
	}

	/**
	 * Convert first letter of a string to uppercase and the rest to lowercase
	 */
	public static String firstUpperCase(String str) {
		String newWord = "";
		// Null or empty input throws inside the try and yields "". For example, "hELLO" gives
		// "Hello".
		try {
			StringBuilder newWordUppercase = new StringBuilder(
					str.toLowerCase());
			newWordUppercase.setCharAt(0, Character.toUpperCase(newWordUppercase.charAt(0)));
			newWord = newWordUppercase.toString();
		} catch (Exception e) {
		}
		return newWord;
	}

	public int getPrefInt(String name) {
		pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		return pref.getInt(name, 0);
	}

	public void setPrefInt(String name, int value) {
		pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.putInt(name, value);
		// commit writes synchronously; its success result is ignored.
		editor.commit();
	}
	public void setPrefLong(String name, Long value) {
		pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.putLong(name, value);
		editor.commit();
	}

	public String getprefString(String name) {
		pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		return pref.getString(name, null);
	}
	public String getprefString(String name, String default_value) {
		pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		return pref.getString(name, default_value);
	}

	public void setPrefString(String name, String value) {
		pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.putString(name, value);
		editor.commit();
	}

	public Long getPrefLong(String name) {
		pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		return pref.getLong(name, 0);
	}

	public void clearPref() {
		pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.clear();
		editor.commit();
	}
}
