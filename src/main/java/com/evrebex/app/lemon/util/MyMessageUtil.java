/*
 * Holds four process-wide message counters (comment, favour, follow and reply) in static fields,
 * each with a getter, a setter and an increment, and clearMsg zeroes all four together. Nothing is
 * persisted, so the counts start at zero in each new process.
 */
package com.evrebex.app.lemon.util;

/**
 * Feature: 用于记录各类消息数量的工具
 */
public class MyMessageUtil {
    private static int commentMsgCount = 0;
    private static int favourMsgCount = 0;
    private static int followMsgCount = 0;
    private static int replyMsgCount = 0;

    public static int getCommentMsgCount() {
        return commentMsgCount;
    }

    public static void setCommentMsgCount(int commentMsgCount) {
        MyMessageUtil.commentMsgCount = commentMsgCount;
    }

    public static void addCommentMsg() {
        // There is no upper bound; the count keeps rising until it is set or cleared.
        commentMsgCount++;
    }

    public static int getFavourMsgCount() {
        return favourMsgCount;
    }

    public static void setFavourMsgCount(int favourMsgCount) {
        MyMessageUtil.favourMsgCount = favourMsgCount;
    }

    public static void addFavourMsg() {
        favourMsgCount++;
    }

    public static int getFollowMsgCount() {
        return followMsgCount;
    }

    public static void setFollowMsgCount(int followMsgCount) {
        MyMessageUtil.followMsgCount = followMsgCount;
    }

    public static void addFollowMsg() {
        followMsgCount++;
    }

    public static void clearMsg() {
        commentMsgCount = 0;
        favourMsgCount = 0;
        followMsgCount = 0;
        replyMsgCount = 0;
    }

    public static boolean isHaveMsg() {
        // Only the comment, favour and follow counts decide the result; with only replies pending,
        // such as replyMsgCount 3 and the rest 0, it returns false.
        return commentMsgCount !=0 || favourMsgCount !=0 || followMsgCount != 0;
    }

    public static int getReplyMsgCount() {
        return replyMsgCount;
    }

    public static void setReplyMsgCount(int replyMsgCount) {
        MyMessageUtil.replyMsgCount = replyMsgCount;
    }

    public static void addReplyMsg() {
        replyMsgCount++;
    }

}
