/*
 * Stand-in for the maker's base library (org.cj), which no registry serves: the state of a download.
 */
package org.cj.download;

public class DownloadInfo {

    public static final int STATE_DOWNLOADING = 2;

    public static final int STATE_FINISHED = 4;

    public static final int STATE_FAILED = 5;

    private final int state;

    public DownloadInfo(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
