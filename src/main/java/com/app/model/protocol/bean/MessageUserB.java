/*
 * Message list entry kinds, identified only by name and ordinal.
 */
package com.app.model.protocol.bean;

public class MessageUserB{
	public static enum MessageType{
		Nomal,
		ADV,
		GROUP_HEART,
		GROUP_RECENT_VISITER,
		GROUP_RECENT_MSGUSER;
	}
}
