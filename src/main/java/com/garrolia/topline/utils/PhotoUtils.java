package com.garrolia.topline.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.storage.FilePathUtil;

import java.io.File;

/**
 * Takes a photo with the camera or picks one from the gallery, then has it cropped to a square.
 * The crop answers request code CROP_PHOTO with the image at getPhotoUri().
 */
public class PhotoUtils {
    private static final int TAKE_PHOTO = 11003;
    private static final int SELECT_PHOTO = 11004;
    public static final int CROP_PHOTO = 11005;

    private static File cameraFile() {
        return new File(FilePathUtil.getDirPath(2), "camera.jpg");
    }

    private static File cropFile() {
        return new File(FilePathUtil.getDirPath(2), "header.jpg");
    }

    public static void takePhoto(BaseFragment fragment) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = Uri.fromFile(cameraFile());
        if (Build.VERSION.SDK_INT >= 24) {
            // The camera writes through the app's own provider: it can't reach this cache folder by path.
            Context context = fragment.getContext();
            output = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", cameraFile());
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        fragment.startActivityForResult(intent, TAKE_PHOTO);
    }

    public static void selectPhoto(BaseFragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, SELECT_PHOTO);
    }

    /**
     * A taken or picked photo goes on to the crop; a cancelled one is dropped.
     */
    public static void handleActivityResult(BaseFragment fragment, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == TAKE_PHOTO) {
            crop(fragment, Uri.fromFile(cameraFile()));
        } else if (requestCode == SELECT_PHOTO && data != null) {
            crop(fragment, data.getData());
        }
    }

    private static void crop(BaseFragment fragment, Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoUri());
        fragment.startActivityForResult(intent, CROP_PHOTO);
    }

    public static Uri getPhotoUri() {
        return Uri.fromFile(cropFile());
    }
}
