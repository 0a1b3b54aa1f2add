/*
 * Collects the string names used for request parameters and response fields, plus two result
 * values, grouped by entity: app, friend, notification, question, user and setting. Every
 * constant's value equals its own name except notiRead, whose value is "notiTimeRead". Like the
 * addresses in API, the fields are public static and not final, so they can be reassigned at
 * runtime.
 */
package com.pelvitec.sdk.connector;

public class KEY {

	/**
	 * Keys not tied to one entity, such as paging, search keyword and message.
	 */
	public static String action 		= "action";
	public static String data 			= "data";
	public static String keyword 		= "keyword";
	public static String message 		= "message";
	public static String page 			= "page";
	public static String setting 		= "setting";
	public static String status 		= "status";
	public static String type			= "type";
	public static String user			= "user";
	
	// ================================================================================
	// Result response
	// ================================================================================

	public static String SUCCESS 				= "SUCCESS";
	public static String FAILED 				= "FAILED";
	
	// ================================================================================
	// App Fields
	// ================================================================================

	public static String apps					= "apps";
	/**
	 * AppAdapter builds its update body from this key, for example "appId=42".
	 */
	public static String appId					= "appId";
	public static String appPackage				= "appPackage";
	public static String appAvatar				= "appAvatar";
	public static String appName				= "appName";
	public static String appInfo				= "appInfo";
	/**
	 * Named appCountView here, while AppItem keeps its count in appCountDownloads; searching for
	 * one name will not find the other.
	 */
	public static String appCountView			= "appCountView";
	public static String appTimeLast			= "appTimeLast";
	
	// ================================================================================
	// FRIEND Fields
	// ================================================================================

	public static String friendStatus 			= "friendStatus";

	// ================================================================================
	// NOTIFICATION Fields
	// ================================================================================

	public static String notiId 				= "notiId";
	public static String notiType 				= "notiType";
	public static String notiTypeId 			= "notiTypeId";
	public static String notiUserIdSend 		= "notiUserIdSend";
	public static String notiUserIdReceive 		= "notiUserIdReceive";
	public static String notiData 				= "notiData";
	public static String notiStatus 			= "notiStatus";
	public static String notiTimeSent 			= "notiTimeSent";
	/**
	 * The constant is notiRead but the value is "notiTimeRead"; use the constant rather than a
	 * literal "notiRead", which would name a different field.
	 */
	public static String notiRead				= "notiTimeRead";
	public static String notiIcon				= "notiIcon";
	public static String notiMessage			= "notiMessage";

	// ================================================================================
	// QUESTION Fields
	// ================================================================================

	public static String questionId 			= "questionId";
	public static String questionUserId 		= "questionUserId";
	public static String questionTitle 			= "questionTitle";
	public static String questionContent 		= "questionContent";
	public static String questionTimeCreate 	= "questionTimeCreate";
	public static String questionTimeUpdate 	= "questionTimeUpdate";

	// ================================================================================
	// USER Fields
	// ================================================================================

	public static String accessToken 			= "accessToken";
	public static String userId 				= "userId";
	public static String userEmail 				= "userEmail";
	public static String userPassword 			= "userPassword";
	public static String userName 				= "userName";
	public static String userAvatar 			= "userAvatar";
	public static String userGender 			= "userGender";
	public static String userBirthday 			= "userBirthday";
	public static String userLanguage 			= "userLanguage";
	public static String userLocation 			= "userLocation";
	public static String userLatitude 			= "userLatitude";
	public static String userLongitude 			= "userLongitude";
	public static String userIP 				= "userIP";
	public static String userQuote 				= "userQuote";
	public static String userStatus 			= "userStatus";
	public static String userTimeFirst 			= "userTimeFirst";
	public static String userTimeLast 			= "userTimeLast";

	// ================================================================================
	// SETTING Fields
	// ================================================================================

	public static String settingId 				= "settingId";
	public static String settingUserId 			= "settingUserId";
	public static String settingColor 			= "settingColor";
	public static String settingSound 			= "settingSound";
	public static String settingVibrate 		= "settingVibrate";
	public static String settingLight 			= "settingLight";
	public static String settingFullScreen 		= "settingFullScreen";
	public static String settingTimeCreate 		= "settingTimeCreate";
	public static String settingTimeUpdate 		= "settingTimeUpdate";
}
