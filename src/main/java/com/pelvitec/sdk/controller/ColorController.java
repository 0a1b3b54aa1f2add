/*
 * Applies colors to views from three sources: the app color returned by AppSettings.getAppColor,
 * fixed colors from resources (backgr, gray, white), and values the caller passes. Icons are
 * tinted with a PorterDuff SRC_IN color filter, text by its text color and plain views by their
 * background. Some overloads take a color resource id and resolve it, while others take a ready
 * ARGB value, so check which one a method expects. changeAppColor instead opens a color picker
 * sheet for the user.
 */
package com.pelvitec.sdk.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.setting.AppSettings;
import com.pelvitec.sdk.view.ActionSheetColorPicker;

public class ColorController {

	// ==================================================================
	// changeAppColor
	// ==================================================================
	public static void changeAppColor(final Activity activity) {
		ActionSheetColorPicker actionSheetColorPicker = new ActionSheetColorPicker(activity);
		actionSheetColorPicker.setTitle(activity.getString(R.string.favoriteColor));
		// setChangeAppColor is called before show() so the mode is set when the sheet appears.
		actionSheetColorPicker.setChangeAppColor();
		actionSheetColorPicker.show();
	}

	// ==================================================================
	// vSetBackgroundMainColor
	// ==================================================================
	/**
	 * vSetBackgroundMainColor
	 * 
	 * @param activity
	 * @param v
	 */
	public static void vSetBackgroundColor(Activity activity, View v) {
		// The app color is read once per call; a view styled earlier keeps its old color until
		// this is called again.
		v.setBackgroundColor(AppSettings.getAppColor(activity));
	}

	/**
	 * vSetBackgroundBodyColor
	 */
	public static void vSetBackgroundBody(Activity activity, View v) {
		v.setBackgroundColor(activity.getResources().getColor(R.color.backgr));
	}

	/**
	 * color is an ARGB value used as is; activity is not used.
	 */
	public static void vSetBackgroundColor(Activity activity, View v, int color) {
		v.setBackgroundColor(color);
	}

	// ==================================================================
	// vSetColorButton
	// ==================================================================
	/**
	 * setColorButton
	 * 
	 * @param context
	 * @param bt
	 */
	public static void setColorButton(Context context, Button bt) {
		// Only the button's text takes the app color; its background is left as it is.
		bt.setTextColor(AppSettings.getAppColor(context));
	}

	// ==================================================================
	// vSetColorHint
	// ==================================================================
	/**
	 * vSetColorHint
	 * 
	 * @param context
	 * @param et
	 */
	public static void vSetColorHint(Context context, EditText et) {
		et.setHintTextColor(context.getResources().getColor(R.color.gray));
	}

	// ==================================================================
	// vSetTintColor
	// ==================================================================
	/**
	 * vSetTintColor
	 * 
	 * @param context
	 * @param iv
	 * @param color
	 */
	public static void vSetTintColor(Context context, ImageView iv, int color) {
		// color is a color resource id resolved through getResources().getColor; an id that does
		// not exist throws Resources.NotFoundException.
		iv.setColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_IN);
	}

	// ==================================================================
	// vSetTintColor
	// ==================================================================
	/**
	 * vSetTintColor
	 * 
	 * @param context
	 * @param ib
	 * @param color
	 */
	public static void vSetTintColor(Context context, ImageButton ib, int color) {
		// Same as the ImageView overload: color must be a resource id, not an ARGB value.
		ib.setColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_IN);
	}

	// ==================================================================
	// vSetTintColor
	// ==================================================================
	/**
	 * vSetTintColor
	 * 
	 * @param context
	 * @param iv
	 */
	public static void vSetTintColor(Context context, ImageView iv) {
		// SRC_IN keeps the drawable's alpha and replaces its colors, so a black icon on a
		// transparent background becomes a solid app-colored icon with the same shape.
		iv.setColorFilter(AppSettings.getAppColor(context), PorterDuff.Mode.SRC_IN);
	}

	// ==================================================================
	// vSetTintColor
	// ==================================================================
	/**
	 * vSetTintColor
	 * 
	 * @param context
	 * @param ib
	 */
	public static void vSetTintColor(Context context, ImageButton ib) {
		ib.setColorFilter(AppSettings.getAppColor(context), PorterDuff.Mode.SRC_IN);
	}

	// ==================================================================
	// vSetTintColor
	// ==================================================================
	/**
	 * vSetTintColor
	 * 
	 * @param context
	 * @param tv
	 */
	public static void vSetTintColor(Context context, TextView tv) {
		// For a TextView the tint is applied as text color.
		tv.setTextColor(AppSettings.getAppColor(context));
	}

	// ==================================================================
	// vSetTintColorWhite
	// ==================================================================
	/**
	 * vSetTintColorWhite
	 * 
	 * @param context
	 * @param iv
	 */
	public static void vSetTintColorWhite(Context context, ImageView iv) {
		// Fixed white from resources, regardless of the app color.
		iv.setColorFilter(context.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
	}

	// ==================================================================
	// vSetTintColorGray
	// ==================================================================
	/**
	 * vSetTintColorGray
	 * 
	 * @param context
	 * @param iv
	 */
	public static void vSetTintColorGray(Context context, ImageView iv) {
		iv.setColorFilter(context.getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_IN);
	}

	// ==================================================================
	// vSetTintColorCustom
	// ==================================================================
	/**
	 * vSetTintColorCustom
	 * 
	 * @param iv
	 * @param colorCode
	 */
	public static void vSetTintColorCustom(ImageView iv, int colorCode) {
		// colorCode is a raw ARGB value with no resource lookup; for example, 0xFFFF0000 gives
		// opaque red.
		iv.setColorFilter(colorCode, PorterDuff.Mode.SRC_IN);
	}

}
