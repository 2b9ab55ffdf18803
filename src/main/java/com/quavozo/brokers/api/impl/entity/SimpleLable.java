package com.quavozo.brokers.api.impl.entity;

/**
 * A feature label: its code and its name.
 */
public class SimpleLable {
    public int labelId;
    public String labelName;

    public SimpleLable(int labelId, String labelName) {
        this.labelId = labelId;
        this.labelName = labelName;
    }
}
