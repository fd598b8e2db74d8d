package com.yy.mobile.file;

/**
 * Reads or writes a local file on a FileProcessor thread and hands the result to its listeners
 * on the processor's handler.
 */
public interface FileRequest<T> extends Comparable<FileRequest<T>> {

    String getKey();

    Object getTag();

    void setTag(Object tag);

    void cancel();

    boolean isCanceled();

    void setRequestProcessor(FileProcessor processor);

    FileProcessor getRequestProcessor();

    int getSequence();

    void setSequence(int sequence);

    /** Does the file work; runs on a dispatcher thread. */
    FileResponseData performRequest() throws FileRequestException;

    void parseDataToResponse(FileResponseData responseData);

    FileResponse<T> getResponse();

    void markDelivered();

    boolean hasHadResponseDelivered();

    void postResponse();

    void postError(FileRequestException error);

    void finish(String reason);

    void setSuccessListener(FileResponseListener<T> listener);

    FileResponseListener<T> getSuccessListener();

    void setErrorListener(FileResponseErrorListener listener);

    FileResponseErrorListener getErrorListener();
}
