package com.quavozo.brokers.api.impl.entity;

/**
 * A broker's account as the server returns it. perfectData and payMent are 1 once the broker's
 * data is complete and the deposit is paid.
 */
public class User {
    public String userId;
    public String mobile;
    public String realName;
    public String serviceArea;
    public String safeToken;
    public int perfectData;
    public int payMent;

    public boolean isPerfectData() {
        return perfectData != 0;
    }

    public boolean isPayMent() {
        return payMent != 0;
    }
}
