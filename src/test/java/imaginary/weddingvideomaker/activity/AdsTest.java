/*
 * Opens the editor on two photos, then opens the music panel and the position dialog and closes
 * that dialog again. It checks that the dialog is gone and that the editor neither started another
 * activity nor is finishing.
 */
package imaginary.weddingvideomaker.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import imaginary.weddingvideomaker.R;
import imaginary.weddingvideomaker.TestPhotos;

/** The editor asks for interstitials, and the ads stand-in never fills one. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void adPointsRunThroughTheStandInAndShowNothing() throws Exception {
        VideoEditingActivity editor = TestPhotos.openEditor(2).get();

        editor.findViewById(R.id.imgMusic).performClick();
        editor.findViewById(R.id.setposition).performClick();
        // Idling the main looper runs the posted work, so the position dialog is showing when it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog position = ShadowDialog.getLatestDialog();
        position.findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(position.isShowing());
        // A null result means none of the clicks launched another screen.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }
}
