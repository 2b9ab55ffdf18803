package com.quavozo.brokers.soup.api.socket;

/**
 * Frame values of the socket API.
 */
public class Constants {
    /**
     * Each frame starts with this many flag bytes.
     */
    public static final int FLAG_LENGTH = 5;
    /**
     * Protocol version sent with each request.
     */
    public static final int API_VERSION = 1;
}
