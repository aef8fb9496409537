/*
 * Drives VideoEditingActivity with photos that come through MainActivity and the picker, or from
 * TestPhotos.openEditor. The tests step the slideshow in real time, add text through Text_screen,
 * set the slide time, export frames and a video, and leave the editor while music plays. Several
 * values are static and shared between tests: VideoEditingActivity.musicuri,
 * FileSaveDialog.nameAudio, Glob.CountValue and MainActivity.image_uris. Tests therefore set the
 * ones they depend on and destroy each editor so its slideshow stops posting. The slideshow steps
 * on its own thread and posts to the main looper, so checks sleep first and then idle the looper.
 */
package imaginary.weddingvideomaker.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.pedant.SweetAlert.SweetAlertDialog;
import imaginary.weddingvideomaker.R;
import imaginary.weddingvideomaker.TestPhotos;
import imaginary.weddingvideomaker.multiselect.ImagePickerActivity;
import imaginary.weddingvideomaker.ringtoneCutter.FileSaveDialog;
import imaginary.weddingvideomaker.ringtoneCutter.RingEditActivity;
import imaginary.weddingvideomaker.textdemo.StickerTextView;

import java.io.File;
import java.lang.reflect.Field;

/** The editor's slideshow, text, slide time, export and leaving. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditingActivityTest {

    /**
     * Idling after the click runs whatever the click posted to the main looper, so the view state
     * has settled when the caller asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the slideshow thread run for ms, then shows what it posted. */
    private static void play(long ms) throws InterruptedException {
        // This is a real sleep, not a looper advance, because the slideshow steps on a separate
        // thread and only what it posts lands on the main looper.
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads one pixel near the top left of the preview bitmap and compares it with
     * TestPhotos.COLORS at the photo's index, so each photo is told apart by its colour at that
     * point.
     */
    private static boolean previewShows(Activity editor, int photo) {
        ImageView preview = (ImageView) editor.findViewById(R.id.imagepreview);
        return TestPhotos.near(((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(5, 5), TestPhotos.COLORS[photo]);
    }

    /** Create video on MainActivity: taps the picker's cells, Done, and opens the editor it starts. */
    private static ActivityController<VideoEditingActivity> pickAndEdit(int... cells) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnCreateVideo).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, asked.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) picker.findViewById(R.id.gridImages);
        // Cells are tapped in the order given, and the cell index serves as both position and id.
        for (int i : cells) {
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        picker.findViewById(R.id.btnDone).performClick();
        // Handing the picker's result back to MainActivity as RESULT_OK makes it start the editor,
        // and that started intent is used to build the editor.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return Robolectric.buildActivity(VideoEditingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void slideshowStepsEverySlideTimeAndPauses() throws Exception {
        // Three photos in the media store and the granted read permission let the picker list
        // them. Clearing musicuri and nameAudio keeps music from an earlier test out of this
        // editor.
        TestPhotos.mediaStore(3);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        VideoEditingActivity.musicuri = null;
        FileSaveDialog.nameAudio = "";
        ActivityController<VideoEditingActivity> controller = pickAndEdit(0, 1, 2);
        VideoEditingActivity editor = controller.get();
        // timer opens the slide-time choices and button1 picks one; the waits below expect the
        // time it sets to let exactly one slide pass in 1.5 s.
        click(editor, R.id.timer);
        click(editor, R.id.button1);
        click(editor, R.id.btnvideoplay);
        assertTrue(previewShows(editor, 0));
        play(1500);
        assertTrue(previewShows(editor, 1));
        // CountValue follows the slide shown, so it is 1 while the second photo is up.
        assertEquals(1, Glob.CountValue);
        // The second press pauses the slideshow, so after another 1.5 s the preview and the count
        // are unchanged.
        click(editor, R.id.btnvideoplay);
        play(1500);
        assertTrue(previewShows(editor, 1));
        assertEquals(1, Glob.CountValue);

        // Play, pause and play again within one slide: one slideshow goes on, a slide at a time.
        click(editor, R.id.btnvideoplay);
        click(editor, R.id.btnvideoplay);
        click(editor, R.id.btnvideoplay);
        play(1500);
        assertTrue(previewShows(editor, 2));
        // A count of 2 after 1.5 s means a single step, which matches one slideshow going on after
        // the three presses.
        assertEquals(2, Glob.CountValue);

        // Left while it plays, the editor ends its slideshow; a new choice of one photo plays from
        // that photo, not from the slide the last one stopped on.
        click(editor, R.id.ic_back);
        controller.pause().stop().destroy();
        controller = pickAndEdit(2);
        editor = controller.get();
        click(editor, R.id.btnvideoplay);
        play(300);
        assertTrue(previewShows(editor, 2));
        assertEquals(0, Glob.CountValue);
        // Destroyed, the editor ends this slideshow too, so it steps into no later test's photos.
        controller.pause().stop().destroy();
    }

    @Test
    public void textIsAddedToFrameAndExported() throws Exception {
        VideoEditingActivity editor = TestPhotos.openEditor(1).get();
        click(editor, R.id.imgtext);
        // imgtext starts Text_screen for a result; the screen is built from the very intent that
        // was asked for, so its result later goes back under the same request.
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        Text_screen screen = Robolectric.buildActivity(Text_screen.class, asked.intent).setup().get();
        // Pressing Done with the text field empty shows a toast and keeps the screen open.
        click(screen, R.id.btnDone);
        assertEquals("Enter Text..", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.edtText)).setText("Love");
        Spinner fonts = (Spinner) screen.findViewById(R.id.spFonts);
        // Picks the spinner's last font; the result's "fonts" extra is that item's name prefixed
        // with "fonts/".
        fonts.setSelection(fonts.getCount() - 1);
        click(screen, R.id.colorBlue);
        click(screen, R.id.btnDone);
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Love", result.getStringExtra("pass"));
        assertEquals("fonts/" + fonts.getSelectedItem(), result.getStringExtra("fonts"));
        assertEquals(Color.BLUE, result.getIntExtra("color", 0));

        // Returning the result adds a StickerTextView as the top child of frameLayout3; the idle
        // lets the posted work run first.
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout frame = (FrameLayout) editor.findViewById(R.id.frameLayout3);
        assertTrue(frame.getChildAt(frame.getChildCount() - 1) instanceof StickerTextView);
        // With no sticker dialog opened, the text alone still reaches the exported frame.
        editor.processing();
        Bitmap exported = BitmapFactory.decodeFile(TestPhotos.FRAMES + "/image_1.jpg");
        int blue = 0;
        // Every second pixel of the 640x640 frame is sampled, giving 320 x 320 = 102400 points;
        // more than 20 of them near blue shows the blue text was drawn into the frame.
        for (int x = 0; x < 640; x += 2) {
            for (int y = 0; y < 640; y += 2) {
                blue += TestPhotos.near(exported.getPixel(x, y), Color.BLUE) ? 1 : 0;
            }
        }
        assertTrue(blue > 20);
    }

    @Test
    public void slideTimeButtonsAndCustomTime() throws Exception {
        VideoEditingActivity editor = TestPhotos.openEditor(1).get();
        // button5 is the custom-time button, and its label shows the seconds that were entered.
        RadioButton custom = (RadioButton) editor.findViewById(R.id.button5);
        click(editor, R.id.timer);
        click(editor, R.id.button5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing close with the seconds field empty shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.close).performClick();
        assertEquals("Enter Second..", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.secedt)).setText("7");
        // With "7" entered, close dismisses the dialog and the custom button shows 7. Picking
        // button3 afterwards sets that label back to " ? ".
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("7", custom.getText().toString());
        click(editor, R.id.button3);
        assertEquals(" ? ", custom.getText().toString());
    }

    @Test
    public void doneExportsFramesAndVideoThenPlaysIt() throws Exception {
        VideoEditingActivity editor = TestPhotos.openEditor(2).get();
        click(editor, R.id.done);
        SweetAlertDialog dialog = null;
        // Export runs off the main thread, so the loop polls every 100 ms, up to 600 times (about
        // 60 s), until the latest dialog is the success alert.
        for (int i = 0; i < 600 && (dialog == null || dialog.getAlerType() != SweetAlertDialog.SUCCESS_TYPE); i++) {
            play(100);
            dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        }
        assertEquals("Successfully created.!", dialog.getTitleText());
        // The first photo twice (image_0 and image_1), then the second, each 640x640.
        Bitmap last = BitmapFactory.decodeFile(TestPhotos.FRAMES + "/image_2.jpg");
        assertEquals(3, new File(TestPhotos.FRAMES).list().length);
        assertEquals(640, last.getWidth());
        assertEquals(640, last.getHeight());
        // The centre pixel of image_2 is near COLORS[1], which shows that the third frame is the
        // second photo.
        assertTrue(TestPhotos.near(last.getPixel(320, 320), TestPhotos.COLORS[1]));
        // outputVideo is the static path the export wrote the video to, and it must hold a
        // non-empty file.
        File video = new File(VideoEditingActivity.outputVideo);
        assertTrue(video.length() > 0);

        // The success dialog's confirm button starts SaveVideoActivity, whose VideoView must be
        // given the exported video's path.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        SaveVideoActivity player = Robolectric.buildActivity(SaveVideoActivity.class, next).setup().get();
        VideoView view = (VideoView) player.findViewById(R.id.videoView);
        assertEquals(video.getPath(), shadowOf(view).getVideoPath());
    }

    @Test
    public void backArrowAndBackKeyStopMusic() throws Exception {
        // An empty file in RINGTONE_DIR plus a 5000 ms media-info entry lets the shadow
        // MediaPlayer prepare and play it without real audio.
        File clip = new File(RingEditActivity.RINGTONE_DIR, "backtest.mp3");
        clip.getParentFile().mkdirs();
        clip.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // mediaPlayer is private, so it is read by reflection after each step.
        Field player = VideoEditingActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        try {
            // One pass leaves by the on-screen back arrow and the other by onBackPressed; both
            // must finish the editor, stop the music and clear musicuri.
            for (boolean arrow : new boolean[]{true, false}) {
                ActivityController<VideoEditingActivity> controller = TestPhotos.openEditor(1);
                VideoEditingActivity editor = controller.get();
                // As the cutter leaves it: the clip named, musicuri on it; the editor loads it on resume.
                FileSaveDialog.nameAudio = "backtest";
                VideoEditingActivity.musicuri = clip.getPath();
                controller.pause().resume();
                click(editor, R.id.imgPlayAudio);
                assertTrue(((MediaPlayer) player.get(editor)).isPlaying());
                if (arrow) {
                    click(editor, R.id.ic_back);
                } else {
                    editor.onBackPressed();
                }
                assertTrue(editor.isFinishing());
                assertFalse(((MediaPlayer) player.get(editor)).isPlaying());
                assertNull(VideoEditingActivity.musicuri);
                // Loading and playing the music started the slideshow; destroyed, the finished
                // editor ends it, as in the slideshow test.
                controller.pause().stop().destroy();
            }
        } finally {
            // The clip is deleted in finally, so it does not stay in RINGTONE_DIR for other tests
            // even when an assertion fails.
            clip.delete();
        }
    }
}
