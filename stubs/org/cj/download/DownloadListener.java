/*
 * Stand-in for the maker's base library (org.cj), which no registry serves: told of each state of
 * a download.
 */
package org.cj.download;

public interface DownloadListener {

    void onStateChanged(DownloadInfo info);
}
