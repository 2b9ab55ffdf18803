/*
 * Holds one service record built by its four-argument constructor, plus a picture list that is set
 * afterwards.
 */
package com.quavozo.brokers.api.impl.entity;

import java.util.List;

public class BrokerServiceRecordInfo {

    /**
     * As the only constructor it removes Java's implicit no-argument one, so every instance needs
     * these four values; pictureList stays null until assigned.
     */
    public BrokerServiceRecordInfo(String serviceId, String serviceTime, String serviceContent, String guid) {
        super();
        this.serviceId = serviceId;
        this.serviceTime = serviceTime;
        this.serviceContent = serviceContent;
        this.guid = guid;
    }

    public String serviceId;
    public String serviceTime;
    public String serviceContent;
    public String guid;
    public List<Picture> pictureList;

}
