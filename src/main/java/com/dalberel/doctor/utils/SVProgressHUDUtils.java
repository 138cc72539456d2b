/*
 * Shows and hides one loading overlay at a time: show replaces the stored instance, so dismiss
 * closes only the most recently shown one.
 */
package com.dalberel.doctor.utils;

import android.app.Activity;

import com.bigkoo.svprogresshud.SVProgressHUD;

public class SVProgressHUDUtils {
	
	static SVProgressHUD sSVProgressHUD;

	/**
	 * 显示加载提示框
	 * @param activity
	 * @param toast
	 * 	加载等待的提示语
	 */
	public static void show(Activity activity, String toast){
		sSVProgressHUD = new SVProgressHUD(activity);  
		sSVProgressHUD.showWithStatus(toast);  
	}
	
	public static void dismiss(){
		if(sSVProgressHUD != null){
			sSVProgressHUD.dismiss();
		}
	}
}
