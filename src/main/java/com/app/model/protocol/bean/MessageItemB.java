/*
 * Chat message kinds with no explicit codes, so reordering the constants changes their ordinals.
 */
package com.app.model.protocol.bean;

public class MessageItemB{

	/**聊天记录的类型*/
	public static enum MessageType{
		MessageNormal,
		MessageTip,
		MessageGuide,
		MessageMedia,
		MessageSound,
		MessageGift,
		TopTip,
		Yf_Normal,
		Yf_Button,
		Yf_Answer,
		Yf_Wait,
		RedEnvelope,
		MessageAnswerTxt,
		text_notify;
	}
	
}
