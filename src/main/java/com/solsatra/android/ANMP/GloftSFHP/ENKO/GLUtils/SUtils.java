/*
 * Static helpers built around one Android Context, which setContext stores and release clears.
 * They read raw resources, assets and files, write files, read and write SharedPreferences, and
 * query the device model and airplane mode. Every helper that touches resources, assets,
 * preferences or settings reads that shared context, so setContext must run first; after release
 * those calls throw or fall back. Each preference call opens the named file in private mode.
 */
package com.solsatra.android.ANMP.GloftSFHP.ENKO.GLUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;
import android.provider.Settings;

import com.solsatra.android.ANMP.GloftSFHP.ML.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Random;
import java.util.Vector;

public class SUtils implements Config {

	private static Context context = null;

	public SUtils() {
	}

	/**
	 * Returns the first line of the raw serialkey resource, decoded as UTF-8; an empty resource or
	 * any exception, including an unset context, yields the four-letter string "null" rather than
	 * a null reference.
	 */
	public static String GetSerialKey() {
		String res = null;

		try {
			InputStream is = SUtils.getContext().getResources().openRawResource(R.raw.serialkey);

			BufferedReader reader =	new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));

			res = reader.readLine();
			if (res == null)
				res = "null";
		} catch (Exception e) {
			res = "null";
		}

		return res;
	}

	/**
	 * Copies the raw resource one byte at a time and decodes it with the platform default charset;
	 * on an IOException the bytes read so far are still returned.
	 */
	public static String ReadFile(int resourceId) {
		InputStream instream = context.getResources().openRawResource(resourceId);
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();

		int i = 0;
		try {
			i = instream.read();
			while (i != -1) {
				outstream.write(i);
				i = instream.read();
			}
			instream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return outstream.toString();
	}

	/**
	 * Returns null when the file cannot be opened or read; text is decoded with the platform
	 * default charset.
	 */
	public static String ReadFile(String path) {
		String ret = null;
		try {
			File file = new File(path);
			byte[] buf = new byte[(int) file.length()];
			FileInputStream fin = new FileInputStream(file);
			fin.read(buf);
			fin.close();
			ret = new String(buf);
		} catch (Exception e) {
		}
		return ret;
	}

	public static boolean WriteFile(String path, String buffer) {
		try {
			// Check if the file exists
			File file = new File(path);

			// Missing parent directories and the file itself are created first; failures here are
			// ignored and left to the open below.
			if (!file.exists()) {
				File dir = new File(file.getParent());
				dir.mkdirs();
				file.createNewFile();
			}

		} catch (Exception e) {
		}

		try {
			// Opening the stream truncates existing content, so the file ends up holding only
			// buffer; the method returns true even when writing throws.
			try (FileOutputStream fout = new FileOutputStream(path);
					OutputStreamWriter osw = new OutputStreamWriter(fout)) {
				osw.append(buffer);
				osw.flush();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	public static Context getContext() {
		return SUtils.context;
	}

	public static String getPhoneDevice() {
		return Build.DEVICE;
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static boolean getPreferenceBoolean(String key, boolean defAns,
			String fileName) {
		// Any exception, such as an unset context, returns false rather than defAns.
		boolean retVal = false;
		try {
			SharedPreferences prefs = SUtils.getContext()
					.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			retVal = prefs.getBoolean(key, defAns);
		} catch (Exception e) {
		}

		return retVal;
	}

	public static int getPreferenceInt(String key, int defAns, String fileName) {
		SharedPreferences prefs = SUtils.getContext().getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		return prefs.getInt(key, defAns);
	}

	public static long getPreferenceLong(String key, long defAns,
			String fileName) {
		SharedPreferences prefs = SUtils.getContext().getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		return prefs.getLong(key, defAns);
	}

	public static String getPreferenceString(String key, String fileName) {
		SharedPreferences prefs = SUtils.getContext().getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		// A missing key yields an empty string, not null.
		return prefs.getString(key, "");
	}

	public static InputStream getResourceAsStream(String filePath) {
		InputStream is = null;
		AssetManager am = context.getAssets();

		// A missing asset leaves is null, so callers must check for it.
		try {
			is = am.open(filePath);
		} catch (IOException e) {

		}

		return is;
	}

	protected static int getUniqueCode(int min, int max) {
		// nextDouble lies in [0,1), so with min 1 and max 6 the value lies in [1,7) and the cast
		// truncates it to 1 through 6, both ends inclusive.
		return (int) (new Random().nextDouble() * (max - min + 1) + min);
	}

	public static boolean isAirplaneModeOn() {
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	protected static void logWindowMessage(Context context, String message) {
	}

	protected static String[] objectArrayToStringArray(Object[] objectArray) {
		String returnArray[] = new String[objectArray.length];
		for (int i = 0; i < returnArray.length; i++) {
			// A null element throws NullPointerException.
			returnArray[i] = objectArray[i].toString();
		}
		return returnArray;
	}

	protected static String[] readTextFile(String filepath, String encoding) {
		InputStream is = getResourceAsStream(filepath);
		String resultString = null;
		try {
			// A missing asset makes is null here; the resulting NullPointerException is caught and
			// null is returned.
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			resultString = new String(buffer, encoding);
			is.close();
		} catch (IOException ioe) {
		} catch (Exception e) {
		}
		String stringArray[] = null;
		if (resultString != null) {
			String line = "";
			Vector vectorString = new Vector();
			// Splits on '\n' only, so a '\r' before it stays in the line; for example "a\nb\n"
			// gives {"a", "b"}.
			for (int i = 0; i < resultString.length(); i++) {
				char ch = resultString.charAt(i);
				if (ch == '\n') {
					vectorString.addElement(line);
					line = "";
				} else {
					line += ch;
				}
			}
			stringArray = new String[vectorString.size()];
			vectorString.copyInto(stringArray);
		}
		return stringArray;
	}

	public static void release() {
		context = null;
	}

	public static void setAirplaneMode(boolean value) {
		boolean is_airplane_mode_on = isAirplaneModeOn();
		// When the setting already matches value, nothing is written or broadcast.
		if (is_airplane_mode_on && value || !is_airplane_mode_on && !value) {
		} else if (is_airplane_mode_on && !value) {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0);

			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			// The broadcast carries the new state, 0 for off and 1 for on.
			intent.putExtra("state", 0);
			context.sendBroadcast(intent);
		} else if (!is_airplane_mode_on && value) {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 1);

			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", 1);
			context.sendBroadcast(intent);
		}
	}

	public static void setContext(Context c) {
		SUtils.context = c;
	}

	public static void setPreference(String key, Object value, String fileName) {
		SharedPreferences prefs = SUtils.getContext().getSharedPreferences(
				fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// Only String, Integer, Boolean and Long are stored; any other type or null is skipped,
		// yet commit still runs synchronously.
		if (value instanceof String)
			edit.putString(key, (String) value);
		else if (value instanceof Integer)
			edit.putInt(key, ((Integer) value).intValue());
		else if (value instanceof Boolean)
			edit.putBoolean(key, ((Boolean) value).booleanValue());
		else if (value instanceof Long)
			edit.putLong(key, ((Long) value).longValue());

		edit.commit();
	}
}
