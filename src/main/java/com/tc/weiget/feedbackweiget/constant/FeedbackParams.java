/*
 * Form field names for the feedback submission request; FeedbackSender fills every one of them.
 */
package com.tc.weiget.feedbackweiget.constant;

/**
 * 描述：意见反馈入参
 */
public class FeedbackParams {
    public static String keyUid = "uid";
    public static String keyOpinion = "opinion";
    public static String keyId = "id";
    public static String keyToken = "token";
    public static String keySign = "sign";
}
