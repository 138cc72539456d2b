/*
 * Static string key/value store backed by a single private SharedPreferences file named by
 * configFileName. Each method lazily opens that file on first use and caches it in sp, so the name
 * must be set before the first call to any method. Timestamps are stored as decimal strings of
 * epoch milliseconds: putTime writes them and getTime reads them back. Every write goes through
 * SharedPreferencesCompat, which calls Editor.apply by reflection and falls back to commit.
 */
package com.dalberel.doctor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class ConfigUtils {

	/**
	 * Read only when sp is first created; changing it after any method has run has no effect
	 * because the opened preferences stay cached.
	 */
	public static String configFileName = "doctor";
	private static SharedPreferences sp;

	/**	
	 * 存储字符串类型key
	 * @param key
	 * @param value
	 */
	public static void put(String key, String value){
		if(sp == null){
			// The same lazy open is repeated in every method, so whichever method runs first fixes
			// the file for the process.
			sp = UIUtils.getContext().getSharedPreferences(configFileName, Context.MODE_PRIVATE);
		}
		Editor edt = sp.edit().putString(key, value);
		SharedPreferencesCompat.apply(edt);
	}
	/**
	 * 取出字符串类型key
	 * @param key
	 */
	public static String get(String key){
		if(sp == null){
			sp = UIUtils.getContext().getSharedPreferences(configFileName, Context.MODE_PRIVATE);
		}
		// A missing key gives "" rather than null.
		return sp.getString(key, "");
	}

	public static long getTime(String key){
		if(sp == null){
			sp = UIUtils.getContext().getSharedPreferences(configFileName, Context.MODE_PRIVATE);
		}
		String tmp = sp.getString(key, "").trim();
		// A missing or blank value gives 0, and a stored "12345" gives 12345L; a non-numeric value
		// throws NumberFormatException.
		return (TextUtils.isEmpty(tmp)) ? 0 : Long.parseLong(tmp);
	}
	/**
	 * 存储时间类型key
	 */
	public static void putTime(String key){
		if(sp == null){
			sp = UIUtils.getContext().getSharedPreferences(configFileName, Context.MODE_PRIVATE);
		}
		// The current epoch milliseconds are stored as a decimal string, the form that getTime
		// parses.
		Editor edt = sp.edit().putString(key, Long.toString(System.currentTimeMillis()));
		SharedPreferencesCompat.apply(edt);
	}

	public static void remove(String key){
		if(sp == null){
			sp = UIUtils.getContext().getSharedPreferences(configFileName, Context.MODE_PRIVATE);
		}
		Editor edt = sp.edit();
		edt.remove(key);
		SharedPreferencesCompat.apply(edt);
	}

	public static void clear(){
		if(sp == null){
			sp = UIUtils.getContext().getSharedPreferences(configFileName, Context.MODE_PRIVATE);
		}
		Editor edt = sp.edit();
		edt.clear();
		SharedPreferencesCompat.apply(edt);
	}


	public static boolean contains(String key){
		if(sp == null){
			sp = UIUtils.getContext().getSharedPreferences(configFileName, Context.MODE_PRIVATE);
		}
		return sp.contains(key);
	}


	public static Map<String, ?> getAll(){
		if(sp == null){
			sp = UIUtils.getContext().getSharedPreferences(configFileName, Context.MODE_PRIVATE);
		}
		return sp.getAll();
	}

	/**
	 * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类	
	 */
	private static class SharedPreferencesCompat {
		/**
		 * Resolved once when the nested class loads; it is null if Editor has no public apply
		 * method.
		 */
		private static final Method sApplyMethod = findApplyMethod();
		/**
		 * 反射查找apply的方法
		 */
		private static Method findApplyMethod(){
			try {
				@SuppressWarnings("rawtypes")
				Class clz = Editor.class;
				return clz.getMethod("apply");
			} catch (NoSuchMethodException e) {
			}
			return null;
		}

		/**
		 * 如果找到则使用apply执行，否则使用commit
		 * @param editor
		 */
		public static void apply(Editor editor){
			try {
				if(sApplyMethod != null){
					sApplyMethod.invoke(editor);
					// Returns on success so that commit does not also run.
					return;
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
			// Reached when apply is absent or the reflective call threw; commit writes
			// synchronously.
			editor.commit();
		}
	}
}
