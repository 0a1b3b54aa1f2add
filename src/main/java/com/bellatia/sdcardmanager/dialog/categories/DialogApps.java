/*
 * Lists the device's launchable apps in a dialog and lets the user open or uninstall any of them
 * except this app. onCreateDialog builds and shows the dialog, sets up the header, background and
 * list, then loads a banner ad. Tapping an item opens a popup menu. Choosing uninstall starts the
 * uninstall screen with the tapped position as the request code, and onActivityResult uses that
 * code to remove the entry once the package is gone. Dismissing the dialog notifies the listener
 * passed to the constructor.
 */
package com.bellatia.sdcardmanager.dialog.categories;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.desasdk.ads.AdmobAds;
import com.desasdk.callback.OnAnyScreenActionListener;
import com.desasdk.callback.OnItemClickListener;
import com.desasdk.helper.AnimationHelper;
import com.desasdk.helper.HeaderHelper;
import com.desasdk.helper.IntentHelper;
import com.desasdk.helper.ThemeHelper;
import com.desasdk.helper.ToastHelper;
import com.desasdk.util.AppUtils;
import com.desasdk.util.DialogUtils;
import com.bellatia.sdcardmanager.R;
import com.bellatia.sdcardmanager.adapter.AppAdapter;

import java.util.List;

public class DialogApps extends DialogFragment implements OnItemClickListener {

    private Activity activity;
    private Dialog dialog;
    private RecyclerView rv;
    /**
     * Holds the adapter's rows. Positions in this list double as request codes, so it must match
     * the order the adapter shows.
     */
    private List<ResolveInfo> listData;
    private AppAdapter adapter;
    private final OnAnyScreenActionListener onAnyScreenActionListener;

    public DialogApps(OnAnyScreenActionListener onAnyScreenActionListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_recycler_view);
        dialog.show();
        initUI();
        initTheme();
        // Must run after initUI, because it attaches the adapter to rv, which initUI looks up.
        initData();
        AdmobAds.loadAdmobBannerFill(activity, dialog.findViewById(R.id.layout_ad), getString(R.string.ads_id_banner_apps));
        return dialog;
    }

    private void initUI() {
        rv = dialog.findViewById(R.id.rv);
        HeaderHelper.setup(
                activity,
                dialog.findViewById(R.id.header),
                R.drawable.ic_arrow_left,
                v -> {
                    AnimationHelper.setAnimationClick(v);
                    DialogApps.this.dismiss();
                },
                getString(R.string.apps)
        );
    }

    private void initTheme() {
        ThemeHelper.setBackground(
                activity,
                dialog.findViewById(R.id.layout_parent)
        );
    }

    private void initData() {
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Each result is one launcher activity, so a package with two launcher activities appears
        // twice.
        listData = activity.getPackageManager().queryIntentActivities(mainIntent, 0);
        adapter = new AppAdapter(activity, listData);
        adapter.setOnItemClickListener(DialogApps.this);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
    }

    // The request code is the list position of the app whose uninstall was requested
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ResolveInfo resolveInfo = listData.get(requestCode);
        // resultCode is ignored. Instead the package is checked directly, so a cancelled uninstall
        // leaves the row in place, and a successful one removes it.
        if (!AppUtils.isAppInstalled(activity, resolveInfo.activityInfo.packageName)) {
            // Removing by index shifts every later row down by one. For example, after removing
            // position 3, the row that was at 4 is now at 3.
            listData.remove(requestCode);
            adapter.notifyDataSetChanged();
            ToastHelper.toastLong(activity, String.format(getString(R.string.uninstalled_s), resolveInfo.loadLabel(activity.getPackageManager()).toString()));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(View v, int position) {
        ResolveInfo resolveInfo = listData.get(position);
        // This app's own entry gets no menu, so a tap on it does nothing.
        if (!resolveInfo.activityInfo.packageName.equals(activity.getPackageName())) {
            PopupMenu popup = new PopupMenu(activity, v);
            popup.getMenu().add(getString(R.string.open));
            popup.getMenu().add(getString(R.string.uninstall));
            popup.setOnMenuItemClickListener(item -> {
                // The menu items were added without ids, so the chosen action is identified by
                // comparing titles.
                if (getString(R.string.open).contentEquals(item.getTitle())) {
                    IntentHelper.openOtherApp(activity, resolveInfo.activityInfo.packageName);
                } else if (getString(R.string.uninstall).contentEquals(item.getTitle())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // This replaces the ACTION_VIEW set just above, so the intent is sent as
                    // ACTION_DELETE on the package URI.
                    intent.setAction(Intent.ACTION_DELETE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + resolveInfo.activityInfo.packageName));
                    // The tapped position is passed as the request code, and onActivityResult
                    // reads it back as an index into listData.
                    startActivityForResult(intent, position);
                }
                return true;
            });
            popup.show();
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener is told before the base class finishes dismissing the fragment.
        onAnyScreenActionListener.onDismiss();
        super.onDismiss(dialog);
    }

}
