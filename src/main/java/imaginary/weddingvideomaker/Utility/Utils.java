package imaginary.weddingvideomaker.Utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.widget.FrameLayout;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Folders on external storage, frame files and the MP4 encoder (JavaCV/FFmpeg) of the export.
 */
public class Utils {
    /**
     * Read once when the class loads; every folder and file path below starts from it.
     */
    public static final String RootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String AppFolder = "WeddingVideoMaker";
    public static final String ImageFolder = "Images";
    public static final String VideoFolder = "Videos";

    /** Frame rate of the video. Each photo is recorded slideSecond * FPS times. */
    private static final int FPS = 5;

    /** Makes RootPath/path with every missing parent folder. */
    public static void createDir(String path) {
        // Also does nothing when the folder already exists, so repeated calls leave it as it is.
        new File(RootPath + "/" + path).mkdirs();
    }

    /** Deletes a file, or a folder with all its content. */
    public static void deleteDirectory(File path) {
        // listFiles gives null for a plain file or an unreadable folder, which then goes straight
        // to the delete.
        File[] files = path.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDirectory(file);
            }
        }
        // Children go first because File.delete fails on a folder that is not empty.
        path.delete();
    }

    /** Writes the frame as RootPath/AppFolder/ImageFolder/image_n.jpg, the encoder's input pattern. */
    public static void SaveImage(Bitmap finalBitmap, int n) {
        // The same n overwrites the earlier frame. The numbers must run without gaps, since the
        // image2 reader stops at the first missing one.
        File file = new File(RootPath + "/" + AppFolder + "/" + ImageFolder, "image_" + n + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 90 of 100. JPEG keeps no alpha, so transparent parts of the frame are not
            // kept as transparent.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            // A failed write is only printed, and that frame is then absent from the sequence.
            e.printStackTrace();
        }
    }

    /** The frame and everything on it drawn into a Bitmap of its size; empty parts stay transparent. */
    public static Bitmap getMainFrameBitmap(FrameLayout view) {
        // The view must already be laid out: a width or height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Encodes the image_%d.jpg frames, in order, into an MP4 where each lasts slideSecond seconds. */
    public static void CreateVideoImage(String imagePattern, int slideSecond, String outputVideo) {
        encode(imagePattern, slideSecond, null, 0, outputVideo);
    }

    /** As CreateVideoImage, with the sound of musicPath from secondAudio on until the video ends. */
    public static void CreateVideoImageWithMusic(String imagePattern, int slideSecond, int secondAudio, String musicPath, String outputVideo) {
        encode(imagePattern, slideSecond, musicPath, secondAudio, outputVideo);
    }

    private static void encode(String imagePattern, int slideSecond, String musicPath, int secondAudio, String outputVideo) {
        // imagePattern is a printf-style path such as image_%d.jpg, which the image2 format reads
        // as a numbered sequence.
        FFmpegFrameGrabber images = new FFmpegFrameGrabber(imagePattern);
        images.setFormat("image2");
        FFmpegFrameGrabber music = null;
        try {
            images.start();
            int channels = 0;
            if (musicPath != null) {
                music = new FFmpegFrameGrabber(musicPath);
                music.start();
                // Seconds to the microseconds of JavaCV timestamps: 30 becomes 30,000,000. The
                // long literal keeps this from overflowing int past about 35 minutes.
                music.setAudioTimestamp(secondAudio * 1000000L);
                // Without music channels stays 0, and the recorder writes video only.
                channels = music.getAudioChannels();
            }
            // The output size comes from the first image.
            FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(outputVideo, images.getImageWidth(), images.getImageHeight(), channels);
            recorder.setFormat("mp4");
            recorder.setVideoCodec(avcodec.AV_CODEC_ID_H264);
            // YUV420P halves colour resolution in both directions, so H.264 needs an even width
            // and height.
            recorder.setPixelFormat(avutil.AV_PIX_FMT_YUV420P);
            recorder.setFrameRate(FPS);
            if (music != null) {
                recorder.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
                // The audio keeps the music's own sample rate and channel count.
                recorder.setSampleRate(music.getSampleRate());
            }
            recorder.start();
            Frame frame;
            while ((frame = images.grabImage()) != null) {
                // Each photo is written slideSecond * FPS times: 3 seconds at 5 fps gives 15
                // identical frames. A slideSecond of 0 or less writes no video frames.
                for (int k = 0; k < slideSecond * FPS; k++) {
                    recorder.record(frame);
                }
            }
            if (music != null) {
                // Samples are cut where the video ends, counted from the chosen start second.
                long end = secondAudio * 1000000L + recorder.getTimestamp();
                // It also stops when the music file runs out, so a shorter track leaves the rest
                // of the video silent.
                while ((frame = music.grabSamples()) != null && music.getTimestamp() < end) {
                    recorder.record(frame);
                }
                music.stop();
                music.release();
            }
            recorder.stop();
            recorder.release();
            images.stop();
            images.release();
        } catch (Exception e) {
            // Failures are only logged; nothing is thrown to the caller.
            Log.e("CreateVideo", "encoding failed", e);
        }
    }

    /** Duration as "m:ss", or "h:mm:ss" from one hour on. */
    public static String milliSecondsToTimer(long milliseconds) {
        // 3,725,000 ms gives 1 hour, 2 minutes, 5 seconds, shown as 1:02:05; 65,000 ms shows as
        // 1:05.
        long hours = milliseconds / 3600000;
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }

    /** Paths of the .mp4 files in RootPath/path, sorted by name so every call gives the same order. */
    public static ArrayList<String> listAllVideo(String path) {
        ArrayList<String> videos = new ArrayList<>();
        // Null when the folder is missing or unreadable, which gives an empty list.
        File[] files = new File(RootPath + "/" + path).listFiles();
        if (files != null) {
            // Order is lexicographic: video_10 sorts before video_2.
            Arrays.sort(files);
            for (File file : files) {
                // The match is case-sensitive, so a name ending in .MP4 is left out.
                if (file.getName().endsWith(".mp4")) {
                    videos.add(file.getAbsolutePath());
                }
            }
        }
        return videos;
    }
}
