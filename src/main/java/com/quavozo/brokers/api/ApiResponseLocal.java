package com.quavozo.brokers.api;

/**
 * A local API answer: its result.
 */
public class ApiResponseLocal<T> {
    private T mEntity;

    public T getEntity() {
        return mEntity;
    }
}
