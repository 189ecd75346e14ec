/*
 * Holds a relative endpoint path for call phone records as a constant.
 */
package com.hyphenate.easeui.converstion.url;

public class ConverstionUrl {
    public static final String GETCALLPHONERECORD="/user/getCallPhoneRecord";
}
