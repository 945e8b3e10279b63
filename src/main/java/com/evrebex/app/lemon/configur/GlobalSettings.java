/*
 * Static helpers either read one typed SharedPreferences value with a caller default, or write one
 * key per call through a fresh Editor and persist it. On SDK 9 and above the write goes through
 * apply, looked up by reflection; otherwise it goes through commit, whose boolean result is
 * dropped. No failed write is ever reported to the caller.
 */
package com.evrebex.app.lemon.configur;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GlobalSettings {
	
	private static final String TAG = "GlobalSettings";
	
	public static final String KEY_SAVE_PHOTO="pref_save_photo";
	public static final String KEY_SAVE_APPRENOTICE="pref_appre_notice";
	public static final String KEY_SAVE_COMMENTSNOTICE="pref_comments_notice";
	public static final String KEY_SAVE_CONTACTSNOTICE="pref_contact_notice";

	public static void apply(Editor editor) {
		try {
	        // Looking apply up by reflection avoids a direct call to a method that older platforms
	        // lack. If any step here throws, the stack trace is printed and the edit is neither
	        // applied nor committed.
	        Method method = SharedPreferences.Editor.class.getMethod("apply");
	        method.invoke(editor);
	    } catch(NoSuchMethodException e) {
	    	// 旧版本中该方法不存在
	        e.printStackTrace();
	    } catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			// InvocationTargetException wraps whatever apply itself threw.
			e.printStackTrace();
		}
	}
	public static boolean readPreferredSettingBoolean(SharedPreferences pref,
			String constValue, boolean defalt) {
		// The default is returned only when the key is absent. A value stored under a different
		// type makes SharedPreferences throw ClassCastException, so the caller must pick the typed
		// reader that matches how the key was written.
		return pref.getBoolean(constValue,defalt);
	}

	public static int readPreferredSettingInt(SharedPreferences pref,
			String constValue, int defalt) {
		return pref.getInt(constValue,defalt);
	}
	
	public static float readPreferredSettingFloat(SharedPreferences pref,
			String constValue, float defalt) {
		return pref.getFloat(constValue,defalt);
	}

	public static long readPreferredSettinglong(SharedPreferences pref,
			String constValue, long defalt) {
		return pref.getLong(constValue,defalt);
	}
	
	public static String readPreferredSettingString(SharedPreferences pref,
			String constValue, String defalt) {
		return pref.getString(constValue, defalt);
	}
	
	@SuppressLint("NewApi")
	public static void writePreferredSetting(SharedPreferences pref,String constValue, boolean booleanValue){
		Editor editor=pref.edit();
		editor.putBoolean(constValue, booleanValue);
		// apply queues the disk write and returns at once, while commit writes synchronously; the
		// same branch repeats in every write overload below.
		if(Build.VERSION.SDK_INT >= 9){
			GlobalSettings.apply(editor);
		}else{
			editor.commit();
		}
	}

	@SuppressLint("NewApi")
	public static void writePreferredSetting(SharedPreferences pref,
			String constValue, int intValue) {
		Editor editor=pref.edit();
		editor.putInt(constValue, intValue);
		if(Build.VERSION.SDK_INT >= 9){
			GlobalSettings.apply(editor);
		}else{
			editor.commit();
		}
	}
	
	@SuppressLint("NewApi")
	public static void writePreferredSetting(SharedPreferences pref,
			String constValue, float floatValue) {
		Editor editor=pref.edit();
		editor.putFloat(constValue, floatValue);
		if(Build.VERSION.SDK_INT >= 9){
			GlobalSettings.apply(editor);
		}else{
			editor.commit();
		}
	}

	@SuppressLint("NewApi")
	public static void writePreferredSetting(SharedPreferences pref,
			String constValue, long longValue) {
		Editor editor=pref.edit();
		editor.putLong(constValue, longValue);
		if(Build.VERSION.SDK_INT >= 9){
			GlobalSettings.apply(editor);
		}else{
			editor.commit();
		}
	}
	
	@SuppressLint("NewApi")
	public static void writePreferredSetting(SharedPreferences pref,
			String constValue, String stringValue){
		Editor editor=pref.edit();
		editor.putString(constValue, stringValue);
		if(Build.VERSION.SDK_INT >= 9){
			GlobalSettings.apply(editor);
		}else{
			editor.commit();
		}
	}
}
