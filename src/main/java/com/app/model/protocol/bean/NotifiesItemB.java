/*
 * Notification kinds with int codes from 0 to 8 and from 11 to 13. No constant has code 9 or 10.
 */
package com.app.model.protocol.bean;

public class NotifiesItemB{

	public static enum NotifyType{
		NotifyNone(0),
		//未读消息
		NotifyUnReadMsgCount(1), 
		NotifyQuestion(2), 
		NotifyGuest(3),
		NotifyFollowers(4), 
		NotifyNewSender(5), 
		//付费结果
		NotifyPayResult(6), 
		NotifyLoveShow(7),
		NotifyPayShow(8), 
		NotifyUnReadVoipCount(11), 
		//普通通知
		NotifyNormal(12),
		NotifyFeedLike(13);
		private int type = 0;

		private NotifyType(int flag) {
			this.type = flag;
		}

		public int getValue() {
			return type;
		}
	}		
}
