/*
 * Exercises the Utils export steps with Robolectric and JavaCV. saveFrames clears and refills the
 * frame folder with solid red, green and blue frames and returns the encoder's image_%d.jpg
 * pattern. The video tests encode that pattern, with and without music, and check the result with
 * FFmpegFrameGrabber. Two smaller tests cover the timer text and the MP4 listing.
 */
package imaginary.weddingvideomaker.Utility;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import imaginary.weddingvideomaker.TestPhotos;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** Saves red, green and blue frames as processing() does; returns the encoder's input pattern. */
    private static String saveFrames() {
        // Clearing the folder first keeps frames left by an earlier test out of the numbered
        // pattern.
        Utils.deleteDirectory(new File(TestPhotos.FRAMES));
        Utils.createDir(Utils.AppFolder + "/" + Utils.ImageFolder);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            frame.eraseColor(colors[i]);
            Utils.SaveImage(frame, i);
        }
        return TestPhotos.FRAMES + "/image_%d.jpg";
    }

    @Test
    public void videoShowsEachFrameInOrderForTheSlideSeconds() throws Exception {
        String out = Utils.RootPath + "/silent.mp4";
        // Three frames at 2 s each should give a 6 s video.
        Utils.CreateVideoImage(saveFrames(), 2, out);
        FFmpegFrameGrabber video = new FFmpegFrameGrabber(out);
        video.start();
        assertEquals(6.0, video.getLengthInTime() / 1e6, 0.1);
        for (int i = 0; i < 3; i++) {
            // Seeks to the middle of each slide in microseconds; for example, slide 1 is read at
            // 3,000,000.
            video.setVideoTimestamp(i * 2000000L + 1000000L);
            ByteBuffer bgr = (ByteBuffer) video.grabImage().image[0];
            for (int c = 0; c < 3; c++) {
                // The grabbed bytes are BGR, so red (slide 0) is high only in channel 2, green
                // only in 1 and blue only in 0, which is the case c == 2 - i.
                assertEquals("slide " + i + " channel " + c, c == 2 - i, (bgr.get(c) & 0xff) > 128);
            }
        }
        video.release();
    }

    @Test
    public void musicStartsAtItsSecondAndEndsWithTheVideo() throws Exception {
        // A 10 s track, silent until second 3, then a loud 440 Hz tone.
        String mp3 = Utils.RootPath + "/tone.mp3";
        short[] samples = new short[441000];
        for (int i = 3 * 44100; i < samples.length; i++) {
            samples[i] = (short) (10000 * Math.sin(i * 2 * Math.PI * 440 / 44100));
        }
        TestPhotos.writeMp3(new File(mp3), samples);

        // From second 2 the tone starts 1 s into the 3 s video.
        String out = Utils.RootPath + "/music.mp4";
        Utils.CreateVideoImageWithMusic(saveFrames(), 1, 2, mp3, out);
        FFmpegFrameGrabber video = new FFmpegFrameGrabber(out);
        video.start();
        // Three frames at 1 s each give 3 s, so the video's length sets where the music ends.
        assertEquals(3.0, video.getLengthInTime() / 1e6, 0.1);
        int quiet = 0;
        int loud = 0;
        Frame frame;
        while ((frame = video.grabSamples()) != null) {
            ShortBuffer sound = (ShortBuffer) frame.samples[0];
            long t = video.getTimestamp();
            for (int i = 0; i < sound.limit(); i++) {
                int level = Math.abs(sound.get(i));
                // Timestamps are in microseconds, and the samples between 0.8 s and 1.2 s are
                // skipped, so the tone's onset at 1 s counts toward neither level.
                if (t < 800000) {
                    quiet = Math.max(quiet, level);
                } else if (t > 1200000) {
                    loud = Math.max(loud, level);
                }
            }
        }
        video.release();
        // The tone was written with amplitude 10000, so quiet stays under 1000 and loud goes over
        // 5000.
        assertTrue("before the tone " + quiet, quiet < 1000);
        assertTrue("tone " + loud, loud > 5000);
    }

    @Test
    public void timerShowsHoursFromOneHourOn() {
        // 3541999 ms is 59 min 1.999 s, so seconds are truncated and no hour field appears;
        // 3661000 ms is exactly 1 h 1 min 1 s.
        assertEquals("59:01", Utils.milliSecondsToTimer(3541999));
        assertEquals("1:01:01", Utils.milliSecondsToTimer(3661000));
    }

    @Test
    public void listAllVideoKeepsMp4FilesInNameOrder() throws Exception {
        Utils.createDir("list");
        String dir = Utils.RootPath + "/list/";
        for (String name : new String[]{"b.mp4", "a.jpg", "c.mp4", "a.mp4"}) {
            new File(dir + name).createNewFile();
        }
        // a.jpg is left out, and the MP4 paths come back sorted even though they were created as
        // b, c, a.
        assertEquals(Arrays.asList(dir + "a.mp4", dir + "b.mp4", dir + "c.mp4"), Utils.listAllVideo("list"));
    }
}
