/*
 * Thin wrappers that open GalleryFinal's single-pick, multi-pick, camera and crop screens, each
 * with a fixed request code and the caller's result callback. Single pick, camera and crop reuse
 * the application's shared FunctionConfig. Multi-pick instead builds its own config that caps the
 * selection at three images.
 */
package com.dalberel.doctor.utils;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.GalleryFinal.OnHanlderResultCallback;

import com.dalberel.doctor.base.application.DoctorApplication;

public class ImageViewUtils {

	/**
	 * Multi-pick uses this same code as single pick, so their results share one request code.
	 */
	private static final int REQUEST_CODE_GALLERY = 1;
	private static final int REQUEST_CODE_CAMERA = 2;
	private static final int REQUEST_CODE_CROP = 3;

	public static void openGallerySingle(OnHanlderResultCallback mOnHanlderResultCallback){
		GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, DoctorApplication.getFunctionConfig(), mOnHanlderResultCallback);
	}

	public static void openGalleryMuti(OnHanlderResultCallback mOnHanlderResultCallback){
		FunctionConfig functionConfig = new FunctionConfig.Builder().setMutiSelectMaxSize(3).build();
		GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
	}


	public static void openCamera(OnHanlderResultCallback mOnHanlderResultCallback) {
		GalleryFinal.openCamera(REQUEST_CODE_CAMERA, DoctorApplication.getFunctionConfig(), mOnHanlderResultCallback);
	}

	public static void openCrop(OnHanlderResultCallback mOnHanlderResultCallback) {
		// Passes the current time, formatted by TimeUtils.getTime, as the crop call's string
		// argument.
		GalleryFinal.openCrop(REQUEST_CODE_CROP, DoctorApplication.getFunctionConfig(), TimeUtils.getTime(), mOnHanlderResultCallback);
	}

}
