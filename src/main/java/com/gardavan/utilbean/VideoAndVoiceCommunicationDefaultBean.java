/*
 * Holds the values a voice or video call screen is built from, all as strings: the channel id, the
 * other party's account id, the call type, the call page and the current page. The two
 * constructors differ only in whether the channel id is set. Neither constructor sets
 * mCurrentPage, so it stays null until setCurrentPage is called. Each field has a plain getter and
 * setter, and toString prints all five.
 */
package com.gardavan.utilbean;

import com.gardavan.util.BaseBean;

/**
 * 音视频通话页面需要的字段
 *
 */
public class VideoAndVoiceCommunicationDefaultBean extends BaseBean {
    /**
     * 视频语音默认数据
     */
    public static final String VIDEO_AND_VOICE_COMMUNICATION_DEFAULT_KEY = "video_and_voice_communication_default_key";

    /**
     * String codes "0" to "4" for callers to use. The fields here accept any string, so nothing
     * limits the call type or page to these values.
     */
    public static final String ZERO = "0";
    public static final String ONE = "1";
    public static final String TWO = "2";
    public static final String THREE = "3";
    public static final String FOUR = "4";

    private String mAgoraChannelId;//获取到的声网id
    /**
     * 对方账户id
     */
    private String mAgoraAccountId;
    /**
     * 当前通话类型
     */
    private String mCallType;
    /**
     * 通话页面
     */
    private String mCommunicationPage;

    /**
     * 当前的页面
     */
    private String mCurrentPage;

    /**
     * Leaves mAgoraChannelId and mCurrentPage null. Use the four-argument form when the channel id
     * is already known.
     */
    public VideoAndVoiceCommunicationDefaultBean(String accountId, String callType, String communicationPage) {
        mAgoraAccountId = accountId;
        mCallType = callType;
        mCommunicationPage = communicationPage;
    }

    public VideoAndVoiceCommunicationDefaultBean(String channelId, String accountId, String callType, String communicationPage) {
        mAgoraChannelId = channelId;
        mAgoraAccountId = accountId;
        mCallType = callType;
        mCommunicationPage = communicationPage;
    }

    public String getAgoraChannelId() {
        return mAgoraChannelId;
    }

    public void setAgoraChannelId(String agoraChannelId) {
        mAgoraChannelId = agoraChannelId;
    }

    public String getAgoraAccountId() {
        return mAgoraAccountId;
    }

    public void setAgoraAccountId(String agoraAccountId) {
        mAgoraAccountId = agoraAccountId;
    }

    public String getCallType() {
        return mCallType;
    }

    public void setCallType(String callType) {
        mCallType = callType;
    }

    public String getCommunicationPage() {
        return mCommunicationPage;
    }

    public void setCommunicationPage(String communicationPage) {
        mCommunicationPage = communicationPage;
    }

    public String getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(String currentPage) {
        mCurrentPage = currentPage;
    }

    /**
     * Prints every field, including "null" for any field that was never set.
     */
    @Override
    public String toString() {
        return "VideoAndVoiceCommunicationDefaultBean{" +
                "mAgoraChannelId='" + mAgoraChannelId + '\'' +
                ", mAgoraAccountId='" + mAgoraAccountId + '\'' +
                ", mCallType='" + mCallType + '\'' +
                ", mCommunicationPage='" + mCommunicationPage + '\'' +
                ", mCurrentPage='" + mCurrentPage + '\'' +
                '}';
    }
}
