/*
 * Drives the images screen through Robolectric with native graphics, so Bitmap encoding and
 * decoding produce real pixels. Each test writes solid-colour image files with chosen modification
 * times into a temporary folder and starts MainActivity on it through Ui.start. It then opens
 * DialogImages from the main screen and acts only through taps, long presses and menu text.
 * Results are checked on the grid, on the files under DeviceHost.getPhoneRoot() and through
 * DeviceHost.isIndexed. The helpers at the end read grid state back and work the folder pickers:
 * names opens and dismisses each item's long-press menu, badges reads selection numbers, and
 * pickFolder and tapRow tap rows in pickers.
 */
package com.bellatia.sdcardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.sdcardmanager.dialog.categories.DialogImages;
import com.bellatia.sdcardmanager.dialog.picker.DialogFolderPicker;
import com.desasdk.dialog.DialogMediaSlider;
import com.desasdk.dialog.picker.DialogMediaFolderPicker;
import com.desasdk.util.FileSizeUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The images screen: grid, folder picker, slider, selection, menus, storage filter and sort.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest {

    /**
     * A fresh folder per test; its root, or subfolders of it, become the storage roots handed to
     * Ui.start.
     */
    @Rule
    public TemporaryFolder input = new TemporaryFolder();

    @Test
    public void gridFolderPickerAndSlider() throws Exception {
        File camera = new File(input.getRoot(), "DCIM/Camera");
        // Times 1, 2 and 3 make c newest and a oldest, so the default newest-first grid reads c,
        // b, a across both folders.
        image(camera, "a.png", Color.RED, 8, 1);
        image(new File(input.getRoot(), "Pictures"), "b.jpg", Color.GREEN, 8, 2);
        image(camera, "c.png", Color.BLUE, 8, 3);
        MainActivity activity = Ui.start(input.getRoot(), null, false);
        DialogImages screen = Ui.open(activity, R.id.layout_images, DialogImages.class);
        View root = screen.getDialog().getWindow().getDecorView();
        RecyclerView rv = root.findViewById(R.id.rv);
        assertEquals(Arrays.asList("c.png", "b.jpg", "a.png"), names(rv));

        // Tapping the title opens the media folder picker; choosing Camera narrows the grid to
        // that folder and puts its name in the title.
        Ui.tap(root.findViewById(R.id.layout_title));
        DialogMediaFolderPicker picker = Ui.find(activity.getSupportFragmentManager(), DialogMediaFolderPicker.class);
        tapRow(picker.getDialog().getWindow().getDecorView(), "Camera");
        assertEquals("Camera", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Arrays.asList("c.png", "a.png"), names(rv));

        Ui.tap(root.findViewById(R.id.layout_title));
        picker = Ui.find(activity.getSupportFragmentManager(), DialogMediaFolderPicker.class);
        // The all_photos row brings back the full grid from every folder.
        tapRow(picker.getDialog().getWindow().getDecorView(), activity.getString(R.string.all_photos));
        assertEquals(Arrays.asList("c.png", "b.jpg", "a.png"), names(rv));

        // Row 1 is b.jpg, so the slider title reads 2/3: the one-based position over the count.
        Ui.tap(Ui.row(rv, 1));
        DialogMediaSlider slider = Ui.find(activity.getSupportFragmentManager(), DialogMediaSlider.class);
        View sliderRoot = slider.getDialog().getWindow().getDecorView();
        assertEquals("2/3  b.jpg", ((TextView) sliderRoot.findViewById(R.id.desasdk_tv_title)).getText().toString());
        Bitmap photo = ((BitmapDrawable) ((ImageView) sliderRoot.findViewById(R.id.desasdk_iv_photo)).getDrawable()).getBitmap();
        // The ints are widened to doubles here, so the packed ARGB values are compared with a
        // delta of 2.
        assertEquals(Color.GREEN, photo.getPixel(0, 0), 2);
        // The test checks the deleted file by its path under DeviceHost.getPhoneRoot(), not under
        // the temporary folder, and also checks that its index entry is gone.
        Ui.tap(sliderRoot.findViewById(R.id.desasdk_iv_delete));
        File b = new File(DeviceHost.getPhoneRoot(), "Pictures/b.jpg");
        assertFalse(b.exists());
        assertFalse(DeviceHost.isIndexed(b));
        // The grid is read again only after the slider is closed.
        Ui.tap(sliderRoot.findViewById(R.id.desasdk_iv_close));
        assertEquals(Arrays.asList("c.png", "a.png"), names(rv));
    }

    @Test
    public void selectionNumbersInfoDeleteAndBack() throws Exception {
        File dir = new File(input.getRoot(), "Pictures");
        image(dir, "a.png", Color.RED, 8, 1);
        image(dir, "b.png", Color.GREEN, 8, 2);
        image(dir, "c.png", Color.BLUE, 8, 3);
        MainActivity activity = Ui.start(input.getRoot(), null, false);
        DialogImages screen = Ui.open(activity, R.id.layout_images, DialogImages.class);
        View root = screen.getDialog().getWindow().getDecorView();
        RecyclerView rv = root.findViewById(R.id.rv);
        TextView title = root.findViewById(R.id.tv_title);

        // A long press and then select enters selection mode with row 0, c.png, as number 1; after
        // that, plain taps on rows toggle selection.
        Ui.longPress(Ui.row(rv, 0));
        Ui.tapText(activity.getString(R.string.select));
        Ui.tap(Ui.row(rv, 1));
        Ui.tap(Ui.row(rv, 2));
        // Badges number the items in the order they were picked, here rows 0, 1 and 2.
        assertEquals(Arrays.asList("1", "2", "3"), badges(rv));
        // Deselecting the middle one moves the later number down.
        Ui.tap(Ui.row(rv, 1));
        assertEquals(Arrays.asList("1", null, "2"), badges(rv));
        assertEquals("2 selected", title.getText().toString());

        // While items are selected, iv_right opens the selection menu, and its info sheet sums the
        // selected sizes.
        Ui.tap(root.findViewById(R.id.iv_right));
        Ui.tapText(activity.getString(R.string.info));
        Dialog sheet = Ui.latestDialog();
        File c = new File(DeviceHost.getPhoneRoot(), "Pictures/c.png");
        File a = new File(DeviceHost.getPhoneRoot(), "Pictures/a.png");
        // Expected text: the count line, then the summed lengths of c and a, the two still
        // selected, formatted by FileSizeUtils.
        assertEquals("2 selected\n" + FileSizeUtils.getFileSizeString(c.length() + a.length()),
                ((TextView) sheet.findViewById(R.id.desasdk_tv_sheet_message)).getText().toString());
        sheet.dismiss();

        Ui.tap(root.findViewById(R.id.iv_right));
        Ui.tapText(activity.getString(R.string.delete));
        // Delete first asks for confirmation, with the count in the message; only ok removes the
        // files.
        assertEquals("Delete 2 items?", ((TextView) Ui.latestDialog().findViewById(R.id.desasdk_tv_message)).getText().toString());
        Ui.tapText(activity.getString(R.string.ok));
        assertFalse(c.exists() || a.exists());
        assertFalse(DeviceHost.isIndexed(c) || DeviceHost.isIndexed(a));
        assertEquals(Arrays.asList("b.png"), names(rv));
        // After the delete, selection mode has ended, so the title goes back to the all_photos
        // label.
        assertEquals(activity.getString(R.string.all_photos), title.getText().toString());

        // Back first clears a selection, then closes the screen.
        Ui.longPress(Ui.row(rv, 0));
        Ui.tapText(activity.getString(R.string.select));
        Ui.tap(root.findViewById(R.id.iv_left));
        // One item is left and it is unselected, so its badge is hidden.
        assertEquals(Arrays.asList((String) null), badges(rv));
        assertTrue(screen.getDialog().isShowing());
        Ui.tap(root.findViewById(R.id.iv_left));
        // The second back removes DialogImages from the fragment manager rather than just hiding
        // it.
        assertEquals(null, Ui.find(activity.getSupportFragmentManager(), DialogImages.class));
    }

    @Test
    public void longPressMenu() throws Exception {
        File dir = new File(input.getRoot(), "Pictures");
        image(dir, "a.png", Color.RED, 8, 1);
        image(dir, "b.png", Color.GREEN, 8, 2);
        new File(input.getRoot(), "Album").mkdir();
        MainActivity activity = Ui.start(input.getRoot(), null, false);
        DialogImages screen = Ui.open(activity, R.id.layout_images, DialogImages.class);
        View root = screen.getDialog().getWindow().getDecorView();
        RecyclerView rv = root.findViewById(R.id.rv);
        File a = new File(DeviceHost.getPhoneRoot(), "Pictures/a.png");
        File b = new File(DeviceHost.getPhoneRoot(), "Pictures/b.png");

        // With a at time 1 and b at time 2, row 1 is a.png, the target of the menu actions that
        // follow.
        Ui.longPress(Ui.row(rv, 1));
        Ui.tapText(activity.getString(R.string.open));
        DialogMediaSlider slider = Ui.find(activity.getSupportFragmentManager(), DialogMediaSlider.class);
        assertEquals("2/2  a.png", ((TextView) slider.getDialog().findViewById(R.id.desasdk_tv_title)).getText().toString());
        slider.dismiss();

        // The shadow records the activities the app starts, read back in order with
        // getNextStartedActivity.
        ShadowActivity shadow = shadowOf(activity);
        Ui.longPress(Ui.row(rv, 1));
        Ui.tapText(activity.getString(R.string.open_with));
        // Open with starts a chooser whose EXTRA_INTENT carries the ACTION_VIEW intent with the
        // image's uri and MIME type.
        Intent chooser = shadow.getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/png", view.getType());
        assertTrue(view.getData().toString().endsWith("a.png"));

        Ui.longPress(Ui.row(rv, 1));
        Ui.tapText(activity.getString(R.string.share));
        // Share is wrapped in a chooser as well; the inner ACTION_SEND carries the image in
        // EXTRA_STREAM.
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("a.png"));

        Ui.longPress(Ui.row(rv, 1));
        Ui.tapText(activity.getString(R.string.rename));
        Dialog popup = Ui.latestDialog();
        ((EditText) popup.findViewById(R.id.desasdk_et_input)).setText("z.png");
        // The positive button confirms the name typed into the input field; both the file and its
        // index entry must follow the rename.
        Ui.tap(popup.findViewById(R.id.desasdk_tv_positive));
        File z = new File(a.getParentFile(), "z.png");
        assertTrue(z.isFile() && !a.exists());
        assertTrue(DeviceHost.isIndexed(z) && !DeviceHost.isIndexed(a));
        // b stays ahead of z in the newest-first order, which matches z still holding a's older
        // time.
        assertEquals(Arrays.asList("b.png", "z.png"), names(rv));

        Ui.longPress(Ui.row(rv, 0));
        Ui.tapText(activity.getString(R.string.info));
        Dialog sheet = Ui.latestDialog();
        assertEquals("b.png", ((TextView) sheet.findViewById(R.id.desasdk_tv_sheet_title)).getText().toString());
        sheet.dismiss();

        Ui.longPress(Ui.row(rv, 0));
        Ui.tapText(activity.getString(R.string.move));
        // pickFolder taps Album and then select; the result dialog must report the size of the
        // file read at its new place.
        pickFolder(activity, "Album");
        assertEquals(activity.getString(R.string.move_completed_s, FileSizeUtils.getFileSizeString(new File(DeviceHost.getPhoneRoot(), "Album/b.png").length())),
                ((TextView) Ui.latestDialog().findViewById(R.id.desasdk_tv_message)).getText().toString());
        assertFalse(b.exists() || DeviceHost.isIndexed(b));
        // The moved photo leaves the grid even though it still exists under Album.
        assertEquals(Arrays.asList("z.png"), names(rv));

        // A move whose copy fails keeps the photo and asks.
        new File(DeviceHost.getPhoneRoot(), "Gone").mkdir();
        // Gone is made under the phone root for the picker to offer. The string returned by
        // Ui.pickRemovedFolder must equal confirm_keep_file_moving_s with z's size, and z must
        // still be a file afterwards.
        Ui.longPress(Ui.row(rv, 0));
        Ui.tapText(activity.getString(R.string.move));
        assertEquals(activity.getString(R.string.confirm_keep_file_moving_s, FileSizeUtils.getFileSizeString(z.length())), Ui.pickRemovedFolder(activity, "Gone"));
        assertTrue(z.isFile());
    }

    @Test
    public void filterByStorageAndSort() throws Exception {
        File phone = new File(input.getRoot(), "phone");
        // Sides 64, 8 and 32 set the size order, and times 1 to 4 make s newest. The sd folder is
        // passed as the second argument to Ui.start, with true as the third.
        image(phone, "b.png", Color.RED, 64, 1);
        image(phone, "c.png", Color.GREEN, 8, 2);
        image(phone, "a.png", Color.BLUE, 32, 3);
        File sd = new File(input.getRoot(), "sd");
        image(new File(sd, "DCIM"), "s.png", Color.BLACK, 8, 4);
        MainActivity activity = Ui.start(phone, sd, true);
        DialogImages screen = Ui.open(activity, R.id.layout_images, DialogImages.class);
        View root = screen.getDialog().getWindow().getDecorView();
        RecyclerView rv = root.findViewById(R.id.rv);
        // The default is newest first across both storages: s (4), a (3), c (2), b (1).
        assertEquals(Arrays.asList("s.png", "a.png", "c.png", "b.png"), names(rv));

        // iv_right_2 opens the storage filter menu; each choice reloads the grid.
        Ui.tap(root.findViewById(R.id.iv_right_2));
        Ui.tapText(activity.getString(R.string.SD_card));
        assertEquals(Arrays.asList("s.png"), names(rv));
        Ui.tap(root.findViewById(R.id.iv_right_2));
        Ui.tapText(activity.getString(R.string.phone));
        assertEquals(Arrays.asList("a.png", "c.png", "b.png"), names(rv));

        Ui.tap(root.findViewById(R.id.iv_right));
        Ui.tapText(activity.getString(R.string.size));
        // The phone filter stays in force while sorting; by size the order is b, a, c, largest
        // first, following sides 64, 32 and 8.
        assertEquals(Arrays.asList("b.png", "a.png", "c.png"), names(rv));
        Ui.tap(root.findViewById(R.id.iv_right));
        Ui.tapText(activity.getString(R.string.name));
        // Name sort is alphabetical.
        assertEquals(Arrays.asList("a.png", "b.png", "c.png"), names(rv));
    }

    /** The folder picker of copy and move: picks the phone root's folder of this name. */
    static void pickFolder(Activity activity, String name) {
        // Precondition: a DialogFolderPicker is already showing, opened by a move or copy action.
        // The cast reaches the fragment manager from a plain Activity argument.
        DialogFolderPicker picker = Ui.find(((FragmentActivity) activity).getSupportFragmentManager(), DialogFolderPicker.class);
        tapRow(picker.getDialog().getWindow().getDecorView(), name);
        // The select text confirms the folder tapped; it is the same string as the selection-mode
        // menu item.
        Ui.tapText(activity.getString(R.string.select));
    }

    /** Each item's selection badge, null where none shows. */
    static List<String> badges(RecyclerView rv) {
        List<String> badges = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView badge = Ui.row(rv, i).findViewById(R.id.desasdk_tv_selected);
            // Any visibility other than VISIBLE, INVISIBLE included, counts as no badge and adds
            // null.
            badges.add(badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null);
        }
        return badges;
    }

    /** Writes a solid square PNG (or JPEG by its name) of side px into dir, modified at second t. */
    static File image(File dir, String name, int color, int side, long t) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        // An ARGB_8888 bitmap filled with one colour, so every pixel equals color before encoding.
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            // Only a lower-case .png suffix selects PNG; any other name, .jpg included, is written
            // as JPEG at quality 100.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Example: t = 3 gives 1600000000000 + 3000 = 1600000003000 ms, so a larger t always means
        // a newer file.
        file.setLastModified(1600000000000L + t * 1000);
        return file;
    }

    /** The names of the grid's items in order, read from each item's long-press menu title. */
    static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Each long press opens a menu sheet whose title is the item's name.
            Ui.longPress(Ui.row(rv, i));
            Dialog menu = Ui.latestDialog();
            names.add(((TextView) menu.findViewById(R.id.desasdk_tv_sheet_title)).getText().toString());
            // Dismissing before the next row keeps Ui.latestDialog pointing at the new menu and
            // leaves no sheet open when the caller goes on.
            menu.dismiss();
        }
        return names;
    }

    /** Taps the clickable row that holds the text. */
    static void tapRow(View root, String text) {
        View view = Ui.findText(root, text);
        // Text views sit inside row layouts, so the loop climbs to the nearest ancestor that has a
        // click listener. Precondition: some ancestor has one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        Ui.tap(view);
    }
}
