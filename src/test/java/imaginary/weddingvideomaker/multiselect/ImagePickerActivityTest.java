/*
 * Checks the multi-select picker both when Create video starts it and when the editor's add-image
 * button reopens it. open(), tap() and marked() share the grid field, so open() must come first.
 * done() presses Done and returns the result intent the picker set, or null when it set none.
 * Photos come from TestPhotos.mediaStore. The chosen URIs travel back in the "image_uris" extra
 * and also end up in the static ImagePickerActivity.mSelectedImages and MainActivity.image_uris.
 */
package imaginary.weddingvideomaker.multiselect;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import imaginary.weddingvideomaker.R;
import imaginary.weddingvideomaker.TestPhotos;
import imaginary.weddingvideomaker.activity.MainActivity;
import imaginary.weddingvideomaker.activity.VideoEditingActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** Photos picked in the picker reach the editor. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

    private GridView grid;

    private ImagePickerActivity open(Intent intent) {
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        grid = (GridView) picker.findViewById(R.id.gridImages);
        return picker;
    }

    /**
     * Each tap idles the main looper, so the cell's mark has changed before the next tap or check.
     */
    private void tap(int... cells) {
        for (int i : cells) {
            grid.performItemClick(grid.getChildAt(i), i, i);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A cell counts as selected when its imgMark overlay is visible.
     */
    private boolean marked(int cell) {
        return grid.getChildAt(cell).findViewById(R.id.imgMark).getVisibility() == View.VISIBLE;
    }

    private static Intent done(Activity picker) {
        picker.findViewById(R.id.btnDone).performClick();
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void createVideoPicksPhotosAndOpensEditor() throws Exception {
        ArrayList<Uri> photos = TestPhotos.mediaStore(3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnCreateVideo).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        ImagePickerActivity picker = open(asked.intent);

        // Nothing is listed until the asked-for storage permission is granted.
        assertEquals(0, grid.getCount());
        // On start the picker asked for storage permission, and the first permission it requested
        // must be READ_EXTERNAL_STORAGE.
        String[] permission = shadowOf(picker).getLastRequestedPermission().requestedPermissions;
        assertEquals(READ_EXTERNAL_STORAGE, permission[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        // Robolectric does not answer a permission request by itself, so the grant is made on the
        // shadow application and the callback is called by hand with request code 1.
        picker.onRequestPermissionsResult(1, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, grid.getChildCount());

        // Pressing Done with nothing picked sets no result, shows a toast and leaves the picker
        // open.
        assertNull(done(picker));
        assertEquals("Select at least one photo..", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        // Tapping cells 0 and 2 marks them and leaves cell 1 unmarked, so the result holds photo 0
        // and then photo 2.
        tap(0, 2);
        assertTrue(marked(0) && !marked(1) && marked(2));
        Intent result = done(picker);
        assertTrue(picker.isFinishing());
        ArrayList<Uri> chosen = new ArrayList<>(Arrays.asList(photos.get(0), photos.get(2)));
        assertEquals(chosen, result.getParcelableArrayListExtra("image_uris"));
        assertEquals(chosen, ImagePickerActivity.mSelectedImages);

        // Once the result is delivered, MainActivity keeps the list in image_uris and starts
        // VideoEditingActivity.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, result);
        assertEquals(chosen, MainActivity.image_uris);
        assertEquals(VideoEditingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addImageReopensPickerWithCurrentPhotos() throws Exception {
        VideoEditingActivity editor = TestPhotos.openEditor(2).get();
        ArrayList<Uri> photos = TestPhotos.mediaStore(3);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        editor.findViewById(R.id.addimage).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        ImagePickerActivity picker = open(asked.intent);
        shadowOf(Looper.getMainLooper()).idle();
        // The reopened picker marks the editor's current photos, here the first two cells.
        assertTrue(marked(0) && marked(1) && !marked(2));

        // Tapping a marked cell unmarks it: photo 0 is removed and photo 2 is added, leaving
        // photos 1 and 2 in that order.
        tap(0, 2);
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, done(picker));
        assertEquals(Arrays.asList(photos.get(1), photos.get(2)), MainActivity.image_uris);
        // The preview now shows the new first photo, the green one.
        ImageView preview = (ImageView) editor.findViewById(R.id.imagepreview);
        int shown = ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(5, 5);
        // A green channel above 200 with red below 50 is how this test tells the green photo
        // apart.
        assertTrue(Color.green(shown) > 200 && Color.red(shown) < 50);
    }
}
