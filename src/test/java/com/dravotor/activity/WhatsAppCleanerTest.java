/*
 * Robolectric tests of the WhatsApp cleaning screens, run against a fixed tree of zero-filled
 * files under the emulated external storage. setUp wipes and rebuilds that tree and makes
 * AsyncTasks run inline, so each activity has loaded its lists by the time setup() returns;
 * laidOut, text and names then read the results. The overview page sums sizes per category and
 * opens the detail grid with a category extra. The grid lists and deletes files, and the tab
 * browser lists a given folder and starts CheckRecentRun. The last tests call
 * FileLoaderTask.doInBackground directly to pin down the listing rules.
 */
package com.dravotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravotor.whatsappclear.CheckRecentRun;
import com.dravotor.whatsappclear.tabs.FilesFragment_test;
import com.dravotor.whatsappclear.tabs.TabLayoutActivity;
import com.google.android.material.tabs.TabLayout;

import free.clean.phone.turbo.cleaner.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.FileSizeFormatter;
import unnamed.MediaItem;
import unnamed.PathConstants;

/**
 * Jobs 9-11: the WhatsApp overview, the media grid with delete, and the tab browser, on files made
 * under the emulated external storage; then the listing rules.
 */
@RunWith(RobolectricTestRunner.class)
public class WhatsAppCleanerTest {
    // PathConstants reads the storage root once, so every test uses the same one.
    static final File ROOT = new File("target/whatsapp-storage").getAbsoluteFile();
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Must equal PathConstants.IMAGES_DIR, which setUp checks before writing into it.
     */
    final File images = new File(ROOT, "WhatsApp/Media/WhatsApp Images");

    @Before
    public void setUp() throws IOException {
        // Starts from an empty tree, because files from earlier tests (some write extra ones)
        // would change the sums and lists.
        FileUtils.deleteDirectory(ROOT);
        ShadowEnvironment.setExternalStorageDirectory(ROOT.toPath());
        // AsyncTasks run on the calling thread, so loading finishes inside setup() or
        // performClick().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        assertEquals(images.getPath(), PathConstants.IMAGES_DIR);
        // Photos: 3000 and 5000 bytes directly, 7000 in Sent and an empty .nomedia, plus one
        // 2000-byte video.
        write(images, "a.jpg", 3000);
        write(images, "b.jpg", 5000);
        write(new File(images, "Sent"), "sent.jpg", 7000);
        write(images, ".nomedia", 0);
        write(new File(ROOT, "WhatsApp/Media/WhatsApp Video"), "c.mp4", 2000);
    }

    static File write(File dir, String name, int size) throws IOException {
        File file = new File(dir, name);
        FileUtils.writeByteArrayToFile(file, new byte[size]);
        return file;
    }

    void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Idles the main looper so pending updates reach the adapter, then measures and lays out the
     * list at 1080×1920 so its view holders exist. findViewHolderForAdapterPosition returns null
     * for a position that is not laid out.
     */
    static RecyclerView laidOut(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Reads a row's text, and throws a NullPointerException if that position has no laid-out
     * holder.
     */
    static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static List<String> names(List<MediaItem> items) {
        List<String> names = new ArrayList<>();
        for (MediaItem item : items) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void overviewShowsPhotosAndVideosWithSizesAndOpensTheGrid() {
        grantStorage();
        WhatsAppCleanActivity activity = Robolectric.buildActivity(WhatsAppCleanActivity.class).setup().get();
        // With inline AsyncTasks, a closed loading dialog means loading has already run.
        assertFalse("the loading dialog closes", activity.mediaController.isShowing());

        RecyclerView list = laidOut(activity.findViewById(R.id.recycler_view));
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Photos", text(list, 1, R.id.title));
        // 15000 = 3000 + 5000 + 7000: the overview counts the Sent subfolder and the zero-byte
        // .nomedia as well.
        assertEquals(FileSizeFormatter.format(15000), text(list, 1, R.id.data));
        assertEquals("Videos", text(list, 2, R.id.title));
        assertEquals(FileSizeFormatter.format(2000), text(list, 2, R.id.data));

        // Row 2 is Videos, so the grid opens with category video.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent grid = shadowOf(activity).getNextStartedActivity();
        assertEquals(WhatsAppDetailActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("video", grid.getStringExtra("category"));
    }

    @Test
    public void overviewShowsZeroWhereTheOldMediaFoldersAreMissing() throws IOException {
        // Only the newer secondary image folder has a file, yet Photos and Videos both show zero:
        // the overview sums only the WhatsApp/Media folders.
        FileUtils.deleteDirectory(new File(ROOT, "WhatsApp"));
        write(new File(PathConstants.imageSecondaryPath), "new.jpg", 1000);
        grantStorage();
        RecyclerView list = laidOut(Robolectric.buildActivity(WhatsAppCleanActivity.class).setup().get().findViewById(R.id.recycler_view));
        assertEquals(FileSizeFormatter.format(0), text(list, 1, R.id.data));
        assertEquals(FileSizeFormatter.format(0), text(list, 2, R.id.data));
    }

    @Test
    public void gridListsImagesLargestFirstAndDeletesTheChosenOne() {
        grantStorage();
        WhatsAppDetailActivity grid = Robolectric.buildActivity(WhatsAppDetailActivity.class,
                new Intent(app, WhatsAppDetailActivity.class).putExtra("category", "image")).setup().get();
        assertEquals("Photos", grid.getSupportActionBar().getTitle().toString());
        // Largest first, 5000 before 3000. sent.jpg in Sent and .nomedia are not listed.
        assertEquals(List.of("b.jpg", "a.jpg"), names(grid.items));

        RecyclerView list = laidOut(grid.findViewById(R.id.recycler_view));
        assertEquals(2, list.getChildCount());
        // Row 1 is a.jpg, the smaller file.
        assertEquals(FileSizeFormatter.format(3000), text(list, 1, R.id.size));
        TextView button = grid.findViewById(R.id.bottom_btn);
        // The delete button stays disabled until a file is checked.
        assertFalse(button.isEnabled());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkbox).performClick();
        assertTrue(button.isEnabled());
        assertEquals("Delete (" + FileSizeFormatter.format(3000) + ")", button.getText().toString());

        button.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Delete the selected item?", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // Confirming deletes only the checked file, drops it from items and the list, and puts the
        // button back to its empty state.
        dialog.findViewById(R.id.dialog_btn_ok).performClick();

        assertFalse(new File(images, "a.jpg").exists());
        assertTrue(new File(images, "b.jpg").exists());
        assertEquals(List.of("b.jpg"), names(grid.items));
        assertEquals(1, laidOut(list).getChildCount());
        assertFalse(button.isEnabled());
        assertEquals("Delete", button.getText().toString());
    }

    @Test
    public void tabBrowserOpensOnTheGivenPathAndRecordsTheRun() throws IOException {
        File folder = new File(ROOT, "Download");
        write(folder, "small.txt", 10);
        write(folder, "big.pdf", 900);
        // A file inside a subfolder, which the listing below leaves out.
        write(new File(folder, "inner"), "skipped.txt", 50);

        TabLayoutActivity tabs = Robolectric.buildActivity(TabLayoutActivity.class,
                new Intent(app, TabLayoutActivity.class).putExtra("category", "other").putExtra("pathname", folder.getPath())).setup().get();
        TabLayout tabLayout = tabs.findViewById(R.id.tabs);
        assertEquals(2, tabLayout.getTabCount());
        assertEquals("Cache Files", tabLayout.getTabAt(0).getText().toString());
        assertEquals("Download Files", tabLayout.getTabAt(1).getText().toString());

        ViewPager pager = tabs.findViewById(R.id.viewpager);
        // instantiateItem adds the first page's fragment directly; idling the looper then lets it
        // load its list.
        FilesFragment_test page = (FilesFragment_test) pager.getAdapter().instantiateItem(pager, 0);
        ShadowLooper.idleMainLooper();
        // 900 bytes before 10: largest first.
        assertEquals(List.of("big.pdf", "small.txt"), names(page.items));

        Intent service = shadowOf(tabs).getNextStartedService();
        assertEquals(CheckRecentRun.class.getName(), service.getComponent().getClassName());
        // Opening the browser also sets the enabled flag in the activity's prefs.
        assertTrue(tabs.prefs.getBoolean("enabled", false));

        // Clears the prefs, then runs the queued CheckRecentRun intent through create and
        // startCommand by hand. The service must store a positive lastRun in PrefsFile.
        tabs.prefs.edit().clear().commit();
        Robolectric.buildService(CheckRecentRun.class, service).create().startCommand(0, 1);
        assertTrue(app.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).getLong("lastRun", 0) > 0);
    }

    @Test
    public void listingGoesOneLevelDeepSkipsSentAndMergesTheSecondFolder() throws IOException {
        // Adds a subfolder Private holding a 6000-byte file, a 1-byte x.nomedia and a further
        // subfolder deeper, plus a 1000-byte file in the secondary folder.
        write(new File(images, "Private"), "p.jpg", 6000);
        write(new File(images, "Private/deeper"), "hidden.jpg", 9000);
        write(new File(images, "Private"), "x.nomedia", 1);
        write(new File(PathConstants.imageSecondaryPath), "new.jpg", 1000);

        // The task is built with nulls and doInBackground runs on this thread, which gives the
        // list without any activity.
        List<MediaItem> items = (List<MediaItem>) new WhatsAppDetailActivity.FileLoaderTask(null, "image", null)
                .doInBackground(PathConstants.imagePath, PathConstants.imageSecondaryPath);
        // Files in Private are listed (p.jpg, 6000) but hidden.jpg inside deeper is not, and
        // deeper appears as an entry of its own. Sent's file and both .nomedia files are left out.
        // The primary files come largest first (6000, 5000, 3000), before the secondary folder's
        // new.jpg.
        assertEquals(List.of("p.jpg", "b.jpg", "a.jpg", "new.jpg", "deeper"), names(items));
    }

    @Test
    public void videoItemsCarryTheirPlayLength() {
        String video = PathConstants.videoPath + "/c.mp4";
        // The shadow answers by data-source path, so this key must match the path the loader
        // passes.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "61500");
        List<MediaItem> items = (List<MediaItem>) new WhatsAppDetailActivity.FileLoaderTask(null, "video", null)
                .doInBackground(PathConstants.videoPath);
        assertEquals(61500, items.get(0).duration);
        // 61,500 ms is 61.5 s and shows as 01:02, so the half second rounds up rather than being
        // cut off.
        assertEquals("01:02", items.get(0).formatDuration());
    }

    @Test
    public void withoutStoragePermissionTheOverviewAsksInsteadOfOpening() {
        WhatsAppCleanActivity activity = Robolectric.buildActivity(WhatsAppCleanActivity.class).setup().get();
        // Without a grant, the overview requests storage on creation with code 1002.
        assertEquals(1002, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Clears any started activity so that the null below can only come from the click.
        shadowOf(activity).clearNextStartedActivities();

        activity.onImagesClicked();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
