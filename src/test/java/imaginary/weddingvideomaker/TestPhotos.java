package imaginary.weddingvideomaker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import imaginary.weddingvideomaker.Utility.Utils;
import imaginary.weddingvideomaker.activity.Glob;
import imaginary.weddingvideomaker.activity.MainActivity;
import imaginary.weddingvideomaker.activity.VideoEditingActivity;
import imaginary.weddingvideomaker.multiselect.ImagePickerActivity;
import imaginary.weddingvideomaker.ringtoneCutter.FileSaveDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ShortBuffer;
import java.util.ArrayList;

/**
 * Test helper: photo files on the host's external storage, and the editor opened on them the
 * way the picker and MainActivity leave the shared lists.
 */
public final class TestPhotos {
    /** One solid colour per photo, so each slide can be told from the others by a pixel. */
    public static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    /** The folder processing() writes the export's image_N.jpg frames to. */
    public static final String FRAMES = Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.ImageFolder;

    /** The photos the device's media store lists. */
    private static ArrayList<Uri> stored;

    private TestPhotos() {
    }

    /**
     * The device's media store, holding the test's photos. (Robolectric's own media provider
     * takes precedence over setCursor and makes up the file names of what is inserted.)
     */
    public static class Photos extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the DATA column is given; each row is a plain file path, as written by write().
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (Uri photo : stored) {
                cursor.addRow(new Object[]{photo.toString()});
            }
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Writes count photos (see write) and lists them, in that order, in the device's media store. */
    public static ArrayList<Uri> mediaStore(int count) throws IOException {
        stored = write(count);
        // Registered under the media store's authority so its queries reach Photos. stored is set
        // first because query reads it.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        return stored;
    }

    /** Writes count 320x240 JPEGs, each one solid colour of COLORS, as plain file path Uris. */
    public static ArrayList<Uri> write(int count) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM");
        folder.mkdirs();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            // Colours repeat every four photos, so photo 4 is red again.
            bitmap.eraseColor(COLORS[i % COLORS.length]);
            File file = new File(folder, "photo_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // JPEG changes colours slightly even at quality 95, so tests compare with near.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            uris.add(Uri.parse(file.getAbsolutePath()));
        }
        return uris;
    }

    /** Whether the colour is within JPEG error of the expected one. */
    public static boolean near(int color, int expected) {
        // Each channel may differ by at most 23.
        return Math.abs(Color.red(color) - Color.red(expected)) < 24
                && Math.abs(Color.green(color) - Color.green(expected)) < 24
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 24;
    }

    /** Writes 44.1 kHz mono samples as a 128 kbit/s MP3. */
    public static void writeMp3(File file, short[] samples) throws Exception {
        // One audio channel; the length of samples / 44100 is the track's length in seconds.
        FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(file, 1);
        recorder.setFormat("mp3");
        recorder.setAudioCodec(avcodec.AV_CODEC_ID_MP3);
        recorder.setSampleRate(44100);
        recorder.setAudioBitrate(128000);
        recorder.start();
        recorder.recordSamples(44100, 1, ShortBuffer.wrap(samples));
        recorder.stop();
        recorder.release();
    }

    /** Opens the editor on count new photos, with the app's static state as a fresh start leaves it. */
    public static ActivityController<VideoEditingActivity> openEditor(int count) throws IOException {
        ArrayList<Uri> uris = write(count);
        // Both fields point at one list, so a change through one shows in the other.
        ImagePickerActivity.mSelectedImages = uris;
        MainActivity.image_uris = uris;
        Glob.CountValue = 0;
        VideoEditingActivity.musicuri = null;
        // Reset here, whatever an earlier test left in these static fields.
        FileSaveDialog.nameAudio = "";
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(VideoEditingActivity.class).setup();
    }
}
