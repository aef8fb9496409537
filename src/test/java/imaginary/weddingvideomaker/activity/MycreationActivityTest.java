/*
 * Fills the app's video folder with two empty MP4 files, opens the saved-video list from the start
 * screen and drives each row's play, share and delete buttons, including the delete dialog's no
 * and yes. The list field is set by open() and read by button(), so open() must run before any row
 * is touched. The files on disk are what the list shows and what a confirmed delete removes, so
 * the folder is emptied first and checked again at the end. Opening the list again with the folder
 * empty shows the no-video toast on its own.
 */
package imaginary.weddingvideomaker.activity;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import imaginary.weddingvideomaker.R;
import imaginary.weddingvideomaker.Utility.Utils;

import java.io.File;

/** The saved videos, opened from the start screen. */
@RunWith(RobolectricTestRunner.class)
public class MycreationActivityTest {

    private ListView list;

    /**
     * Opens the list the way a user does, through MainActivity's My creation button, then idles
     * the main looper so anything the screen posted while loading its rows has run before the list
     * is read.
     */
    private MycreationActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnMyCreation).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        MycreationActivity screen = Robolectric.buildActivity(MycreationActivity.class, intent).setup().get();
        list = (ListView) screen.findViewById(R.id.lvVideos);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Rows are found by child index of the ListView, so row 0 is the first row shown.
     */
    private View button(int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    @Test
    public void listPlayShareAndDelete() throws Exception {
        File folder = new File(Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.VideoFolder);
        // Clearing the folder first keeps files from an earlier run out of the two rows counted
        // below.
        Utils.deleteDirectory(folder);
        folder.mkdirs();
        File first = new File(folder, "a.mp4");
        File second = new File(folder, "b.mp4");
        first.createNewFile();
        second.createNewFile();
        // Only the first file gets a duration: 65000 ms is 65 s, which is 1 min 5 s, and the row
        // shows it as "1:05".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(first.getPath()), METADATA_KEY_DURATION, "65000");
        MycreationActivity screen = open();
        assertEquals(2, list.getChildCount());
        assertEquals("a.mp4", ((TextView) button(0, R.id.txtTitle)).getText().toString());
        assertEquals("1:05", ((TextView) button(0, R.id.txtDuration)).getText().toString());

        button(0, R.id.imgplay).performClick();
        // The play intent comes wrapped as EXTRA_INTENT inside the intent actually started, so it
        // is unwrapped before its action, data and type are checked.
        Intent play = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(first.getPath(), play.getData().toString());
        assertEquals("video/*", play.getType());
        assertTrue(MycreationActivity.clickCheck);

        // Share first scans the file; Robolectric's scanner records it and never calls back.
        button(1, R.id.imgShare).performClick();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(second.getPath()));

        button(0, R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_no).performClick();
        assertTrue(first.exists());
        // Each pass deletes whatever row 0 now holds: first a.mp4, leaving one row, then b.mp4,
        // leaving none. The idle lets the list refresh before its child count is read.
        for (int left = 1; left >= 0; left--) {
            button(0, R.id.imgDelete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(left, list.getChildCount());
        }
        assertFalse(first.exists() || second.exists());
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());

        // Opened again with none saved, the screen says so itself.
        ShadowToast.reset();
        open();
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }
}
