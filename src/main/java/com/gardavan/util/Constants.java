/*
 * Shared string constants: parameter keys, values held as codes, and path suffixes. Every field is
 * public static but not final, so any code can reassign one and every later reader sees the new
 * value. Several fields hold equal strings under different names; they are still separate fields,
 * so reassigning one leaves its twin unchanged.
 */
package com.gardavan.util;

/**
 * 常量类
 */
public class Constants {
	/**
	 * Keys gid, sid and uid; uidAltKey further down holds the same text "uid" as uidKey.
	 */
	public static String gidKey="gid";
	public static String sidKey="sid";
	public static String uidKey="uid";
	/**
	 * Fixed words and the codes 1 and 0, held as strings, so comparisons must use equals, because
	 * strings built at runtime are different objects.
	 */
	public static String onState="ON";
	public static String go2Value="Go2";
	public static String goAction="go";
	public static String oneCode="1";
	public static String zeroCode="0";

	/**
	 * Numeric codes kept as decimal strings; each field name spells its number, and the order or
	 * grouping of the fields has no effect in code.
	 */
	public static String sixCode="6";
	public static String sevenCode="7";
	public static String thirtyCode="30";
	public static String eightCode="8";
	public static String sixteenCode="16";
	public static String thirtySixCode="36";
	public static String eighteenCode="18";
	public static String fiftyFourCode="54";
	public static String fiftyFiveCode="55";
	public static String thirtyEightCode="38";

	public static String seventyCode="70";
	public static String seventyOneCode="71";

	public static String twentyFourCode="24";
	public static String thirtyOneCode="31";
	public static String fiftyEightCode="58";
	public static String seventyFourCode="74";
	public static String sixtyFiveCode="65";
	public static String fortyFourCode="44";
	public static String seventySixCode="76";
	public static String seventySevenCode="77";
	public static String thirtyTwoCode="32";
	public static String sixtyTwoCode="62";
	public static String sixtyThreeCode="63";
	public static String seventyTwoCode="72";
	public static String fifteenCode="15";
	public static String sixtySixCode="66";
	public static String sixtySevenCode="67";
	public static String eightySixCode="86";
	public static String eightyEightCode="88";
	public static String eightyNineCode="89";
	public static String ninetyCode="90";
	public static String ninetyTwoCode="92";
	public static String sixtyFourCode="64";
	public static String seventyEightCode="78";
	public static String seventyNineCode="79";

	public static String eightyCode="80";
	public static String eightyOneCode="81";
	public static String sixtyEightCode="68";
	public static String sixtyNineCode="69";
	public static String tenCode="10";
	public static String fiftySevenCode="57";
	public static String seventyThreeCode="73";
	public static String fiftyNineCode="59";
	public static String seventyFiveCode="75";

	public static String twentyTwoCode="22";
	public static String fortyTwoCode="42";
	public static String twentySixCode="26";
	public static String fortySixCode="46";
	public static String twentyEightCode="28";
	public static String fortyEightCode="48";

	public static String twelveCode="12";
	public static String fourteenCode="14";
	public static String thirtyFourCode="34";
	public static String eightyTwoCode="82";
	public static String eightyThreeCode="83";
	public static String eightyFourCode="84";

	public static String ninetyOneCode="91";
	public static String ninetyThreeCode="93";
	public static String fiftyTwoCode="52";
	public static String fiftyThreeCode="53";
	public static String fiftySixCode="56";
	public static String sixtyCode="60";
	public static String sixtyOneCode="61";

	public static String twentyCode="20";
	public static String fortyCode="40";
	/**
	 * Stats id of turning notifications off in the settings. Its number is not known; the stats
	 * are not sent (AdStatsApi.postNothing).
	 */
	public static String userParamsKey="";

	/**
	 * Key strings; the value, not the field name, is the text any reader gets, e.g.
	 * deviceNumberKey holds "DeviceNumber" with capitals.
	 */
	public static String phoneKey="phone";
	public static String uidAltKey="uid";
	public static String costKey="cost";
	public static String macKey="mac";
	public static String deviceNumberKey="DeviceNumber";
	public static String platformKey="platform";
	public static String coreKey="core";
	public static String appNameKey="appname";
	public static String signKey="sign";
	public static String tokenKey="token";
	public static String sexKey="sex";
	public static String channelKey="channel";

	public static String packageNameKey="packageName";
	public static String androidKey="android";
	public static String imeiKey="imei";
	public static String uuidKey="uuid";
	public static String udidKey="udid";
	public static String imsiKey="imsi";

	public static String gpsKey="gps";
	public static String ipKey="ip";
	public static String networkKey="network";
	public static String manufacturerKey="manufacturer";
	public static String equipmentKey="equipment";
	public static String modelKey="model";

	/**
	 * These values use lower case with underscores (resolving_power, time_zone, software_version),
	 * so keys must be copied exactly.
	 */
	public static String resolvingPowerKey="resolving_power";
	public static String languageKey="language";
	public static String timeZoneKey="time_zone";
	public static String softwareVersionKey="software_version";
	/**
	 * The values paytype and paymoney are single lower-case words, though the field names are
	 * camel case.
	 */
	public static String payTypeKey="paytype";
	public static String payMoneyKey="paymoney";

	/**
	 * fidKey and fidsKey differ only by the trailing s.
	 */
	public static String fidKey="fid";
	public static String fidsKey="fids";
	public static String goodNameKey="goodName";

	public static String behaviorKey="behavior";
	public static String typeKey="type";
	public static String acceptTypeKey="acceptType";
	public static String onlineUserKey="OnlineUser";
	public static String replyActiveKey="replyActive";
	public static String userInfoNoticeKey="userInfoNotice";
	/**
	 * The value is spelled notifyFuserQuere, not like the field name; readers receive the value as
	 * written.
	 */
	public static String notifyFuserQueryKey="notifyFuserQuere";
	/**
	 * Same text as replyActiveKey two lines above.
	 */
	public static String replyActiveAltKey="replyActive";
	public static String newsPushKey="newsPush";
	public static String notifyStatusKey="notifyStatus";

	/**
	 * Four pairs of 1 and 2 codes with equal values; each field is independent, so changing
	 * oneCodeA does not change oneCodeB.
	 */
	public static String oneCodeA="1";
	public static String twoCodeA="2";
	public static String oneCodeB="1";
	public static String twoCodeB="2";
	public static String oneCodeC="1";
	public static String twoCodeC="2";
	public static String oneCodeD="1";
	public static String twoCodeD="2";

	/**
	 * Short lower-case keys kept exactly as written; wxAltKey and phoneAltKey below repeat the
	 * values of wxKey and phoneKey.
	 */
	public static String wxKey="wx";
	public static String zfbKey="zfb";
	public static String wftKey="wft";
	public static String bfbKey="bfb";
	public static String ylKey="yl";
	public static String imgKey="img";
	public static String videoKey="video";
	public static String voiceKey="voice";
	public static String chatKey="chat";
	public static String qqKey="qq";

	public static String wxAltKey="wx";
	public static String phoneAltKey="phone";
	public static String giftKey="gift";
	public static String successKey="success";
	public static String failKey="fail";
	public static String useridKey="userid";

	/**
	 * Path suffixes, each beginning with /form/; they carry no scheme or host.
	 */
	public static String prepayPath="/form/event_prepay";
	public static String callPath="/form/event_call";
	public static String videoPath="/form/event_video";
	public static String acceptPath="/form/event_accept";
	public static String updateSoftwarePath="/form/updatesoftware";
	public static String greetPath="/form/event_greet";
	public static String aicalledPath="/form/event_aicalled";
}
