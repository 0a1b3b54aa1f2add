/*
 * Runs the app once on storage named by the phone and sd system properties, prints the used share
 * of each storage from the main screen and saves a screenshot of it. An unset or empty property
 * means that storage is absent, and the card flag follows whether sd was given.
 */
package com.bellatia.sdcardmanager;

import android.widget.TextView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README): runs MainActivity on the storage given with -Dphone and -Dsd, prints the
 * main screen's cards and writes target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Unset properties read as empty strings.
        String phone = System.getProperty("phone", "");
        String sd = System.getProperty("sd", "");
        // Empty strings become null trees; the third argument is true only when a card path was
        // given.
        DeviceHost.setUp(phone.isEmpty() ? null : new File(phone), sd.isEmpty() ? null : new File(sd), !sd.isEmpty());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits so the storage figures are filled in before they are read.
        DeviceHost.waitForBackgroundWork();

        System.out.println("Phone:   " + text(activity, R.id.tv_phone_info) + "  (" + progress(activity, R.id.pb_phone) + " % used)");
        System.out.println("SD card: " + text(activity, R.id.tv_SD_card_info) + "  (" + progress(activity, R.id.pb_SD_card) + " % used)");
        // DeviceHost.screenshot returns the file it wrote, whose path is printed next.
        File screen = DeviceHost.screenshot(activity.getWindow().getDecorView(), "main");
        System.out.println("Screenshot: " + screen.getAbsolutePath());
    }

    private static CharSequence text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    private static int progress(MainActivity activity, int id) {
        // The bar's float progress is rounded to a whole percent; for example, 42.6 prints as 43.
        return Math.round(((CircularProgressBar) activity.findViewById(id)).getProgress());
    }
}
