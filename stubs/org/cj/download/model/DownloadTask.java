/*
 * Stand-in for the maker's base library (org.cj), which no registry serves: what to download and
 * where to save it.
 */
package org.cj.download.model;

public class DownloadTask {

    private String url;

    private String saveDir;

    private String fileName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
