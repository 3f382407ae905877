/*
 * Wraps an Activity to provide UI and device helpers: custom-layout toasts, store and app
 * launching, a rating dialog, network checks, file-directory lookup and typed preference access.
 * Every instance method goes through the activity field, so it must be set by the constructor or
 * by setActivity before any of them is called. Preferences live in two separate private files, one
 * named after the package and one named "ielts", and each getter or setter reopens its file on
 * every call. isShowAd and isShowPopup combine the network check with the global pro flag, and
 * isShowPopup also compares a stored timestamp with the current time.
 */
package com.welvotor.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welvotor.englishidiom.IdiomLibAppConfig;
import com.welvotor.englishidiom.R;

import java.io.File;

public class BelravelHelper {

	/**
	 * Shared by every instance and overwritten by each preference call, so they hold only the file
	 * and editor of the last call; no method reads them before reassigning them.
	 */
	private static SharedPreferences pref;
	private static SharedPreferences.Editor editor;
	private Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Show a message
	 */
	public void toast(String message) {
		// Builds the toast from the custom toast layout instead of the default text toast; the
		// message goes into that layout's text view.
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater
				.inflate(R.layout.toast, (ViewGroup) activity
						.findViewById(R.id.toast_layout_root));

		TextView text = layout.findViewById(R.id.text);
		text.setText(message);

		Toast toast = new Toast(activity.getApplicationContext());
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Show a message from a string resource
	 */
	public void toast(Integer message) {
		// The Integer is unboxed into the int overload of setText, so it is read as a string
		// resource id; a null argument throws NullPointerException on unboxing.
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater
				.inflate(R.layout.toast, (ViewGroup) activity
						.findViewById(R.id.toast_layout_root));

		TextView text = layout.findViewById(R.id.text);
		text.setText(message);

		Toast toast = new Toast(activity.getApplicationContext());
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	public void setLongPref(String name, Long value) {
		// Writes to the file named after the package; commit writes synchronously and its success
		// result is ignored.
		pref = activity.getSharedPreferences(activity.getPackageName(),
				Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.putLong(name, value);
		editor.commit();
	}

	public Long getLongPref(String name) {
		// Returns 0 when the key is absent, and isShowPopup relies on this: an unset timestamp
		// compares as already due.
		pref = activity.getSharedPreferences(activity.getPackageName(),
				Context.MODE_PRIVATE);
		return pref.getLong(name, 0);
	}

	public void setIntPref(String name, int value) {
		pref = activity.getSharedPreferences(activity.getPackageName(),
				Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.putInt(name, value);
		editor.commit();
	}

	public int getIntPref(String name) {
		pref = activity.getSharedPreferences(activity.getPackageName(),
				Context.MODE_PRIVATE);
		return pref.getInt(name, 0);
	}

	public int getIntPref(String name, int defaultValue) {
		pref = activity.getSharedPreferences(activity.getPackageName(),
				Context.MODE_PRIVATE);
		return pref.getInt(name, defaultValue);
	}

	public void clearPreference() {
		// Clears only the package-named file; keys stored through the Pref methods in the "ielts"
		// file are kept.
		pref = activity.getSharedPreferences(activity.getPackageName(),
				Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Convert first letter of a string to uppercase
	 */
	public static String firstUpperCase(String str) {
		// An empty or null string throws inside the try and yields an empty string; otherwise only
		// the first character changes, so "bREAK" gives "BREAK", while CommonHelper.firstUpperCase
		// would give "Break".
		String newWord = "";
		try {
			StringBuilder newWordUppercase = new StringBuilder(str);
			newWordUppercase.setCharAt(0,
					Character.toUpperCase(newWordUppercase.charAt(0)));
			newWord = newWordUppercase.toString();
		} catch (Exception e) {
		}
		return newWord;
	}

	// open the developer's other apps in the store
	public void otherApps() {
		// Tries the market: scheme first, which only a store app handles, and falls back to the
		// web store page when no activity accepts it.
		try {
			activity.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://developer?id=Sample+Studio")));
		} catch (ActivityNotFoundException anfe) {
			activity.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/developer?id=Sample+Studio")));
		}
	}

	/**
	 * Launch the application if installed, otherwise open its store page
	 * 
	 * @param packageName
	 *            - package name of the application.
	 */
	public void gotoApp(String packageName) {
		// An app counts as installed only if it has a launch intent, so an installed app with no
		// launcher entry is sent to its store page instead.
		if (!isAppInstalled(packageName)) {
			try {
				activity.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + packageName)));
			} catch (ActivityNotFoundException anfe) {
				activity.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ packageName)));
			}
		} else {
			Intent LaunchIntent = activity.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			activity.startActivity(LaunchIntent);
		}
	}

	public void rateUsPopup() {
		// The positive button opens this app's own store page through rate(); the negative
		// listener is empty, so that button only dismisses the dialog.
		new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(R.string.rate_5_stars_title)
				.setIcon(R.mipmap.ic_launcher)
				.setMessage(R.string.rate_5_stars_content)
				.setPositiveButton(R.string.rate_5_stars_ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								rate();
							}
						})
				.setNegativeButton(R.string.rate_5_stars_cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}

						}).show();
	}

	/**
	 * Rate App
	 */

	public void rate() {
		// Uses the same market-then-web fallback as otherApps, with this app's package name as the
		// store id.
		try {
			activity.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id="
							+ activity.getPackageName())));
		} catch (ActivityNotFoundException anfe) {
			activity.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ activity.getPackageName())));
		}
	}

	/**
	 * Rate App
	 */
	public void rateUs(String packageName) {
		// Same as rate() except that the target package comes from the caller, so rateUs("x.y")
		// opens the details page for x.y.
		try {
			activity.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException anfe) {
			activity.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ packageName)));
		}
	}

	/**
	 * 
	 * @param packagename
	 *            - package name of the application.
	 */
	public boolean isAppInstalled(String packagename) {
		// getLaunchIntentForPackage returns null when the package is missing or has no launcher
		// activity, and both cases give false.
		Intent i = activity.getPackageManager()
				.getLaunchIntentForPackage(packagename);
		if (i == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Show short toast message
	 */
	public void shortToast(String message) {
		// Same as toast(String) but short, and with no gravity set, so the system default position
		// is used.
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater
				.inflate(R.layout.toast, (ViewGroup) activity
						.findViewById(R.id.toast_layout_root));
		TextView text = layout.findViewById(R.id.text);
		text.setText(message);
		Toast toast = new Toast(activity.getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * This method checks if Network (Internet) connection is available or not.
	 * 
	 * @return true or false
	 */
	public boolean isInternetConnected() {
		// Stays false when there is no active network, when that network is not connected, or when
		// any exception is thrown, such as a missing network-state permission; the exception is
		// logged and swallowed.
		boolean connected = false;
		try {
			ConnectivityManager connec = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
			if (activeNetwork != null) {
				// connected to the internet
				if (activeNetwork.isConnected()) {
					connected = true;
				}
			}
		} catch (Exception e) {
			Log.v("error", e.toString());
		}
		return connected;
	}

	public boolean isShowAd() {
		// Ads need both a connection and a cleared pro flag; if either fails, this returns false.
		return (isInternetConnected() && !IdiomLibAppConfig.isPro);
	}

	public boolean isShowPopup() {
		boolean hasInternet = isInternetConnected();
		if (hasInternet && !IdiomLibAppConfig.isPro) {
			// lastclickad is compared with the current epoch milliseconds, and the popup is due
			// once now reaches it. If it is unset, the stored 0 makes any time due; if it was set
			// to now plus 60000, the popup stays hidden for one minute.
			Long now = System.currentTimeMillis();
			Long next = getLongPref("lastclickad");
			if (now >= next) {
				return true;
			}
		}
		return false;
	}

	public void setPrefInt(String name, int value) {
		// The Pref-named methods use the separate "ielts" file, shared with CommonHelper, so a key
		// set here is not seen by package-file getters such as getIntPref.
		pref = activity.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.putInt(name, value);
		editor.commit();
	}

	public void setPrefLong(String name, Long value) {
		pref = activity.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.putLong(name, value);
		editor.commit();
	}

	public int getPrefInt(String name) {
		pref = activity.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		return pref.getInt(name, 0);
	}

	public String getprefString(String name) {
		// Returns null when the key is absent.
		pref = activity.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		return pref.getString(name, null);
	}

	public String getprefString(String name, String defaul_value) {
		pref = activity.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		return pref.getString(name, defaul_value);
	}

	public void setPrefString(String name, String value) {
		pref = activity.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.putString(name, value);
		editor.commit();
	}

	public Long getPrefLong(String name) {
		pref = activity.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		return pref.getLong(name, 0);
	}

	public void setBooleanPref(String name, boolean value) {
		// Boolean values go to the package-named file and default to false when absent.
		pref = activity.getSharedPreferences(activity.getPackageName(),
				Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.putBoolean(name, value);
		editor.commit();
	}

	public boolean getBooleanPref(String name) {
		pref = activity.getSharedPreferences(activity.getPackageName(),
				Context.MODE_PRIVATE);
		return pref.getBoolean(name, false);
	}

	public BelravelHelper(Activity activity) {
		// Stores the activity that every instance method uses; the static helpers do not need it.
		this.activity = activity;
	}

	/**
	 * return directory to save files
	 */
	public static String getFileDir(Context context) {
		// A null context returns null at once instead of throwing.
		if (context == null) {
			return null;
		}
		try {
			File dir;
			// External app-specific storage is chosen only when the state is mounted;
			// isExternalStorageWritable repeats that same check. In any other state, internal
			// storage is used.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)
					&& isExternalStorageWritable()) {
				dir = context.getExternalFilesDir(null);
			} else {
				dir = context.getFilesDir();
			}
			return dir.toString();
		} catch (Exception ex) {
			// Any exception above, such as getExternalFilesDir returning null so that toString
			// throws, falls back to the directory named by the EXTERNAL_STORAGE environment
			// variable if it exists, otherwise to internal storage.
			File f = new File(System.getenv("EXTERNAL_STORAGE"));
			if (f.isDirectory()) {
				return f.toString();
			}
			return context.getFilesDir().toString();
		}
	}

	/**
	 * check whether the external storage is mounted.
	 */
	public static boolean isExternalStorageWritable() {
		// Only MEDIA_MOUNTED counts; a read-only mount and every other state give false.
		boolean canWrite = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			canWrite = true;
		}
		return canWrite;
	}

}
