/*
 * Holds the relative path of the feedback submission endpoint.
 */
package com.tc.weiget.feedbackweiget.constant;

/**
 * 描述：意见反馈接口
 */
public class FeedbackApi {
    public static String insertOpinionPath = "/user/insertOpinion";

}
