/*
 * Static lookup tables that map numeric office-listing codes to display labels for pay method,
 * building type, grade and features, filled once when the class loads. Because they are TreeMaps,
 * iteration follows ascending code order, not insertion order; for example, OFFICE_PAY_WAY
 * iterates 3, 4, 11, 12, 13.
 */
package com.quavozo.brokers.util;

import java.util.TreeMap;

/**
 * 写字楼相关常量
 */
public class OfficeUtil {
    /**
     * 付款方式
     */
    public static final TreeMap<Integer, String> OFFICE_PAY_WAY = new TreeMap<Integer, String>();

    /**
     * 写字楼类型
     */
    public static final TreeMap<Integer, String> OFFICE_HOUSE_TYPE = new TreeMap<Integer, String>();
    /**
     * 等级
     */
    public static final TreeMap<Integer, String> OFFICE_TYPE = new TreeMap<Integer, String>();
    /**
     * 楼盘特色
     */
    public static final TreeMap<Integer, String> OFFICE_FEATURE = new TreeMap<Integer, String>();


    static {
        OFFICE_PAY_WAY.put(12, "月付");
        OFFICE_PAY_WAY.put(13, "季付");
        OFFICE_PAY_WAY.put(3, "半年付");
        OFFICE_PAY_WAY.put(4, "年付");
        OFFICE_PAY_WAY.put(11, "面议");


        OFFICE_HOUSE_TYPE.put(1, "纯写字楼");
        OFFICE_HOUSE_TYPE.put(2, "商住楼");
        OFFICE_HOUSE_TYPE.put(3, "商业综合体楼");
        OFFICE_HOUSE_TYPE.put(4, "酒店写字楼");


        OFFICE_TYPE.put(1, "甲级");
        OFFICE_TYPE.put(2, "乙级");
        OFFICE_TYPE.put(3, "丙级");


        // Feature codes are not contiguous, so look labels up by key rather than by position.
        OFFICE_FEATURE.put(39, "知名物业");
        OFFICE_FEATURE.put(36, "赠免租期");
        OFFICE_FEATURE.put(1, "交通便利");
        OFFICE_FEATURE.put(37, "中心商务区");
        OFFICE_FEATURE.put(42, "独栋写字楼");
        OFFICE_FEATURE.put(60, "可注册");
        OFFICE_FEATURE.put(38, "地标建筑");
        OFFICE_FEATURE.put(40, "繁华商圈");
        OFFICE_FEATURE.put(41, "创业首选");
    }

}
