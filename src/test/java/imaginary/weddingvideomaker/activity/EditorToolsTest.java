package imaginary.weddingvideomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import imaginary.weddingvideomaker.R;
import imaginary.weddingvideomaker.TestPhotos;
import imaginary.weddingvideomaker.customdrag.DynamicGridView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The editor's reorder grid, theme, sticker and filter tools, used by touch as a user would. */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {

    @Test
    public void longPressAndDragSwapsTwoPhotos() throws Exception {
        TestPhotos.openEditor(3).get().findViewById(R.id.setposition).performClick();
        idle();
        DynamicGridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridviewimages);
        ArrayList<Uri> before = new ArrayList<>(MainActivity.image_uris);
        View to = grid.getChildAt(1);
        // 10, 10 falls on the first cell.
        touch(grid, MotionEvent.ACTION_DOWN, 10, 10);
        // One second passes the long-press timeout and puts the grid into edit mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(grid.isEditMode());
        // Moving onto the second cell swaps it with the dragged one.
        touch(grid, MotionEvent.ACTION_MOVE, to.getLeft() + 10, to.getTop() + 10);
        touch(grid, MotionEvent.ACTION_UP, to.getLeft() + 10, to.getTop() + 10);
        // Swapped once in the list the export uses, and once in the grid's own copy.
        assertEquals(Arrays.asList(before.get(1), before.get(0), before.get(2)), MainActivity.image_uris);
        assertEquals(before.get(1), grid.getAdapter().getItem(0));
        assertEquals(before.get(0), grid.getAdapter().getItem(1));
    }

    @Test
    public void themeIsShownAndExported() throws Exception {
        VideoEditingActivity a = TestPhotos.openEditor(2).get();
        a.findViewById(R.id.frame_f1).performClick();
        idle();
        // Cell 2 is the theme drawn from lfr3.
        pick(R.id.grid_More_Apps, 2);
        // lfr3's border is opaque at its corner; the photo shows through its middle.
        int border = BitmapFactory.decodeResource(a.getResources(), R.drawable.lfr3).getPixel(2, 2);
        assertNear(border, pixel(a.findViewById(R.id.img), 1, 1));
        Bitmap exported = exportedFrame(a);
        assertNear(border, exported.getPixel(4, 4));
        // 320, 320 is the middle of the 640x640 frame, where the photo shows.
        assertNear(TestPhotos.COLORS[0], exported.getPixel(320, 320));
    }

    @Test
    public void stickerMovesComesToTopIsExportedAndDeleted() throws Exception {
        VideoEditingActivity a = TestPhotos.openEditor(2).get();
        FrameLayout frame = a.findViewById(R.id.frameLayout3);
        for (int position : new int[]{13, 20}) { // s12 (green), then s19 (blue) over it, both 200x200 at 0,0
            a.findViewById(R.id.sticker).performClick();
            idle();
            pick(R.id.grid_More_Apps, position);
        }
        idle();
        View first = frame.getChildAt(0);
        // Drag the second one by (80, 80); touch the first to edit it and tap its top control.
        touch(frame, MotionEvent.ACTION_DOWN, 100, 100);
        touch(frame, MotionEvent.ACTION_MOVE, 180, 180);
        touch(frame, MotionEvent.ACTION_UP, 180, 180);
        // At 40, 40 only the first sticker is left, so this touch makes it the edited one.
        tap(frame, 40, 40);
        // The first sticker's top-right control spans x 176..200 when a dp is one pixel.
        tap(frame, 188, 12);
        // bringToFront made the first sticker the last child, drawn over the second.
        assertSame(first, frame.getChildAt(1));
        // Where the two overlap, the exported frame shows the first one.
        int green = BitmapFactory.decodeResource(a.getResources(), R.drawable.s12).getPixel(32, 32);
        // 140, 140 lies in both stickers; it is scaled from the frame's width to the 640-pixel
        // export.
        assertNear(green, exportedFrame(a).getPixel(140 * 640 / frame.getWidth(), 140 * 640 / frame.getWidth()));
        // The first sticker's top-left corner, which the moved second one no longer covers.
        tap(frame, 12, 12); // its delete control
        assertEquals(-1, frame.indexOfChild(first));
    }

    @Test
    public void filterChangesPreviewAndExport() throws Exception {
        VideoEditingActivity a = TestPhotos.openEditor(2).get();
        a.findViewById(R.id.imgfilter).performClick();
        idle();
        ((AdapterView<?>) a.findViewById(R.id.hvEffect)).performItemClick(null, 1, 1);
        // Red 255 times the 0.299 red weight gives about 76.
        int gray = Color.rgb(76, 76, 76); // red in grayscale
        assertNear(gray, pixel(a.findViewById(R.id.imagepreview), 100, 100));
        assertNear(gray, exportedFrame(a).getPixel(320, 320));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same; the meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** Clicks a cell of the grid in the dialog on top. */
    private static void pick(int grid, int position) {
        ((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(grid)).performItemClick(null, position, position);
        idle();
    }

    /** A pixel of the view as it draws itself. */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /** Runs the export's frame step and reads the first photo's 640x640 frame. */
    private static Bitmap exportedFrame(VideoEditingActivity a) {
        a.processing();
        // Reads image_1.jpg, the first photo's frame.
        return BitmapFactory.decodeFile(TestPhotos.FRAMES + "/image_1.jpg");
    }

    /** Same colour within JPEG error. */
    private static void assertNear(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertTrue(message, TestPhotos.near(actual, expected));
    }
}
