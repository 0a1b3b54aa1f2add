package com.bellatia.sdcardmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.sdcardmanager.dialog.picker.DialogFolderPicker;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Drives the app the way a user does in the tests: starts it, taps views and texts, and finds the
 * screen (DialogFragment) that is open.
 */
public class Ui {

    /** Prepares the device (DeviceHost.setUp) and starts MainActivity with its work done. */
    public static MainActivity start(File phoneTree, File sdTree, boolean sdCard) throws Exception {
        DeviceHost.setUp(phoneTree, sdTree, sdCard);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeviceHost.waitForBackgroundWork();
        return activity;
    }

    /** Taps a view and lets the work it starts finish. */
    public static void tap(View view) {
        view.performClick();
        DeviceHost.waitForBackgroundWork();
    }

    /** Long-presses a view and lets the work it starts finish. */
    public static void longPress(View view) {
        view.performLongClick();
        DeviceHost.waitForBackgroundWork();
    }

    /** Taps the main screen's view with this id and returns the screen it opened. */
    public static <T extends DialogFragment> T open(MainActivity activity, int id, Class<T> screen) {
        tap(activity.findViewById(id));
        return find(activity.getSupportFragmentManager(), screen);
    }

    /** The shown screen of this class, searched through the child screens too; null if none. */
    public static <T extends DialogFragment> T find(FragmentManager fragmentManager, Class<T> screen) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (screen.isInstance(fragment)) {
                return screen.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), screen);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The popup, menu or sheet shown last. */
    public static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the shown TextView with this text in the latest popup, menu or sheet. */
    public static void tapText(String text) {
        tapText(latestDialog().getWindow().getDecorView(), text);
    }

    /** Taps the shown TextView with this text under root. */
    public static void tapText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("No text \"" + text + "\" on screen");
        }
        tap(view);
    }

    /** The shown TextView with this text under root, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The item view of a list at this position, laid out first. */
    public static View row(RecyclerView recyclerView, int position) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 320, 4000);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("No row " + position);
        }
        return holder.itemView;
    }

    /**
     * Picks the phone root's folder of this name in the shown folder picker, and removes it after
     * Select and before the copy starts, as a pulled card would, so every copy into it fails.
     * Returns the message then shown.
     */
    public static String pickRemovedFolder(FragmentActivity activity, String name) {
        DialogFolderPicker picker = find(activity.getSupportFragmentManager(), DialogFolderPicker.class);
        ImagesTest.tapRow(picker.getDialog().getWindow().getDecorView(), name);
        findText(latestDialog().getWindow().getDecorView(), activity.getString(R.string.select)).performClick();
        if (!new File(DeviceHost.getPhoneRoot(), name).delete()) {
            throw new AssertionError("Can't remove " + name);
        }
        DeviceHost.waitForBackgroundWork();
        return ((TextView) latestDialog().findViewById(R.id.desasdk_tv_message)).getText().toString();
    }
}
