package com.quavozo.brokers.api.impl.entity;

/**
 * Small result of an operation: an order number, a count, or a success flag.
 */
public class SimpleResult {
    public String orderNo;
    public int count;
    public boolean success;

    public boolean isTrue() {
        return success;
    }
}
