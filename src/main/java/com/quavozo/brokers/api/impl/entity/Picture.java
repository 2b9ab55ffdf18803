package com.quavozo.brokers.api.impl.entity;

/**
 * A picture of a house or a contract.
 */
public class Picture {
    public String url;
}
