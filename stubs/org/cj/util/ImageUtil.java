/*
 * Stand-in for the maker's base library (org.cj), which no registry serves: picks or shoots an
 * image and writes a copy shrunk to a size limit into the app's cache folder.
 */
package org.cj.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtil {

    public static void openAlbum(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), requestCode);
    }

    /** Opens the camera under request code 2; the photo goes to the returned file URI. */
    public static Uri openCamera(Activity activity) {
        Uri uri = Uri.fromFile(newImageFile(activity));
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), 2);
        return uri;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                path = c.getString(0);
            }
            c.close();
        }
        return path;
    }

    public static String compressFromUri(Context context, Uri uri, int maxWidth, int maxHeight, int minSample) {
        return compressFromPath(context, getPathFromUri(context, uri), maxWidth, maxHeight, minSample);
    }

    /** A JPEG copy within maxWidth x maxHeight, or null when the image cannot be read. */
    public static String compressFromPath(Context context, String path, int maxWidth, int maxHeight, int minSample) {
        Bitmap bitmap = path == null ? null : decode(path, maxWidth, maxHeight, minSample);
        return bitmap == null ? null : save(bitmap, Bitmap.CompressFormat.JPEG, newImageFile(context).getPath());
    }

    /** Decodes with the smallest power-of-two sample (at least minSample) that fits the bounds. */
    static Bitmap decode(String path, int maxWidth, int maxHeight, int minSample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = Math.max(1, minSample);
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    static String save(Bitmap bitmap, Bitmap.CompressFormat format, String path) {
        try {
            OutputStream out = new FileOutputStream(path);
            bitmap.compress(format, 90, out);
            out.close();
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    static File newImageFile(Context context) {
        return new File(context.getExternalCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
