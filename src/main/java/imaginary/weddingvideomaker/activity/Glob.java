package imaginary.weddingvideomaker.activity;

/**
 * App-wide values: the slideshow's saved position and the name and link of the share text.
 */
public class Glob {
    /** Index of the slide the preview resumes from. */
    public static int CountValue = 0;
    /**
     * A fixed display name for the share text, not read from resources.
     */
    public static String app_name = "Wedding Video Maker";
    public static String app_link = "https://play.google.com/store/apps/details?id=imaginary.weddingvideomaker";
}
