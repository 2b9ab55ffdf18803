package com.quavozo.brokers;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
