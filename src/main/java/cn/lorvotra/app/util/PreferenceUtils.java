package cn.lorvotra.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

/**
 * The Class PreferenceUtils.
 */
public class PreferenceUtils {

	/**
	 * Gets the synchronous preferences.
	 * 
	 * @param context
	 *            the context
	 * @return the synchronous preferences
	 */
	public static SharedPreferences getSynchronousPreferences(Context context) {
		// Both branches open the same "synchronous" file, so the stored keys are the same on every
		// API level. Only the open mode differs.
		return isModeMultiProcessAvailable() ? context.getSharedPreferences(
				"synchronous", Context.MODE_MULTI_PROCESS) : context
				.getSharedPreferences("synchronous", Context.MODE_PRIVATE);
	}

	/**
	 * Gets the default preferences.
	 * 
	 * @param context
	 *            the context
	 * @return the default preferences
	 */
	public static SharedPreferences getDefaultPreferences(Context context) {
		// This is a different file from the "synchronous" one, so values written by the put
		// methods here do not appear in it.
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Checks if is mode multi process available.
	 * 
	 * @return true, if is mode multi process available
	 */
	private static boolean isModeMultiProcessAvailable() {
		// MODE_MULTI_PROCESS exists from API 11 (Honeycomb). With it, the file on disk is checked
		// for changes made by other processes.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Checks if is editor apply available.
	 * 
	 * @return true, if is editor apply available
	 */
	private static boolean isEditorApplyAvailable() {
		// Editor.apply() exists only from API 9 (Gingerbread). Below that, calling it would throw
		// NoSuchMethodError.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * Saves preference editor.
	 * 
	 * @param editor
	 *            the editor
	 */
	public static void save(SharedPreferences.Editor editor) {
		// apply() updates memory at once and writes to disk in the background. commit() blocks
		// until the write finishes, and its result flag is ignored here, so a failed disk write
		// goes unnoticed either way.
		if (isEditorApplyAvailable()) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	/**
	 * Put string synchronously.
	 * 
	 * @param context
	 *            the context
	 * @param tag
	 *            the tag
	 * @param item
	 *            the item
	 */
	public static void putStringSynchronously(Context context, String tag,
			String item) {
		// Each put opens its own editor and saves one key. Writing several keys this way costs one
		// save per key and is not atomic across them.
		save(getSynchronousPreferences(context).edit().putString(tag, item));
	}

	/**
	 * Get string synchronously.
	 * 
	 * @param context
	 *            the context
	 * @param tag
	 *            the tag
	 * @param defValue
	 *            the default value
	 * @return the string synchronously
	 */
	public static String getStringSynchronously(Context context, String tag,
			String defValue) {
		// Returns defValue when the key is absent. A key stored with another type throws
		// ClassCastException.
		return getSynchronousPreferences(context).getString(tag, defValue);
	}

	/**
	 * Put integer synchronously.
	 * 
	 * @param context
	 *            the context
	 * @param tag
	 *            the tag
	 * @param item
	 *            the item
	 */
	public static void putIntSynchronously(Context context, String tag,
			int item) {
		save(getSynchronousPreferences(context).edit().putInt(tag, item));
	}

	/**
	 * Get integer synchronously.
	 * 
	 * @param context
	 *            the context
	 * @param tag
	 *            the tag
	 * @param defValue
	 *            the default value
	 * @return the integer synchronously
	 */
	public static int getIntSynchronously(Context context, String tag,
			int defValue) {
		return getSynchronousPreferences(context).getInt(tag, defValue);
	}

	/**
	 * Put long synchronously.
	 * 
	 * @param context
	 *            the context
	 * @param tag
	 *            the tag
	 * @param item
	 *            the item
	 */
	public static void putLongSynchronously(Context context, String tag,
			long item) {
		save(getSynchronousPreferences(context).edit().putLong(tag, item));
	}

	/**
	 * Get long synchronously.
	 * 
	 * @param context
	 *            the context
	 * @param tag
	 *            the tag
	 * @param defValue
	 *            the default value
	 * @return the long synchronously
	 */
	public static long getLongSynchronously(Context context, String tag,
			long defValue) {
		return getSynchronousPreferences(context).getLong(tag, defValue);
	}

	/**
	 * Put float synchronously.
	 * 
	 * @param context
	 *            the context
	 * @param tag
	 *            the tag
	 * @param item
	 *            the item
	 */
	public static void putFloatSynchronously(Context context, String tag,
			float item) {
		save(getSynchronousPreferences(context).edit().putFloat(tag, item));
	}

	/**
	 * Get float synchronously.
	 * 
	 * @param context
	 *            the context
	 * @param tag
	 *            the tag
	 * @param defValue
	 *            the default value
	 * @return the float synchronously
	 */
	public static float getFloatSynchronously(Context context, String tag,
			float defValue) {
		return getSynchronousPreferences(context).getFloat(tag, defValue);
	}

	public static void putBooleanSynchronously(Context context, String tag,
			boolean item) {
		save(getSynchronousPreferences(context).edit().putBoolean(tag, item));
	}

	public static boolean getBooleanSynchronously(Context context, String tag,
			boolean defValue) {
		return getSynchronousPreferences(context).getBoolean(tag, defValue);
	}
}
