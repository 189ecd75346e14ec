/*
 * Holds an ADType with the same string codes as ADB.ADType, yet the two are separate types.
 */
package com.app.model.protocol.bean;

public class AdvBaseInfo{	
	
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
}
