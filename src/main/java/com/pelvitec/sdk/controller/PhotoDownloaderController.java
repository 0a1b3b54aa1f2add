/*
 * Wraps Picasso to load an image from a URL, a File or a drawable resource into an ImageView. Each
 * request is fitted to the view once it is measured and scaled with centerInside, centerCrop or
 * neither. Each is also tagged with the context so requests can be paused, resumed or cancelled as
 * a group by that tag. String URL variants replace a null or empty URL with
 * API.defaultPhotoCorrupt. Most variants show ic_bigx_photo while loading and ic_bigx_broken on
 * failure, and the Callback variants report success or error to the caller.
 */
package com.pelvitec.sdk.controller;

import android.content.Context;
import android.widget.ImageView;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.connector.API;
import com.pelvitec.sdk.util.TextUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Loading and downloading image from network
 *
 */
public class PhotoDownloaderController {

	// ==================================================================
	// Load Photo
	// ==================================================================
	public static void loadPhoto(Context context, String photoUrl, ImageView iv, Callback callback) {
		
		// Picasso rejects an empty path with IllegalArgumentException, so a null or empty URL is
		// swapped for the fallback address first.
		if (TextUtils.isStringNull(photoUrl))
			photoUrl = API.defaultPhotoCorrupt;
			
		// centerInside keeps the whole image visible inside the view; the callback receives
		// onSuccess or onError when the load finishes.
		Picasso.with(context)
			.load(photoUrl)
			.placeholder(R.drawable.ic_bigx_photo)
			.error(R.drawable.ic_bigx_broken)
			.fit().centerInside()
			.tag(context)
			.into(iv, callback);
	}
	
	// ==================================================================
	// Load Photo
	// ==================================================================
	public static void loadPhoto(Context context, File file, ImageView iv, Callback callback) {
		Picasso.with(context)
			.load(file)
			.placeholder(R.drawable.ic_bigx_photo)
			.error(R.drawable.ic_bigx_broken)
			.fit().centerInside()
			.tag(context)
			.into(iv, callback);
	}
	
	// ==================================================================
	// Load Photo
	// ==================================================================
	public static void loadPhoto(Context context, File file, ImageView iv, Callback callback, boolean enablePlaceHolder) {
		// With enablePlaceHolder false, no placeholder or error drawable is set, only the loaded
		// image.
		if (enablePlaceHolder) {
			Picasso.with(context)
				.load(file)
				.placeholder(R.drawable.ic_bigx_photo)
				.error(R.drawable.ic_bigx_broken)
				.fit().centerInside()
				.tag(context)
				.into(iv, callback);
		} else {
			Picasso.with(context)
				.load(file)
				.fit().centerInside()
				.tag(context)
				.into(iv, callback);
		}
	}
	
	// ==================================================================
	// Load Photo
	// ==================================================================
	public static void loadPhoto(Context context, File file, ImageView iv, int defaultIcon) {
		// The caller's icon serves as both placeholder and error image.
		Picasso.with(context)
			.load(file)
			.placeholder(defaultIcon)
			.error(defaultIcon)
			.fit().centerInside()
			.tag(context)
			.into(iv);
	}
	
	// ==================================================================
	// Load Photo
	// ==================================================================
	public static void loadPhoto(Context context, File file, ImageView iv, boolean enablePlaceHolder) {
		// fit() without centerCrop or centerInside resizes to the view's exact bounds, so the
		// image can be stretched out of its aspect ratio.
		if (enablePlaceHolder) {
			Picasso.with(context)
				.load(file)
				.placeholder(R.drawable.ic_bigx_photo)
				.error(R.drawable.ic_bigx_broken)
				.fit()
				.tag(context)
				.into(iv);
		} else {
			Picasso.with(context)
				.load(file)
				.fit()
				.tag(context)
				.into(iv);
		}
	}
	
	// ==================================================================
	// Load Photo
	// ==================================================================
	public static void loadPhoto(Context context, int resourceId, ImageView iv, boolean enablePlaceHolder) {
		// resourceId is a drawable resource; centerCrop fills the view and crops what overflows.
		if (enablePlaceHolder) {
			Picasso.with(context)
				.load(resourceId)
				.placeholder(R.drawable.ic_bigx_photo)
				.error(R.drawable.ic_bigx_broken)
				.fit().centerCrop()
				.tag(context)
				.into(iv);
		} else {
			Picasso.with(context)
				.load(resourceId)
				.fit().centerCrop()
				.tag(context)
				.into(iv);
		}
	}
	
	// ==================================================================
	// Load Photo
	// ==================================================================
	public static void vLoadPhoto(Context context, String photoUrl, ImageView iv) {
		
		if (TextUtils.isStringNull(photoUrl))
			photoUrl = API.defaultPhotoCorrupt;
		
		// centerCrop fills the view and crops the overflow: a 400x200 image in a 100x100 view is
		// scaled by 0.5 to 200x100, then 50 pixels are cut from each side.
		Picasso.with(context)
			.load(photoUrl)
			.placeholder(R.drawable.ic_bigx_photo)
			.error(R.drawable.ic_bigx_broken)
			.fit().centerCrop()
			.tag(context)
			.into(iv);
	}
	
	// ==================================================================
	// Load Photo
	// ==================================================================
	public static void vLoadPhotoCenterInside(Context context, String photoUrl, ImageView iv) {
		// Same fallback as vLoadPhoto; centerInside instead scales the 400x200 example by 0.25 to
		// 100x50, leaving empty space above and below.
		if (TextUtils.isStringNull(photoUrl))
			photoUrl = API.defaultPhotoCorrupt;
		
		Picasso.with(context)
			.load(photoUrl)
			.placeholder(R.drawable.ic_bigx_photo)
			.error(R.drawable.ic_bigx_broken)
			.fit().centerInside()
			.tag(context)
			.into(iv);
	}
	
	// ==================================================================
	// Load Photo
	// ==================================================================
	public static void vLoadPhoto(Context context, File photoFile, ImageView iv) {
		// File variants skip the empty check; per Picasso, a null File makes no request and leaves
		// the placeholder shown.
		Picasso.with(context)
			.load(photoFile)
			.placeholder(R.drawable.ic_bigx_photo)
			.error(R.drawable.ic_bigx_broken)
			.fit().centerCrop()
			.tag(context)
			.into(iv);
	}
	
	// ==================================================================
	// Load Photo
	// ==================================================================
	public static void vLoadPhotoCenterInside(Context context, File photoFile, ImageView iv) {
		Picasso.with(context)
			.load(photoFile)
			.placeholder(R.drawable.ic_bigx_photo)
			.error(R.drawable.ic_bigx_broken)
			.fit().centerInside()
			.tag(context)
			.into(iv);
	}
	
	// ==================================================================
	// Load Photo
	// ==================================================================
	public static void vLoadPhoto(Context context, int resourceId, ImageView iv) {
		// Same as the resource overload above with placeholders enabled.
		Picasso.with(context)
			.load(resourceId)
			.placeholder(R.drawable.ic_bigx_photo)
			.error(R.drawable.ic_bigx_broken)
			.fit().centerCrop()
			.tag(context)
			.into(iv);
	}

	// ==================================================================
	// Load Photo from path
	// ==================================================================
	public static void vLoadPhotoFromPath(Context context, String path, ImageView iv) {
		// A file path, not a uri, so Picasso reads it as a file; no path shows the placeholder.
		Picasso.with(context)
			.load(TextUtils.isStringNull(path) ? null : new File(path))
			.placeholder(R.drawable.ic_bigx_photo)
			.error(R.drawable.ic_bigx_broken)
			.fit().centerCrop()
			.tag(context)
			.into(iv);
	}

}
