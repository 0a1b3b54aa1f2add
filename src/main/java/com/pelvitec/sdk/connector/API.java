package com.pelvitec.sdk.connector;

public class API {

	public static String defaultPhotoCorrupt = "http://service.example/dev/api/v4/user_signin.php";
	
	// ================================================================================
	// APP
	// ================================================================================
	
	public static String appList				= "http://catalog.example/api/apps_list.php";
	public static String appUpdate				= "http://catalog.example/api/app_update.php";
	
	// ================================================================================
	// USER
	// ================================================================================
	
	public static String userSignUp				= "http://service.example/dev/api/v4/user_signup.php";
	public static String userSignIn				= "http://service.example/dev/api/v4/user_signin.php";
	public static String userUpdate				= "http://service.example/dev/api/v4/user_update.php";
	public static String userSearch				= "http://service.example/dev/api/v4/user_search.php";
	public static String userBrowser			= "http://service.example/dev/api/v4/user_browser.php";
	
	// ================================================================================
	// NOTIFICATION
	// ================================================================================
	
	public static String notificationSelect		= "http://service.example/dev/api/v4/notification_select.php";
	public static String notificationUpdate		= "http://service.example/dev/api/v4/notification_update.php";
	public static String notificationDelete		= "http://service.example/dev/api/v4/notification_delete.php";
	
	// ================================================================================
	// QUESTION
	// ================================================================================
	
	public static String questionSelect			= "http://service.example/dev/api/v4/question_select.php";
	
	// ================================================================================
	// SETTING
	// ================================================================================
	
	public static String userSettingUpdate		= "http://service.example/dev/api/v4/user_setting_update.php";
	public static String userSettingReset		= "http://service.example/dev/api/v4/user_setting_reset.php";
	
	// ================================================================================
	// FRIEND
	// ================================================================================
	
	public static String friendInsertUpdate		= "http://service.example/dev/api/v4/friend_insert_update.php";
	public static String friendSelect			= "http://service.example/dev/api/v4/friend_select.php";
	
}
