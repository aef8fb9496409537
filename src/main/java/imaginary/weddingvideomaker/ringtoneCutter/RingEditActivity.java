package imaginary.weddingvideomaker.ringtoneCutter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import imaginary.weddingvideomaker.R;
import imaginary.weddingvideomaker.activity.VideoEditingActivity;

/**
 * The music cutter. Opens the MP3 at VideoEditingActivity.musicuri and lets the user choose a
 * start and an end in seconds. Save copies the MPEG audio frames in that range, without
 * re-encoding, to RINGTONE_DIR/NAME.mp3, points musicuri at the clip and finishes; the editor
 * then loads the clip by FileSaveDialog.nameAudio when it resumes.
 */
public class RingEditActivity extends AppCompatActivity {

    /** Where the clips go; the editor looks for them here. */
    public static final String RINGTONE_DIR = "/sdcard/media/audio/ringtones/";

    // Layer III bitrates in kbit/s by bitrate index, for MPEG-1 and for MPEG-2/2.5.
    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    /**
     * Indexed by the header's 4-bit bitrate field; index 15 is refused before lookup, so 14 is the
     * highest used.
     */
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    // MPEG-1 sample rates by index; MPEG-2 has half of each, MPEG-2.5 a quarter.
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    /** One audio frame of the file: its bytes, and its start and end time in seconds. */
    static class Frame {
        /**
         * Byte offset of the frame's header in the whole file; length covers header, side info,
         * data and any padding byte.
         */
        int offset;
        int length;
        double start;
        double end;
    }

    private File mFile;
    private byte[] mData;
    private List<Frame> mFrames;
    private double mLength;
    private EditText mStart;
    private EditText mEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_edit);
        mFile = new File(VideoEditingActivity.musicuri);
        try {
            // The whole file is kept in memory because cut copies frames straight out of this
            // array.
            mData = new byte[(int) mFile.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(mFile));
            in.readFully(mData);
            in.close();
        } catch (IOException e) {
            Toast.makeText(this, "Can't read " + mFile.getName(), Toast.LENGTH_SHORT).show();
            // As with back, the editor is then left without music.
            VideoEditingActivity.musicuri = null;
            finish();
            return;
        }
        mFrames = readFrames(mData);
        // With no frames the length is 0, and the end field starts at 0.00.
        mLength = mFrames.isEmpty() ? 0 : mFrames.get(mFrames.size() - 1).end;

        // Rounded down, so the end field starts within the length.
        String length = String.format(Locale.US, "%.2f", Math.floor(mLength * 100) / 100);
        ((TextView) findViewById(R.id.ringName)).setText(mFile.getName());
        ((TextView) findViewById(R.id.ringLength)).setText("Length: " + length + " s");
        mStart = (EditText) findViewById(R.id.ringStart);
        mEnd = (EditText) findViewById(R.id.ringEnd);
        mStart.setText("0");
        mEnd.setText(length);

        findViewById(R.id.ringSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** Leaving without a saved clip leaves the editor without music. */
    @Override
    public void onBackPressed() {
        VideoEditingActivity.musicuri = null;
        super.onBackPressed();
    }

    private void save() {
        final double start = seconds(mStart);
        final double end = seconds(mEnd);
        // Written so that a field without a number (NaN) is refused too.
        if (!(start < end && end <= mLength)) {
            Toast.makeText(this, "Start must be before end, and end within the length", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = mFile.getName();
        int dot = name.lastIndexOf('.');
        // The dialog gets the name without its extension; a name whose only dot is at index 0 is
        // kept whole.
        new FileSaveDialog(this, dot > 0 ? name.substring(0, dot) : name, new FileSaveDialog.Listener() {
            @Override
            public void onSave(String name) {
                File clip = new File(RINGTONE_DIR, name + ".mp3");
                try {
                    cut(mData, mFrames, start, end, clip);
                } catch (IOException e) {
                    Toast.makeText(RingEditActivity.this, "Save failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The clip becomes the editor's music only after it was written without error.
                VideoEditingActivity.musicuri = clip.getPath();
                finish();
            }
        }).show();
    }

    private static double seconds(EditText field) {
        try {
            return Double.parseDouble(field.getText().toString());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * Reads the MPEG-1/2/2.5 Layer III frames of an MP3, after an ID3v2 tag if there is one, up
     * to the first bytes that are not a whole frame. A Xing or Info frame (an encoder's summary of
     * the whole file) is left out, so a clip never carries the source's summary.
     */
    static List<Frame> readFrames(byte[] data) {
        List<Frame> frames = new ArrayList<>();
        int pos = 0;
        if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // The tag's size is four 7-bit bytes and leaves out the 10-byte tag header.
            pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
        }
        double time = 0;
        // A tag size past the end of the data skips the loop and yields no frames.
        while (pos + 4 <= data.length) {
            int b1 = data[pos + 1] & 0xff;
            int b2 = data[pos + 2] & 0xff;
            int version = (b1 >> 3) & 3; // 0 MPEG-2.5, 1 reserved, 2 MPEG-2, 3 MPEG-1
            int layer = (b1 >> 1) & 3; // 1 is Layer III
            int bitrate = (b2 >> 4) & 15;
            int rate = (b2 >> 2) & 3;
            // Stops at the first bytes that are not a Layer III header: 11 sync bits, a known
            // version, a real bitrate (0 is free format, 15 invalid) and a known sample rate.
            if ((data[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || version == 1 || layer != 1
                    || bitrate == 0 || bitrate == 15 || rate == 3) {
                break;
            }
            boolean mpeg1 = version == 3;
            int sampleRate = SAMPLE_RATES[rate] / (mpeg1 ? 1 : version == 2 ? 2 : 4);
            int kbps = (mpeg1 ? BITRATES_V1 : BITRATES_V2)[bitrate];
            // Example: MPEG-1, 128 kbit/s, 44100 Hz gives 144000 * 128 / 44100 = 417 bytes, or 418
            // with the padding bit. The MPEG-2 factor is half because its frames hold half the
            // samples.
            int length = (mpeg1 ? 144000 : 72000) * kbps / sampleRate + ((b2 >> 1) & 1);
            if (pos + length > data.length) {
                break;
            }
            // A Xing/Info tag sits right after the side info (and the CRC, if any).
            boolean mono = ((data[pos + 3] & 0xff) >> 6) == 3;
            // Side info is 32 bytes for MPEG-1 stereo, 17 for mono, and 17 or 9 for MPEG-2/2.5. A
            // clear protection bit means a 2-byte CRC follows the header, so MPEG-1 stereo without
            // CRC puts the tag at byte 36.
            int tag = pos + 4 + ((b1 & 1) == 0 ? 2 : 0) + (mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17));
            String id = new String(data, tag, 4, StandardCharsets.US_ASCII);
            if (!id.equals("Xing") && !id.equals("Info")) {
                Frame frame = new Frame();
                frame.offset = pos;
                frame.length = length;
                frame.start = time;
                // Only kept frames advance time, so a skipped Xing/Info frame takes none. At 44100
                // Hz an MPEG-1 frame lasts 1152 / 44100, about 26.1 ms.
                time += (mpeg1 ? 1152.0 : 576.0) / sampleRate;
                frame.end = time;
                frames.add(frame);
            }
            pos += length;
        }
        return frames;
    }

    /**
     * Writes the frames that begin at or after start and before end (in seconds) to clip, making
     * its folder. The clip is then end - start long, within one frame.
     */
    static void cut(byte[] data, List<Frame> frames, double start, double end, File clip) throws IOException {
        // A folder that can't be made shows up as the FileOutputStream's IOException, which save
        // reports.
        clip.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(clip);
        try {
            for (Frame frame : frames) {
                // Frames are picked by start time, so a frame straddling start is dropped and one
                // straddling end is kept whole.
                if (frame.start >= start && frame.start < end) {
                    out.write(data, frame.offset, frame.length);
                }
            }
        } finally {
            // Closed even when a write fails; the bytes written so far stay in the file.
            out.close();
        }
    }
}
