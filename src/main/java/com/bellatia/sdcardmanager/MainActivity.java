/*
 * Builds the start screen from a view binding and shows how full the phone root and, when present,
 * the SD card root are, as two progress bars with info lines. The header search icon and every
 * tile route through onClick, which picks a screen by view id and hands it to show. Every screen
 * receives the same listener, so closing any of them re-runs initData. onCreate sets up views,
 * theme and listeners, then registers the media receiver that onDestroy unregisters, and finally
 * asks for storage access. onResume refreshes the cards.
 */
package com.bellatia.sdcardmanager;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.desasdk.ads.AdmobAds;
import com.desasdk.callback.OnAnyScreenActionListener;
import com.desasdk.helper.AnimationHelper;
import com.desasdk.helper.ThemeHelper;
import com.desasdk.util.DialogUtils;
import com.desasdk.util.FileUtils;
import com.desasdk.util.NumberUtils;
import com.desasdk.util.StringUtils;
import com.desasdk.view.popup.PopupView;
import com.bellatia.sdcardmanager.databinding.ActivityMainBinding;
import com.bellatia.sdcardmanager.dialog.DialogAnalyzeStorage;
import com.bellatia.sdcardmanager.dialog.DialogFileManager;
import com.bellatia.sdcardmanager.dialog.DialogListFiles;
import com.bellatia.sdcardmanager.dialog.DialogSearch;
import com.bellatia.sdcardmanager.dialog.categories.DialogApps;
import com.bellatia.sdcardmanager.dialog.categories.DialogImages;
import com.bellatia.sdcardmanager.dialog.categories.DialogMusic;
import com.bellatia.sdcardmanager.dialog.categories.DialogVideos;
import com.bellatia.sdcardmanager.receiver.SystemBroadcastReceiver;

import java.io.File;

/**
 * The start screen: the phone and SD card cards with their used space, and the tiles that open
 * each screen of the app. Every screen it opens refreshes the cards when it closes.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Set first in onCreate; initUI, initTheme, initListener and initData all reach their views
     * through it, so none of them may run before inflate.
     */
    private ActivityMainBinding binding;
    /**
     * One instance lives as long as the activity, so the receiver registered in onCreate is the
     * same object onDestroy unregisters; unregistering an instance that was never registered
     * throws IllegalArgumentException.
     */
    private final SystemBroadcastReceiver systemBroadcastReceiver = new SystemBroadcastReceiver();

    /**
     * Passed to every screen opened from onClick; only its dismissal matters to this screen.
     */
    private final OnAnyScreenActionListener onAnyScreenActionListener = new OnAnyScreenActionListener() {
        @Override
        public void anyAction() {

        }

        // A dialog on top does not pause the activity, so onResume does not run when a screen
        // closes; this call is what updates the cards after file work inside a screen has changed
        // the used space.
        @Override
        public void onDismiss() {
            initData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screens are dialogs given their listeners and lists when they are made, which no
        // saved state can hold, so a restored activity starts at this screen instead of
        // re-creating them. A rotation keeps the activity (configChanges in the manifest).
        super.onCreate(null);
        // Inflated before setContentView and before the init steps, which all look up views
        // through the binding.
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initUI();
        initTheme();
        initListener();
        // Registered once per activity instance, paired with the single unregister in onDestroy.
        registerSystemBroadcastReceiver();
        // Returns at once when access is already held; otherwise the settings page or the
        // permission dialog comes over this screen.
        requestStorageAccess();
        // The banner fills binding.layoutAd using the unit id from string resources; nothing else
        // on this screen reads that layout.
        AdmobAds.loadAdmobBannerFill(this, binding.layoutAd, getString(R.string.ads_id_banner_main));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs after the storage access screen returns.
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate; without it,
        // Android reports a leaked receiver for the destroyed activity.
        unregisterReceiver(systemBroadcastReceiver);
        super.onDestroy();
    }

    private void initUI() {
        // The header layout has a left icon, and the start screen has nothing to go back to, so
        // that icon is removed from the layout.
        binding.header.findViewById(R.id.iv_left).setVisibility(View.GONE);
        ((TextView) binding.header.findViewById(R.id.tv_title)).setText(R.string.app_name);
        // The header's right icon becomes the search button; its id iv_right is the one onClick
        // matches to open search.
        ImageView ivSearch = binding.header.findViewById(R.id.iv_right);
        ivSearch.setImageResource(R.drawable.ic_search);
        ivSearch.setOnClickListener(this);
    }

    private void initTheme() {
        // Only the background, the header, the four cards and the texts of the phone and SD card
        // cards are themed here; the category tiles get no theme call.
        ThemeHelper.setBackground(this, binding.layoutParent);
        ThemeHelper.setBackgroundHeader(this, binding.header);
        ThemeHelper.setBackgroundListItem(this, binding.layoutPhoneInside);
        ThemeHelper.setBackgroundListItem(this, binding.layoutSDCardInside);
        ThemeHelper.setBackgroundListItem(this, binding.layoutAnalyzeStorageInside);
        ThemeHelper.setBackgroundListItem(this, binding.layoutRecentFilesInside);
        ThemeHelper.setTextViewBlack(this, binding.tvPhone);
        ThemeHelper.setTextViewGray(this, binding.tvPhoneInfo);
        ThemeHelper.setTextViewBlack(this, binding.tvSDCard);
        ThemeHelper.setTextViewGray(this, binding.tvSDCardInfo);
    }

    /**
     * Fills the phone and SD card cards: used percent from the root's total and free space, and
     * the info line. Without a card, its card shows 0 % and the no-card text.
     */
    private void initData() {
        File phoneRoot = new File(FileUtils.getRootDirectory());
        // Used bytes are total minus free. For example, a 64 GB total with 16 GB free gives 48 GB
        // used, which is 75 % of the total.
        binding.pbPhone.setProgress(NumberUtils.getCent(phoneRoot.getTotalSpace(), phoneRoot.getTotalSpace() - phoneRoot.getFreeSpace()));
        binding.tvPhoneInfo.setText(FileUtils.getInternalInfo(this));

        // A null or empty path means there is no card; onClick makes the same isStringNull check
        // before opening the card's file manager.
        String SDCardRoot = FileUtils.getSDCardRootDirectory();
        if (StringUtils.isStringNull(SDCardRoot)) {
            // Reset to 0 so that a card removed since the last refresh does not leave its old fill
            // on the bar.
            binding.pbSDCard.setProgress(0);
            binding.tvSDCardInfo.setText(getString(R.string.no_SD_card));
        } else {
            File SDCardRootFile = new File(SDCardRoot);
            // The same used-share sum as for the phone, taken on the file system that holds the
            // card's root.
            binding.pbSDCard.setProgress(NumberUtils.getCent(SDCardRootFile.getTotalSpace(), SDCardRootFile.getTotalSpace() - SDCardRootFile.getFreeSpace()));
            binding.tvSDCardInfo.setText(FileUtils.getSDCardInfo(this));
        }
    }

    private void initListener() {
        // Every tile shares this activity as its listener and onClick tells them apart by view id,
        // so a new tile needs a line here and a branch there.
        binding.layoutPhoneInside.setOnClickListener(this);
        binding.layoutSDCardInside.setOnClickListener(this);
        binding.layoutAnalyzeStorageInside.setOnClickListener(this);
        binding.layoutRecentFilesInside.setOnClickListener(this);
        binding.layoutImages.setOnClickListener(this);
        binding.layoutVideos.setOnClickListener(this);
        binding.layoutAudioFiles.setOnClickListener(this);
        binding.layoutDownloads.setOnClickListener(this);
        binding.layoutAPKFiles.setOnClickListener(this);
        binding.layoutApps.setOnClickListener(this);
    }

    /**
     * SystemBroadcastReceiver passes the media broadcasts on to the open screens. Media intents
     * carry a file: uri, so the filter needs that scheme to match them.
     */
    private void registerSystemBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_CHECKING);
        filter.addAction(Intent.ACTION_MEDIA_NOFS);
        filter.addAction(Intent.ACTION_MEDIA_SHARED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE);
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        // The flag argument of registerReceiver exists from Android 13 (TIRAMISU);
        // RECEIVER_EXPORTED lets broadcasts sent from outside the app, such as the system's media
        // broadcasts, reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(systemBroadcastReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(systemBroadcastReceiver, filter);
        }
    }

    /**
     * The screens list, copy, delete and rename with java.io.File, so they need access to all
     * files: the all-files access screen from Android 11, the storage permissions before.
     */
    private void requestStorageAccess() {
        // From Android 11 (R), all-files access is a special setting that only the user can grant
        // in Settings; this intent opens that setting for this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                // The package: uri points the settings screen at this app rather than at the list
                // of all apps.
                startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + getPackageName())));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the write permission is checked, but read and write are requested together;
            // below M there is no branch, because both permissions are granted at install.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The click animation runs for every tapped view before the id is tested, including ids
        // that no branch matches.
        AnimationHelper.setAnimationClick(v);
        int id = v.getId();
        if (id == R.id.iv_right) {
            show(new DialogSearch(onAnyScreenActionListener));
        } else if (id == R.id.layout_phone_inside) {
            // The phone's file manager opens at FileUtils.getRootDirectory, the same root that
            // initData measures.
            show(new DialogFileManager(FileUtils.getRootDirectory(), onAnyScreenActionListener));
        } else if (id == R.id.layout_SD_card_inside) {
            // With no card, a popup asks for one, as on the analyze storage screen.
            if (StringUtils.isStringNull(FileUtils.getSDCardRootDirectory())) {
                PopupView popupView = new PopupView(this);
                popupView.show();
                // No screen opens in this branch, so onDismiss and initData do not run after the
                // popup.
                popupView.setDone(getString(R.string.please_insert_SD_card), getString(R.string.ok));
            } else {
                show(new DialogFileManager(FileUtils.getSDCardRootDirectory(), onAnyScreenActionListener));
            }
        } else if (id == R.id.layout_images) {
            show(new DialogImages(onAnyScreenActionListener));
        } else if (id == R.id.layout_videos) {
            show(new DialogVideos(onAnyScreenActionListener));
        } else if (id == R.id.layout_audio_files) {
            show(new DialogMusic(onAnyScreenActionListener));
        } else if (id == R.id.layout_downloads) {
            String root = FileUtils.getRootDirectory();
            // Environment.DIRECTORY_DOWNLOADS is the standard "Download" folder name; the file
            // manager receives both the phone root and that folder under it.
            show(new DialogFileManager(root, new File(root, Environment.DIRECTORY_DOWNLOADS), onAnyScreenActionListener));
        } else if (id == R.id.layout_analyze_storage_inside) {
            show(new DialogAnalyzeStorage(onAnyScreenActionListener));
        } else if (id == R.id.layout_recent_files_inside) {
            // Newest first, at most 100 rows, and no sort so the order stays.
            show(new DialogListFiles(1, getString(R.string.recent_files), false, MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE},
                    MediaStore.Files.FileColumns.DATE_ADDED + " DESC", 0, 100, null, onAnyScreenActionListener));
        } else if (id == R.id.layout_APK_files) {
            // Uses the same media query, columns and newest-first order as recent files. The
            // differences are true as the third argument, 0 where recent files passes 100, and a
            // filter on the apk extension.
            show(new DialogListFiles(1, getString(R.string.APK_files), true, MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE},
                    MediaStore.Files.FileColumns.DATE_ADDED + " DESC", 0, 0, new String[]{"apk"}, onAnyScreenActionListener));
        } else if (id == R.id.layout_apps) {
            show(new DialogApps(onAnyScreenActionListener));
        }
    }

    /**
     * Shows the screen unless one of its kind is open already.
     */
    private void show(DialogFragment screen) {
        // The tag is the class's simple name, so all screens of one class share a tag; that is how
        // a quick second tap on the same tile is kept from opening a second copy.
        String tag = screen.getClass().getSimpleName();
        if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), tag)) {
            // Shown through the activity's fragment manager, so the screen sits over the start
            // screen and closing it returns here.
            screen.show(getSupportFragmentManager(), tag);
        }
    }
}
