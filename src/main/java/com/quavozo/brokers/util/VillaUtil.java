/*
 * Maps villa feature codes to display labels in ascending code order. Code 1 carries the same
 * label as in the shop feature map.
 */
package com.quavozo.brokers.util;

import java.util.TreeMap;

/**
 * 别墅相关常量
 */
public class VillaUtil {
    /**
     * 别墅特色
     */
    public static final TreeMap<Integer, String> VILLA_FEATURE = new TreeMap<Integer, String>();

    static {
        VILLA_FEATURE.put(1, "交通便利");
        VILLA_FEATURE.put(30, "独栋");
        VILLA_FEATURE.put(31, "带花园");
        VILLA_FEATURE.put(32, "带车库");
        VILLA_FEATURE.put(33, "湖景");
    }
}
