package com.garvato.core.logupload;

/**
 * Marker of the listeners that UploadResultHandle hands an upload's result to.
 */
public interface IUploadHandle {
}
