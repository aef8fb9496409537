/*
 * Tests the ringtone cutter in three ways. Music is picked in the editor through ACTION_PICK, cut
 * between start and end seconds, saved under a name into RINGTONE_DIR and loaded back into the
 * editor. The static readFrames and cut are called directly. Saving is refused for a bad range or
 * an empty name. VideoEditingActivity.musicuri links editor and cutter: the cutter reads the
 * song's path from it and sets it to the saved clip. Test audio is a sine tone written as MP3 by
 * TestPhotos.writeMp3, and FFmpeg through JavaCV measures the length of the cut files.
 */
package imaginary.weddingvideomaker.ringtoneCutter;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

import imaginary.weddingvideomaker.R;
import imaginary.weddingvideomaker.TestPhotos;
import imaginary.weddingvideomaker.activity.VideoEditingActivity;

@RunWith(RobolectricTestRunner.class)
public class RingEditActivityTest {
    /**
     * This is the path the save dialog writes to when the name "ringtest" is entered, as the check
     * after saving shows.
     */
    private static final File CLIP = new File(RingEditActivity.RINGTONE_DIR, "ringtest.mp3");
    /** One MPEG-1 Layer III frame at 44.1 kHz, in seconds. */
    private static final double FRAME = 1152 / 44100.0;

    @After
    public void deleteClip() {
        // The clip, then each folder above it that it leaves empty.
        for (File f = CLIP; f.delete(); f = f.getParentFile()) {
        }
    }

    /** Writes seconds of a 440 Hz tone as a 128 kbit/s mono MP3 to a temp file. */
    private static File tone(int seconds) throws Exception {
        File file = File.createTempFile("song", ".mp3");
        file.deleteOnExit();
        // At 44100 samples per second, tone(5) holds 220500 samples.
        short[] samples = new short[44100 * seconds];
        for (int i = 0; i < samples.length; i++) {
            // Each sample is 8000·sin(2π·440·i/44100), so one 440 Hz cycle spans about 100.2
            // samples and the peak stays well inside the short range.
            samples[i] = (short) (8000 * Math.sin(i * 2 * Math.PI * 440 / 44100));
        }
        TestPhotos.writeMp3(file, samples);
        return file;
    }

    /** The length FFmpeg finds in an MP3, in seconds. */
    private static double length(File mp3) throws Exception {
        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(mp3);
        grabber.start();
        // getLengthInTime is in microseconds, and dividing by 1e6 gives seconds.
        double seconds = grabber.getLengthInTime() / 1e6;
        grabber.release();
        return seconds;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void musicIsPickedCutLoadedAndRemoved() throws Exception {
        ActivityController<VideoEditingActivity> editor = TestPhotos.openEditor(2);
        VideoEditingActivity activity = editor.get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // imgMusic opens the music controls, and btnAddAudio (with permission granted) makes the
        // editor start an ACTION_PICK for a result.
        activity.findViewById(R.id.imgMusic).performClick();
        activity.findViewById(R.id.btnAddAudio).performClick();
        idle();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The song as the device's media store (Robolectric's stand-in) holds it.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, "song.mp3");
        // A row is inserted at the URI the pick intent names and the 5 s tone is written to it, so
        // the editor reads real MP3 bytes when the result comes back.
        Uri picked = activity.getContentResolver().insert(pick.getData(), values);
        try (OutputStream out = activity.getContentResolver().openOutputStream(picked)) {
            out.write(Files.readAllBytes(tone(5).toPath()));
        }
        // The result makes the editor start RingEditActivity; the editor is paused here so the
        // later resume is what loads the saved clip.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent cut = shadowOf(activity).getNextStartedActivity();
        editor.pause();

        RingEditActivity ring = Robolectric.buildActivity(RingEditActivity.class, cut).setup().get();
        ((EditText) ring.findViewById(R.id.ringStart)).setText("1");
        ((EditText) ring.findViewById(R.id.ringEnd)).setText("3");
        ring.findViewById(R.id.ringSave).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.fileSaveName);
        // The save dialog's name field starts with the song's file name without ".mp3".
        assertEquals(new File(VideoEditingActivity.musicuri).getName(), name.getText() + ".mp3");
        name.setText("ringtest");
        dialog.findViewById(R.id.fileSaveSave).performClick();
        assertTrue(ring.isFinishing());
        assertEquals(CLIP.getPath(), VideoEditingActivity.musicuri);

        // The shadow MediaPlayer needs a media-info entry for the clip's path before it can
        // prepare it; the 2000 ms matches the cut from 1 s to 3 s, and the seek bar's max is taken
        // from it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP.getPath()),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        editor.resume();
        idle();
        assertEquals(2000, ((SeekBar) activity.findViewById(R.id.seekAudio)).getMax());
        assertEquals("ringtest.mp3", ((TextView) activity.findViewById(R.id.audiopathtitle)).getText().toString());

        // Pressing add-audio again while music is loaded removes the music and clears musicuri.
        activity.findViewById(R.id.btnAddAudio).performClick();
        assertNull(VideoEditingActivity.musicuri);
        // Loading the clip started the slideshow: pause it, so its thread posts into no later test.
        activity.findViewById(R.id.btnvideoplay).performClick();
        activity.findViewById(R.id.btnvideoplay).performClick();
    }

    @Test
    public void cutCopiesOnlyTheFramesInRange() throws Exception {
        byte[] song = Files.readAllBytes(tone(5).toPath());
        List<RingEditActivity.Frame> frames = RingEditActivity.readFrames(song);
        File head = File.createTempFile("head", ".mp3");
        File tail = File.createTempFile("tail", ".mp3");
        head.deleteOnExit();
        tail.deleteOnExit();
        RingEditActivity.cut(song, frames, 0, 1.5, head);
        RingEditActivity.cut(song, frames, 1.5, 3.2, tail);
        // head spans 0 to 1.5 s and tail 1.5 to 3.2 s, which is 1.7 s; each must be within one
        // frame of that.
        assertEquals(1.5, length(head), FRAME);
        assertEquals(1.7, length(tail), FRAME);
        // Back to back they are one run of the song's bytes: the tail starts where the head ends.
        String run = new String(Files.readAllBytes(head.toPath()), ISO_8859_1)
                + new String(Files.readAllBytes(tail.toPath()), ISO_8859_1);
        assertTrue(new String(song, ISO_8859_1).contains(run));
    }

    @Test
    public void saveIsRefusedOutsideTheSongOrWithoutName() throws Exception {
        VideoEditingActivity.musicuri = tone(2).getPath();
        RingEditActivity ring = Robolectric.setupActivity(RingEditActivity.class);
        EditText start = (EditText) ring.findViewById(R.id.ringStart);
        EditText end = (EditText) ring.findViewById(R.id.ringEnd);
        // On open the end field holds the song's length, about 2 s for tone(2).
        String length = end.getText().toString();
        assertEquals(2, Double.parseDouble(length), 0.1);
        // The refused cases are start equal to end, start after end, and end past the 2 s length;
        // each shows the toast and opens no dialog.
        String[][] refused = {{"1", "1"}, {"1.5", "0.5"}, {"0", "9"}};
        for (String[] range : refused) {
            start.setText(range[0]);
            end.setText(range[1]);
            ring.findViewById(R.id.ringSave).performClick();
            assertNull(ShadowDialog.getLatestDialog());
            assertEquals("Start must be before end, and end within the length", ShadowToast.getTextOfLatestToast());
        }

        end.setText(length);
        ring.findViewById(R.id.ringSave).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fileSaveName)).setText("");
        dialog.findViewById(R.id.fileSaveSave).performClick();
        assertEquals("Enter a name..", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(ring.isFinishing());

        // Back leaves the cutter without saving and clears musicuri.
        ring.onBackPressed();
        assertNull(VideoEditingActivity.musicuri);
    }
}
