/*
 * Groups string-coded ad enums for action type and placement. Each equeal call uses String.equals,
 * so a null input returns false and matching is case-sensitive: "SMS" does not match SMS, whose
 * value is "sms".
 */
package com.app.model.protocol.bean;

public class ADB{

	/**
	 * ADType 广告类型
	 * 包含 sms 短信。
	 */
	
	
	public static enum ADType{
		SMS("sms"),
		TEL("tel"),
		BROWSER("browser"),
		EMBED("embed"),
		DOWN("down");
		private String type = "";
		private ADType(String type){
			this.type = type;
		}
		public String getValue(){
			return type;
		}
		public boolean equeal(String eVal){
			return this.type.equals(eVal);
		}
	}	
	
	public static enum ADPosition{
		HOME("home"),
		SEARCH("search"),
		PROFILE("profile"),
		DETAIL("detail"),
		MESSAGE("message"),
		RADAR("radar"),
		SHAKE("shake"),
		PK("pk");
		private String type = "";
		private ADPosition(String type){
			this.type  = type;
		}
		public String getValue(){
			return type;
		}
		public boolean equeal(String eVal){
			return this.type.equals(eVal);
		}
	}
}
