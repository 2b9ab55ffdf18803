package com.quavozo.brokers.api;

/**
 * A socket API answer: the frame's header fields and its parsed content.
 */
public class ApiResponse<T> {
    private byte[] mFlag;
    private int mVersion;
    private int mCommand;
    private int mStatusCode;
    private int mContentLength;
    private Entity<T> mEntity;

    public static class Entity<T> {
        public T result;
    }

    /**
     * Status code 0 is success; errors are negative.
     */
    public boolean isOk() {
        return mStatusCode == 0;
    }

    public void setFlag(byte[] flag) {
        mFlag = flag;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    public void setCommand(int command) {
        mCommand = command;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public void setContentLength(int contentLength) {
        mContentLength = contentLength;
    }

    public Entity<T> getEntity() {
        return mEntity;
    }

    public void setEntity(Entity<T> entity) {
        mEntity = entity;
    }
}
