/*
 * A Robolectric test of the Apps screen. It installs two launcher apps through DeviceHost, opens
 * Apps from the main screen's tile, and reads the package names off the list rows. Tapping a row
 * brings up a popup menu, and pick fires one of its items directly: item 0 opens the app and item
 * 1 starts the uninstall. The test answers the uninstall request by hand, once with a cancel and
 * once with success after removing the package.
 */
package com.bellatia.sdcardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.sdcardmanager.dialog.categories.DialogApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * Apps: the launcher apps the package manager lists, opening one and uninstalling one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    /** The package names the list shows, in order. */
    private static String packages(RecyclerView rv) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.append(((TextView) Ui.row(rv, i).findViewById(R.id.tv_app_info)).getText()).append(' ');
        }
        // Names are joined with single spaces and trimmed, so three rows read as "a b c".
        return names.toString().trim();
    }

    /** Taps the row at position and picks the item at index of the menu it shows. */
    private static void pick(RecyclerView rv, int position, int index) {
        Ui.tap(Ui.row(rv, position));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The menu item's listener is called directly rather than through a drawn menu, then
        // background work is awaited so that any list reload ends first.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(index));
        DeviceHost.waitForBackgroundWork();
    }

    @Test
    public void listsOpensAndUninstallsApps() throws Exception {
        // Notes is installed before Clock, yet the list shows clock before notes, so its order
        // does not follow install order.
        DeviceHost.installLauncherApp("org.example.notes", "Notes");
        DeviceHost.installLauncherApp("org.example.clock", "Clock");
        // No storage trees and no card; the Apps screen needs neither.
        MainActivity activity = Ui.start(null, null, false);
        ShadowActivity shadowActivity = shadowOf(activity);

        DialogApps apps = Ui.open(activity, R.id.layout_apps, DialogApps.class);
        RecyclerView rv = apps.getDialog().findViewById(R.id.rv);
        assertEquals("com.bellatia.sdcardmanager org.example.clock org.example.notes", packages(rv));
        assertEquals("Clock", ((TextView) Ui.row(rv, 1).findViewById(R.id.tv_app_title)).getText().toString());
        // The app's own row offers nothing.
        Ui.tap(Ui.row(rv, 0));
        assertNull(ShadowPopupMenu.getLatestPopupMenu());

        // Row 2 is org.example.notes, and item 0 launches it with ACTION_MAIN.
        pick(rv, 2, 0);
        Intent open = shadowActivity.getNextStartedActivity();
        assertEquals("org.example.notes", open.getComponent().getPackageName());
        assertEquals(Intent.ACTION_MAIN, open.getAction());

        // An uninstall that is cancelled keeps the row; once the package is gone the row goes.
        pick(rv, 1, 1);
        ShadowActivity.IntentForResult uninstall = shadowActivity.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, uninstall.intent.getAction());
        assertEquals("package:org.example.clock", uninstall.intent.getDataString());
        // A cancelled result, with the package still installed, leaves all rows in place and shows
        // no toast.
        shadowActivity.receiveResult(uninstall.intent, Activity.RESULT_CANCELED, null);
        DeviceHost.waitForBackgroundWork();
        assertEquals("com.bellatia.sdcardmanager org.example.clock org.example.notes", packages(rv));
        assertNull(ShadowToast.getTextOfLatestToast());

        pick(rv, 1, 1);
        uninstall = shadowActivity.getNextStartedActivityForResult();
        // The package is removed before the OK result arrives, as after a real uninstall; the list
        // then loses the row and a toast names the app by its label.
        shadowOf(activity.getPackageManager()).deletePackage("org.example.clock");
        shadowActivity.receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        DeviceHost.waitForBackgroundWork();
        assertEquals("com.bellatia.sdcardmanager org.example.notes", packages(rv));
        assertEquals("Clock has been uninstalled", ShadowToast.getTextOfLatestToast());
    }
}
