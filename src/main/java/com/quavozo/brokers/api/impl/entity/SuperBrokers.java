package com.quavozo.brokers.api.impl.entity;

/**
 * An excellent broker shown on the introduction: name, service area and picture.
 */
public class SuperBrokers {
    public String realName;
    public String serviceBusiness;
    public String pictureUrl;
}
