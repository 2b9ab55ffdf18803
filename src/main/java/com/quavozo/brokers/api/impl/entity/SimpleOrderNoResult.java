package com.quavozo.brokers.api.impl.entity;

/**
 * Result of an order operation; mobile is the number it gives access to.
 */
public class SimpleOrderNoResult {
    public String mobile;
}
