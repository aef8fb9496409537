package imaginary.weddingvideomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import imaginary.weddingvideomaker.R;
import imaginary.weddingvideomaker.TestPhotos;

/** The editor's layouts and drawables: every dialog and panel opens and lays out its content. */
@RunWith(RobolectricTestRunner.class)
public class EditorResourcesTest {

    @Test
    public void dialogsAndPanelsOpen() throws Exception {
        VideoEditingActivity a = TestPhotos.openEditor(2).get();
        // Theme, sticker, custom time and position dialogs, each with the view it is used through.
        int[] buttons = {R.id.frame_f1, R.id.sticker, R.id.button5, R.id.setposition};
        // The theme and sticker dialogs share one grid id.
        int[] contents = {R.id.grid_More_Apps, R.id.grid_More_Apps, R.id.secedt, R.id.gridviewimages};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            View content = d.findViewById(contents[i]);
            if (content instanceof AdapterView) {
                // Cells were inflated from theme_item / image.
                assertTrue(((AdapterView<?>) content).getChildCount() > 0);
            }
            // Dismissed so the next getLatestDialog returns the next button's dialog.
            d.dismiss();
        }
        // Filter, music and time panels.
        int[] tools = {R.id.imgfilter, R.id.imgMusic, R.id.timer};
        int[] panels = {R.id.llfilter, R.id.llMusicPlayer, R.id.llSlideImage};
        for (int i = 0; i < tools.length; i++) {
            a.findViewById(tools[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Each tool must show its own panel.
            assertEquals(View.VISIBLE, a.findViewById(panels[i]).getVisibility());
            // Only the filter panel's effect list is checked for cells.
            if (i == 0) {
                assertTrue(((AdapterView<?>) a.findViewById(R.id.hvEffect)).getChildCount() > 0);
            }
        }
    }
}
