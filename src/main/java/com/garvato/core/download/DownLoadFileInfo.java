/*
 * Describes one queued download: source URL, display text, icon, on-disk name and MIME type. Its
 * identity for duplicate checks is the URL, fileName and storageName.
 */
package com.garvato.core.download;

public class DownLoadFileInfo {

    public String fileDescription;
    public String fileName;
    public String downLoadUrl;
    public String iconUrl;
    // name for storage
    public String storageName;
    /**
     * Used as the MIME type of the view intent. An empty value skips opening.
     */
    public String fileType;

    public DownLoadFileInfo(final String fileDescription, final String fileName, final String downLoadUrl, final String iconUrl, final String storageName, final String fileType) {

        this.fileDescription = fileDescription;
        this.fileName = fileName;
        this.downLoadUrl = downLoadUrl;
        this.iconUrl = iconUrl;
        this.storageName = storageName;
        this.fileType = fileType;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final DownLoadFileInfo that = (DownLoadFileInfo) o;

        if (downLoadUrl != null ? !downLoadUrl.equals(that.downLoadUrl) : that.downLoadUrl != null) {
            return false;
        }
        if (fileName != null ? !fileName.equals(that.fileName) : that.fileName != null) {
            return false;
        }
        if (storageName != null ? !storageName.equals(that.storageName) : that.storageName != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals, so equal objects give equal hashes.
        int result = fileName != null ? fileName.hashCode() : 0;
        result = 31 * result + (downLoadUrl != null ? downLoadUrl.hashCode() : 0);
        result = 31 * result + (storageName != null ? storageName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DownLoadFileInfo{" +
                "fileDescription='" + fileDescription + '\'' +
                ", fileName='" + fileName + '\'' +
                ", downLoadUrl='" + downLoadUrl + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", storageName='" + storageName + '\'' +
                ", fileType='" + fileType + '\'' +
                '}';
    }
}
