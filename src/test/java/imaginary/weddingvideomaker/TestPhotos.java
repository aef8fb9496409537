package imaginary.weddingvideomaker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import imaginary.weddingvideomaker.activity.Glob;
import imaginary.weddingvideomaker.activity.MainActivity;
import imaginary.weddingvideomaker.activity.VideoEditingActivity;
import imaginary.weddingvideomaker.multiselect.ImagePickerActivity;
import imaginary.weddingvideomaker.ringtoneCutter.FileSaveDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Test helper: photo files on the host's external storage, and the editor opened on them the
 * way the picker and MainActivity leave the shared lists.
 */
public final class TestPhotos {
    /** One solid colour per photo, so each slide can be told from the others by a pixel. */
    public static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    private TestPhotos() {
    }

    /** Writes count 320x240 JPEGs, each one solid colour of COLORS, as plain file path Uris. */
    public static ArrayList<Uri> write(int count) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM");
        folder.mkdirs();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i % COLORS.length]);
            File file = new File(folder, "photo_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            uris.add(Uri.parse(file.getAbsolutePath()));
        }
        return uris;
    }

    /** Opens the editor on count new photos, with the app's static state as a fresh start leaves it. */
    public static ActivityController<VideoEditingActivity> openEditor(int count) throws IOException {
        ArrayList<Uri> uris = write(count);
        ImagePickerActivity.mSelectedImages = uris;
        MainActivity.image_uris = uris;
        Glob.CountValue = 0;
        VideoEditingActivity.musicuri = null;
        FileSaveDialog.nameAudio = "";
        return Robolectric.buildActivity(VideoEditingActivity.class).setup();
    }
}
