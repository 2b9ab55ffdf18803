/*
 * One comment entry: creation time, score, text and author name, all strings.
 */
package com.quavozo.brokers.api.impl.entity;

public class MyCommentList {
    public String createTime;
    public String score;
    public String comment;
    public String userName;
}
