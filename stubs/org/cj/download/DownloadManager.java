/*
 * Stand-in for the maker's base library (org.cj), which no registry serves: downloads a URL to a
 * file on a background thread and reports each state to the listener.
 */
package org.cj.download;

import android.content.Context;

import org.cj.download.model.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance(Context context) {
        return INSTANCE;
    }

    public void start(final DownloadTask task, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onStateChanged(new DownloadInfo(DownloadInfo.STATE_DOWNLOADING));
                listener.onStateChanged(new DownloadInfo(download(task) ? DownloadInfo.STATE_FINISHED : DownloadInfo.STATE_FAILED));
            }
        }).start();
    }

    boolean download(DownloadTask task) {
        File dir = new File(task.getSaveDir());
        dir.mkdirs();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(new File(dir, task.getFileName()));
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
