/*
 * Lets the user pick a photo from the camera or the album through a dialog, then sends it to the
 * system crop activity, with every step started through the activity's startActivityForResult.
 * Photo and crop are written to two fixed files. The activity's result handling has to start the
 * crop after the camera or album result returns, then read getCropFile() after the crop.
 */
package com.valvatia.multipointfurniture.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.widget.dialog.SelectImageDialog;

import java.io.File;

/**
 * 选择头像: the camera is started with request code 1002, the album with 1003 and the crop with
 * 1004. The photo and the cropped image are files in the app's external cache directory.
 */
public class ChooseImgUtil {
    private Activity activity;
    private File cameraFile;
    private File cropFile;

    public ChooseImgUtil(Activity activity) {
        this.activity = activity;
        // Fixed names mean each new photo or crop overwrites the last one. If getExternalCacheDir
        // returns null, File treats the name as a relative path.
        cameraFile = new File(activity.getExternalCacheDir(), "head_camera.jpg");
        cropFile = new File(activity.getExternalCacheDir(), "head_crop.jpg");
    }

    public SelectImageDialog getHeadDialog() {
        return new SelectImageDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on any other view in the dialog fall through and do nothing.
                switch (v.getId()) {
                    case R.id.tv_camera://拍照
                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera app writes the full-size photo into cameraFile instead of
                        // returning a thumbnail.
                        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                        activity.startActivityForResult(camera, 1002);
                        break;
                    case R.id.tv_album://相册
                        Intent album = new Intent(Intent.ACTION_PICK);
                        album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        activity.startActivityForResult(album, 1003);
                        break;
                }
            }
        });
    }

    /**
     * Crops the photo just taken.
     */
    public void startCropImage(int width, int height) {
        // Only meaningful after a camera result has filled cameraFile.
        startCropImage(Uri.fromFile(cameraFile), width, height);
    }

    /**
     * Crops uri to width x height px into getCropFile().
     */
    public void startCropImage(Uri uri, int width, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Aspect and output use the same numbers, so 200 and 200 asks for a square crop saved at
        // 200 by 200 pixels.
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        // With return-data false, the crop is written to cropFile through EXTRA_OUTPUT instead of
        // coming back inside the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, 1004);
    }

    public File getCropFile() {
        return cropFile;
    }
}
