/*
 * Checks the main screen's storage cards and which open screen outlives re-creation of the
 * activity. Before MainActivity is built with Robolectric, DeviceHost.setUp points phone storage
 * at a temporary folder with no SD card. Card values are read only after
 * DeviceHost.waitForBackgroundWork returns. The rotation case keeps one ActivityController and
 * reads the current activity from it after each change.
 */
package com.bellatia.sdcardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.res.Configuration;
import android.widget.TextView;

import com.bellatia.sdcardmanager.dialog.DialogAnalyzeStorage;
import com.desasdk.util.FileSizeUtils;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The start screen: the storage cards and the SD card without a card.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder input = new TemporaryFolder();

    @Test
    public void cardsShowTheStorageAndNoCard() throws Exception {
        Files.write(input.newFile("a.txt").toPath(), new byte[4096]);
        DeviceHost.setUp(input.getRoot(), null, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The card values below are read only after this wait.
        DeviceHost.waitForBackgroundWork();

        File root = DeviceHost.getPhoneRoot();
        assertTrue(new File(root, "a.txt").isFile());
        long total = root.getTotalSpace();
        // Expected percent used; for example, a total of 100 GB with 40 GB free gives 60. The
        // progress bar is compared with a delta of 1.
        float used = (total - root.getFreeSpace()) * 100f / total;
        assertEquals(used, ((CircularProgressBar) activity.findViewById(R.id.pb_phone)).getProgress(), 1f);
        String info = ((TextView) activity.findViewById(R.id.tv_phone_info)).getText().toString();
        assertTrue(info, info.endsWith(" / " + FileSizeUtils.getFileSizeString(total)));

        // With no SD card, the card shows zero progress and the no_SD_card text.
        assertEquals(0f, ((CircularProgressBar) activity.findViewById(R.id.pb_SD_card)).getProgress(), 0f);
        assertEquals(activity.getString(R.string.no_SD_card), ((TextView) activity.findViewById(R.id.tv_SD_card_info)).getText().toString());

        // Tapping the SD card entry without a card shows a popup asking for one instead of opening
        // a screen.
        activity.findViewById(R.id.layout_SD_card_inside).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(activity.getString(R.string.please_insert_SD_card),
                ((TextView) popup.findViewById(R.id.desasdk_tv_message)).getText().toString());
    }

    /** A rotation keeps the open screen; a restored process starts from the main screen. */
    @Test
    public void openScreenSurvivesRotationAndRestore() throws Exception {
        DeviceHost.setUp(input.getRoot(), null, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Ui.open(controller.get(), R.id.layout_analyze_storage_inside, DialogAnalyzeStorage.class);
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange hands the landscape configuration to the same controller; the
        // analyze screen must still be registered afterwards.
        controller.configurationChange(landscape);
        assertNotNull(Ui.find(controller.get().getSupportFragmentManager(), DialogAnalyzeStorage.class));

        // recreate follows; controller.get() is read again after it because the controller returns
        // its current activity.
        controller.recreate();
        DeviceHost.waitForBackgroundWork();
        assertNull(Ui.find(controller.get().getSupportFragmentManager(), DialogAnalyzeStorage.class));
    }
}
