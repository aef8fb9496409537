package imaginary.weddingvideomaker.Adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Theme dialog grid: shows each theme frame drawable the same way the sticker grid does.
 */
public class ThemeOverallAdapter extends StickerAdapter {

    /**
     * Same cell and binding as StickerAdapter; only the drawables differ.
     */
    public ThemeOverallAdapter(Context context, ArrayList<Integer> themes) {
        super(context, themes);
    }
}
