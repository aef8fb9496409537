package imaginary.weddingvideomaker.Model;

import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The colour filters of the filter strip. Each sets a ColorMatrix filter on the ImageView and
 * returns it, so the filtered picture can be read back through the view's drawing cache.
 * A matrix row is {r, g, b, a, offset} for the red, green, blue and alpha output.
 */
public class Effects {

    /**
     * setColorFilter replaces any earlier filter, so effects never stack. Every matrix here ends
     * with 0, 0, 0, 1, 0, so alpha passes through unchanged.
     */
    private static ImageView apply(ImageView imageView, float[] matrix) {
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        return imageView;
    }

    /** No effect: the original colours. */
    public static ImageView applyEffectNone(ImageView imageView) {
        // Removing the filter gives the same picture as an identity matrix.
        imageView.clearColorFilter();
        return imageView;
    }

    /** Grayscale. */
    public static ImageView applyEffect1(ImageView imageView) {
        // The weights 0.299 + 0.587 + 0.114 sum to 1, so white stays white: 255 in every channel
        // gives 255.
        return apply(imageView, new float[]{
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Sepia. */
    public static ImageView applyEffect2(ImageView imageView) {
        // Red and green rows sum above 1 (1.351 and 1.203), so light colours clip; white becomes
        // 255, 255, about 239.
        return apply(imageView, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Negative. */
    public static ImageView applyEffect4(ImageView imageView) {
        // Factor -1 with offset 255 maps v to 255 - v: 0 becomes 255, 200 becomes 55.
        return apply(imageView, new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }

    /** Warm: more red, less blue. */
    public static ImageView applyEffect5(ImageView imageView) {
        // Red 100 becomes 1.2 * 100 + 20 = 140 and blue 100 becomes 80; results above 255 clip.
        return apply(imageView, new float[]{
                1.2f, 0, 0, 0, 20,
                0, 1, 0, 0, 0,
                0, 0, 0.8f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Cool: more blue, less red. */
    public static ImageView applyEffect6(ImageView imageView) {
        // Mirror of the warm matrix: blue 100 becomes 140, red 100 becomes 80.
        return apply(imageView, new float[]{
                0.8f, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1.2f, 0, 20,
                0, 0, 0, 1, 0});
    }

    /** Vivid: saturation doubled. */
    public static ImageView applyEffect7(ImageView imageView) {
        // Each row sums to 1 (1.787 - 0.715 - 0.072), so grays stay gray while colours spread
        // apart.
        return apply(imageView, new float[]{
                1.787f, -0.715f, -0.072f, 0, 0,
                -0.213f, 1.285f, -0.072f, 0, 0,
                -0.213f, -0.715f, 1.928f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** High contrast. */
    public static ImageView applyEffect9(ImageView imageView) {
        // v becomes 1.5v - 64, which keeps 128 at 128 and pushes the rest away: 64 becomes 32, 192
        // becomes 224.
        return apply(imageView, new float[]{
                1.5f, 0, 0, 0, -64,
                0, 1.5f, 0, 0, -64,
                0, 0, 1.5f, 0, -64,
                0, 0, 0, 1, 0});
    }

    /** Bright. */
    public static ImageView applyEffect11(ImageView imageView) {
        // Adds 50 to each channel, so 205 and above clip to 255.
        return apply(imageView, new float[]{
                1, 0, 0, 0, 50,
                0, 1, 0, 0, 50,
                0, 0, 1, 0, 50,
                0, 0, 0, 1, 0});
    }

    /** Dark. */
    public static ImageView applyEffect12(ImageView imageView) {
        // Scales each channel by 0.6: 200 becomes 120.
        return apply(imageView, new float[]{
                0.6f, 0, 0, 0, 0,
                0, 0.6f, 0, 0, 0,
                0, 0, 0.6f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Red and blue swapped. */
    public static ImageView applyEffect14(ImageView imageView) {
        // Each row holds a single 1, so values are moved between channels, never scaled.
        return apply(imageView, new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Channels rotated: red from green, green from blue, blue from red. */
    public static ImageView applyEffect15(ImageView imageView) {
        // Output red reads input green, the 1 in the second column of the first row.
        return apply(imageView, new float[]{
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Red monochrome. */
    public static ImageView applyEffect16(ImageView imageView) {
        // Green and blue rows are zero, so white becomes pure red 255, 0, 0.
        return apply(imageView, new float[]{
                0.299f, 0.587f, 0.114f, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Green monochrome. */
    public static ImageView applyEffect17(ImageView imageView) {
        // White becomes pure green 0, 255, 0.
        return apply(imageView, new float[]{
                0, 0, 0, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Blue monochrome. */
    public static ImageView applyEffect18(ImageView imageView) {
        // White becomes pure blue 0, 0, 255.
        return apply(imageView, new float[]{
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Faded: low contrast, lifted blacks. */
    public static ImageView applyEffect19(ImageView imageView) {
        // v becomes 0.6v + 60: black is lifted to 60 and white drops to 213.
        return apply(imageView, new float[]{
                0.6f, 0, 0, 0, 60,
                0, 0.6f, 0, 0, 60,
                0, 0, 0.6f, 0, 60,
                0, 0, 0, 1, 0});
    }

    /** Vintage: yellowed, mixed channels. */
    public static ImageView applyEffect20(ImageView imageView) {
        // Rows sum to 1.5, 1.2 and 1.0, so on light colours red and green clip while blue stays
        // lower, which gives the yellow cast.
        return apply(imageView, new float[]{
                0.9f, 0.5f, 0.1f, 0, 0,
                0.3f, 0.8f, 0.1f, 0, 0,
                0.2f, 0.3f, 0.5f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Hard black and white. */
    public static ImageView applyEffect21(ImageView imageView) {
        // The weights sum to 2, so a gray g becomes 2g - 128: 64 and below turn black, 192 and
        // above turn white.
        return apply(imageView, new float[]{
                0.6f, 1.2f, 0.2f, 0, -128,
                0.6f, 1.2f, 0.2f, 0, -128,
                0.6f, 1.2f, 0.2f, 0, -128,
                0, 0, 0, 1, 0});
    }

    /** Magenta tint. */
    public static ImageView applyEffect22(ImageView imageView) {
        // Gray 100 becomes 140, 70, 140.
        return apply(imageView, new float[]{
                1, 0, 0, 0, 40,
                0, 0.7f, 0, 0, 0,
                0, 0, 1, 0, 40,
                0, 0, 0, 1, 0});
    }
}
