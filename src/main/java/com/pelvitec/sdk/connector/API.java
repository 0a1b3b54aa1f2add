/*
 * Holds the server addresses the SDK calls, grouped by feature. The app catalogue sits on one host
 * over plain HTTP, while user, notification, question, setting and friend calls sit on another
 * host under one versioned HTTPS path. The fields are public static and not final, so any code can
 * point them elsewhere at runtime.
 */
package com.pelvitec.sdk.connector;

public class API {

	/**
	 * Loaded by PhotoDownloaderController in place of a null or empty photo URL.
	 */
	public static String defaultPhotoCorrupt = "https://service.example/dev/api/v4/user_signin.php";
	
	// ================================================================================
	// APP
	// ================================================================================
	
	public static String appList				= "http://catalog.example/api/apps_list.php";
	/**
	 * AppAdapter posts a form body such as "appId=42" here when a row is tapped.
	 */
	public static String appUpdate				= "http://catalog.example/api/app_update.php";
	
	// ================================================================================
	// USER
	// ================================================================================
	
	public static String userSignUp				= "https://service.example/dev/api/v4/user_signup.php";
	/**
	 * Every address below shares the same versioned base path, so changing the API version means
	 * editing each line.
	 */
	public static String userSignIn				= "https://service.example/dev/api/v4/user_signin.php";
	public static String userUpdate				= "https://service.example/dev/api/v4/user_update.php";
	public static String userSearch				= "https://service.example/dev/api/v4/user_search.php";
	public static String userBrowser			= "https://service.example/dev/api/v4/user_browser.php";
	
	// ================================================================================
	// NOTIFICATION
	// ================================================================================
	
	public static String notificationSelect		= "https://service.example/dev/api/v4/notification_select.php";
	public static String notificationUpdate		= "https://service.example/dev/api/v4/notification_update.php";
	public static String notificationDelete		= "https://service.example/dev/api/v4/notification_delete.php";
	
	// ================================================================================
	// QUESTION
	// ================================================================================
	
	public static String questionSelect			= "https://service.example/dev/api/v4/question_select.php";
	
	// ================================================================================
	// SETTING
	// ================================================================================
	
	public static String userSettingUpdate		= "https://service.example/dev/api/v4/user_setting_update.php";
	public static String userSettingReset		= "https://service.example/dev/api/v4/user_setting_reset.php";
	
	// ================================================================================
	// FRIEND
	// ================================================================================
	
	public static String friendInsertUpdate		= "https://service.example/dev/api/v4/friend_insert_update.php";
	public static String friendSelect			= "https://service.example/dev/api/v4/friend_select.php";
	
}
