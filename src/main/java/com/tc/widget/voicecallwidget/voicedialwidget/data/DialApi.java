package com.tc.widget.voicecallwidget.voicedialwidget.data;

/**
 * Description：<拨打页数据接口类 > <br>
 */
public interface DialApi {


    /**
     * 创建通知对方事件
     */
    void notifyCallEvent(String uid, String fid, String errorCode);

    /**
     * 获取拨打方头像，名字，vip状态
     */
    void getOtherUserInfo(String uid, String fid);


    /**
     * 获取当前用户的通话状态
     */
    void getUserVoiceState(String uid, String fid);


    /**
     * 将通话信息发送给服务端
     */
    void recordCallLog(String uid, String fid, String s, String callResultBean, String t);
}
