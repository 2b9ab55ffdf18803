/*
 * Average score string paired with a list of comment entries.
 */
package com.quavozo.brokers.api.impl.entity;

import java.util.List;

public class MyCommentResult {
    public String avgScore;
    public List<MyCommentList> commentList;
}
