// Stand-in for the GalleryFinal library's PhotoPickActivity: a window-less step that starts the
// system picker, camera or crop intent and turns its result into photo files for GalleryFinal.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class PhotoPickActivity extends Activity {

    private static final int REQUEST_SYSTEM = 1;
    private static final String STATE_OUTPUT_PATH = "output_path";

    private int mMode;
    private File mOutputFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMode = getIntent().getIntExtra(GalleryFinal.EXTRA_MODE, GalleryFinal.MODE_SINGLE);
        if (savedInstanceState != null) {
            String outputPath = savedInstanceState.getString(STATE_OUTPUT_PATH);
            if (outputPath != null) {
                mOutputFile = new File(outputPath);
            }
            return;
        }
        try {
            Intent intent;
            switch (mMode) {
                case GalleryFinal.MODE_CAMERA:
                    mOutputFile = newCacheFile("camera_");
                    Uri output = Uri.fromFile(mOutputFile);
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                    // Giving the output as ClipData ourselves lets the camera write to it, and
                    // keeps the platform from rewriting the file Uri through MediaStore.
                    intent.setClipData(ClipData.newRawUri("output", output));
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    break;
                case GalleryFinal.MODE_CROP:
                    String photoPath = getIntent().getStringExtra(GalleryFinal.EXTRA_PHOTO_PATH);
                    File photo = photoPath == null ? null : new File(photoPath);
                    if (photo == null || !photo.isFile()) {
                        GalleryFinal.reportFailure("photo to crop not found: " + photoPath);
                        finish();
                        return;
                    }
                    mOutputFile = newCacheFile("crop_");
                    // Crops with whatever system app answers this intent, unlike GalleryFinal,
                    // which crops in its own editor screen.
                    intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(Uri.fromFile(photo), "image/*");
                    intent.putExtra("output", Uri.fromFile(mOutputFile));
                    intent.putExtra("crop", "true");
                    break;
                default:
                    // Picks through the system's content chooser rather than GalleryFinal's own
                    // photo grid.
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    if (mMode == GalleryFinal.MODE_MUTI) {
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    }
                    break;
            }
            startActivityForResult(intent, REQUEST_SYSTEM);
        } catch (IOException e) {
            GalleryFinal.reportFailure("could not create output file: " + e.getMessage());
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mOutputFile != null) {
            outState.putString(STATE_OUTPUT_PATH, mOutputFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM) {
            return;
        }
        if (resultCode != RESULT_OK) {
            GalleryFinal.reportFailure("cancelled");
        } else if (mMode == GalleryFinal.MODE_CAMERA || mMode == GalleryFinal.MODE_CROP) {
            List<PhotoInfo> result = new ArrayList<>();
            result.add(new PhotoInfo(mOutputFile.getAbsolutePath()));
            GalleryFinal.reportSuccess(result);
        } else {
            reportPicked(data);
        }
        finish();
    }

    private void reportPicked(Intent data) {
        int max = 1;
        if (mMode == GalleryFinal.MODE_MUTI) {
            max = getIntent().getIntExtra(GalleryFinal.EXTRA_MAX_SIZE, FunctionConfig.DEFAULT_MUTI_SELECT_MAX_SIZE);
        }
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    if (uri != null) {
                        uris.add(uri);
                    }
                }
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (uris.isEmpty()) {
            GalleryFinal.reportFailure("no photo picked");
            return;
        }
        List<PhotoInfo> result = new ArrayList<>();
        try {
            // Picks beyond max are silently dropped here, while the library's own grid stops the
            // user from selecting more than max.
            for (int i = 0; i < uris.size() && i < max; i++) {
                // Each pick is copied into the cache, so the reported path is a copy's, unlike the
                // library, which reports the photo's own file path.
                File file = newCacheFile("pick_");
                copy(uris.get(i), file);
                result.add(new PhotoInfo(file.getAbsolutePath()));
            }
        } catch (IOException e) {
            GalleryFinal.reportFailure("could not read picked photo: " + e.getMessage());
            return;
        }
        GalleryFinal.reportSuccess(result);
    }

    private File newCacheFile(String prefix) throws IOException {
        return File.createTempFile(prefix, ".jpg", getCacheDir());
    }

    private void copy(Uri uri, File target) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
