/*
 * Shows a list of apps, one row per AppItem, and reacts to a tap on a row. Items go in through
 * add(), which fills a private list that getCount and getItem read. getView inflates a new row for
 * each position and fills it from that item. A tap opens the app's store page by package name,
 * then posts the app id to the app update address on a background thread.
 */
package com.pelvitec.sdk.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.adapter.model.AppItem;
import com.pelvitec.sdk.connector.API;
import com.pelvitec.sdk.connector.APIConnector;
import com.pelvitec.sdk.connector.KEY;
import com.pelvitec.sdk.controller.IntentController;
import com.pelvitec.sdk.photo.PhotoLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewHolder")
public class AppAdapter extends ArrayAdapter<AppItem> {

	/**
	 * Read by getCount and getItem; only add() keeps it in step with the superclass's own list.
	 */
	private List<AppItem> arrayList = new ArrayList<>();
	private Activity activity;

	public AppAdapter(Activity activity) {
		// Layout id 0 is passed because getView inflates R.layout.ui_list_item_app itself.
		super(activity, 0);
		this.activity = activity;
	}

	@Override
	public void add(AppItem object) {
		arrayList.add(object);
		super.add(object);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public AppItem getItem(int index) {
		return arrayList.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.ui_list_item_app, parent, false);

		// initView
		final RelativeLayout rlAppItem = (RelativeLayout) v.findViewById(R.id.rlAppItem);
		final ImageView ivAppAvatar = (ImageView) v.findViewById(R.id.ivAppAvatar);
		final TextView tvAppName = (TextView) v.findViewById(R.id.tvAppName);
		final TextView tvAppInfo = (TextView) v.findViewById(R.id.tvAppInfo);
		final TextView tvAppCountView = (TextView) v.findViewById(R.id.tvAppCountView);

		final AppItem item = getItem(position);

		PhotoLoader.loadPhotoOrigin(item.appAvatar, ivAppAvatar, activity);
		tvAppName.setText(item.appName);
		tvAppInfo.setText(item.appInfo);
		tvAppCountView.setText(item.appCountDownloads);

		rlAppItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vOpenAppOnGooglePlay(activity, item.appId, item.appPackage);
			}
		});

		return v;
	}

	/**
	 * The store page opens first, on the calling thread; the POST runs on a new thread so the
	 * network call does not block the UI. For appId "42" the body is "appId=42".
	 */
	private void vOpenAppOnGooglePlay(final Activity activity, final String appId, final String appPackage) {
		IntentController.openAppOnGooglePlay(activity, appPackage);

		new Thread(new Runnable() {
			@Override
			public void run() {
				String data = KEY.appId + "=" + appId;
				APIConnector.post(activity, API.appUpdate, data);
			}
		}).start();
	}
}
