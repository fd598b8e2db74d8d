package com.garvato.core.update;

/**
 * The newest version the update server offers: its version, release note, package url and md5,
 * and how far its silent download got.
 */
public class NewUpdateInfo {

    public enum SilentDownloadState {
        NONE,
        DOWNLOADING,
        DOWNLOADED,
        NETWORK_ERROR
    }

    private String version;
    private String note;
    private String url;
    private String md5;
    public SilentDownloadState downloadState = SilentDownloadState.NONE;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
