/*
 * Stand-in for the maker's base library (org.cj), which no registry serves: picks or shoots a photo,
 * turns it upright and writes it shrunk to a size limit.
 */
package org.cj.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;

public class PhotoUtils {

    public static void pickImage(Activity activity, int requestCode) {
        ImageUtil.openAlbum(activity, requestCode);
    }

    /** Opens the camera under request code 2 and returns the path the photo will have. */
    public static String takePhoto(Activity activity) {
        return ImageUtil.openCamera(activity).getPath();
    }

    public static String scaleImage(Context context, Uri uri, int maxWidth, int maxHeight) {
        return ImageUtil.compressFromUri(context, uri, maxWidth, maxHeight, 1);
    }

    /** The photo within maxSize, turned as its EXIF orientation says; null when unreadable. */
    public static Bitmap rotateImage(String path, int maxSize) {
        Bitmap bitmap = ImageUtil.decode(path, maxSize, maxSize, 1);
        int degrees = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the bitmap, shrunk within maxWidth x maxHeight, to path; null when it cannot. */
    public static String saveBitmap(Bitmap bitmap, boolean png, String path, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        return ImageUtil.save(bitmap, png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, path);
    }
}
