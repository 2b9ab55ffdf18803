/*
 * Seven public string fields describing a refund request, with no behavior; each starts null.
 */
package com.quavozo.brokers.api.impl.entity;

public class BrokerApplyRefundEntry {
    public String guid;
    public String serviceId;
    public String agentId;
    public String userId;
    public String state;
    public String note;
    public String reason;
}
