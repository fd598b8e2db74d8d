/*
 * Holds either a result or a FileRequestException, built through the success and error factories.
 */
package com.yy.mobile.file;

public class FileResponse<T>{
    public final T result;
    public final FileRequestException exception;

    private FileResponse(FileRequestException error) {
        this.result = null;
        this.exception = error;
    }

    private FileResponse(T result) {
        this.result = result;
        this.exception = null;
    }

    public static <T> FileResponse<T> success(T result) {
        return new FileResponse<T>(result);
    }

    public static <T> FileResponse<T> error(FileRequestException error) {
        return new FileResponse<T>(error);
    }

    public boolean isSuccess() {
        // Success is judged only by a null exception, so success(null) still counts as successful.
        return exception == null;
    }

    public boolean intermediate = false;
}
