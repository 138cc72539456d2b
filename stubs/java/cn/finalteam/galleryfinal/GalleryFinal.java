// Stand-in for the GalleryFinal library's GalleryFinal: opens the system picker, camera or crop
// through PhotoPickActivity and reports the resulting photo files to a callback.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    static final String EXTRA_MODE = "cn.finalteam.galleryfinal.MODE";
    static final String EXTRA_MAX_SIZE = "cn.finalteam.galleryfinal.MAX_SIZE";
    static final String EXTRA_PHOTO_PATH = "cn.finalteam.galleryfinal.PHOTO_PATH";

    static final int MODE_SINGLE = 1;
    static final int MODE_MUTI = 2;
    static final int MODE_CAMERA = 3;
    static final int MODE_CROP = 4;

    private static Context sContext;
    private static int sRequestCode;
    private static OnHanlderResultCallback sCallback;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        start(MODE_SINGLE, requestCode, config, null, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        start(MODE_MUTI, requestCode, config, null, callback);
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        start(MODE_CAMERA, requestCode, config, null, callback);
    }

    public static void openCrop(int requestCode, FunctionConfig config, String photoPath, OnHanlderResultCallback callback) {
        start(MODE_CROP, requestCode, config, photoPath, callback);
    }

    /**
     * Hands every mode to PhotoPickActivity, which uses system apps, unlike GalleryFinal, whose
     * gallery and crop run in its own screens.
     */
    private static void start(int mode, int requestCode, FunctionConfig config, String photoPath,
                              OnHanlderResultCallback callback) {
        sRequestCode = requestCode;
        sCallback = callback;
        Intent intent = new Intent(sContext, PhotoPickActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_MAX_SIZE, config != null ? config.getMutiSelectMaxSize()
                : FunctionConfig.DEFAULT_MUTI_SELECT_MAX_SIZE);
        intent.putExtra(EXTRA_PHOTO_PATH, photoPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sContext.startActivity(intent);
    }

    static void reportSuccess(List<PhotoInfo> resultList) {
        OnHanlderResultCallback callback = sCallback;
        sCallback = null;
        if (callback != null) {
            callback.onHanlderSuccess(sRequestCode, resultList);
        }
    }

    static void reportFailure(String errorMsg) {
        OnHanlderResultCallback callback = sCallback;
        sCallback = null;
        if (callback != null) {
            callback.onHanlderFailure(sRequestCode, errorMsg);
        }
    }
}
