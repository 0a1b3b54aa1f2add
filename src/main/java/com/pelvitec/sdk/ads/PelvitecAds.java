/*
 * Decides what happens when the user leaves the app. The first time this runs while online, it
 * shows a sheet promoting more apps and then clears a stored flag so the sheet is not shown again.
 * After that, or when offline, it shows an exit confirmation dialog or simply finishes the
 * activity. The flag lives in private SharedPreferences named after the class, under keyAds.
 */
package com.pelvitec.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.pelvitec.sdk.R;
import com.pelvitec.sdk.controller.DialogController;
import com.pelvitec.sdk.controller.IntentController;
import com.pelvitec.sdk.setting.AppSettings;
import com.pelvitec.sdk.util.NetworkUtils;
import com.pelvitec.sdk.util.TextUtils;
import com.pelvitec.sdk.view.ActionSheet;

public class PelvitecAds {

	// ==================================================================
	// preferences name
	// ==================================================================
	private static String TAG = PelvitecAds.class.getSimpleName();

	// ==================================================================
	// config to admob banner
	// ==================================================================
	public static int timeDelayToHideAdmobBanner = 20000;

	
	// ==================================================================
	// preference key of the ads status
	// ==================================================================
	private static String keyAds = "keyAds";

	// ==================================================================
	// vAds Software When Exit
	// ==================================================================
	/**
	 * Ads software when exit
	 * 
	 * @param activity
	 * @param isShowDialogConfirm
	 */
	public static void vAdsSoftwareWhenExit(final Activity activity, boolean isShowDialogConfirm, InterstitialAd inAds, final String devName) {
		// The flag defaults to true, so an offline exit leaves the promotion pending for a later
		// online exit.
		if (isEnableAds(activity) && NetworkUtils.isInternetConnected(activity)) {
			ActionSheet actionSheet = new ActionSheet(activity);
			actionSheet.setMessage(activity.getString(R.string.adsMoreSoftware));
			actionSheet.setCancelable(false);
			actionSheet.addActionOk(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null or empty developer name falls back to the generic more-apps call.
					if (TextUtils.isStringNull(devName)) {
						IntentController.adsMoreApps(activity);
					} else {
						IntentController.adsMoreApps(activity, devName);
					}
				}
			});
			actionSheet.show();
			
			// Cleared as soon as the sheet is shown, whether OK is tapped or not; the activity is
			// not finished on this path.
			vSaveAdsStatus(activity, false);
		} else {
			// check enable confirm dialog when exit software
			if (isShowDialogConfirm && AppSettings.isShowConfirmExit(activity)) {
				// Reached only when the promotion is off or there is no connection, and only if
				// both the caller and AppSettings ask for confirmation.
				DialogController.vDialogExit(activity, inAds);
			} else {
				activity.finish();
			}
		}
	}

	// ==================================================================
	// vSaveAdsStatus
	// ==================================================================
	private static void vSaveAdsStatus(Context mContext, boolean isEnable) {
		SharedPreferences preferences = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		// commit() writes synchronously, so the flag is stored before this returns.
		preferences.edit().putBoolean(keyAds, isEnable).commit();
	}

	// ==================================================================
	// isEnableAds
	// ==================================================================
	private static boolean isEnableAds(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		return preferences.getBoolean(keyAds, true);
	}

}
