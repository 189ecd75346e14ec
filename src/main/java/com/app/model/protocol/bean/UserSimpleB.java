/*
 * Search result kinds, a normal entry or an ad, with no codes.
 */
package com.app.model.protocol.bean;

public class UserSimpleB{

	public static enum SearchInfoType{
		Nomal, ADV;
	}

}
