/*
 * Maps shop feature codes to their display labels; the TreeMap keeps them in ascending code order,
 * so iterating lists the features sorted by code.
 */
package com.quavozo.brokers.util;

import java.util.TreeMap;

/**
 * 商铺相关常量
 */
public class ShopUtil {
    /**
     * 商铺特色
     */
    public static final TreeMap<Integer, String> SHOP_FEATURE = new TreeMap<Integer, String>();

    static {
        SHOP_FEATURE.put(1, "交通便利");
        SHOP_FEATURE.put(20, "临街旺铺");
        SHOP_FEATURE.put(21, "人流量大");
        SHOP_FEATURE.put(22, "可餐饮");
        SHOP_FEATURE.put(40, "繁华商圈");
    }
}
