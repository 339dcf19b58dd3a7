/*
 * Stand-in for the maker's base library (org.cj), which no registry serves: where files are saved.
 */
package org.cj.config;

import android.os.Environment;

public class AppPaths {

    public static final String DOWNLOAD_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
}
