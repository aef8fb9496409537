/*
 * Feeds a list of drawable resource ids to a grid. The count and items come straight from the
 * stored list, each item's id is its position, and getView puts the id at that position into a
 * theme_item cell's img_theme image.
 */
package imaginary.weddingvideomaker.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import imaginary.weddingvideomaker.R;

import java.util.ArrayList;

/**
 * Grid adapter that shows each drawable id of the list in a theme_item cell.
 */
public class StickerAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<Integer> mDrawables;

    public StickerAdapter(Context context, ArrayList<Integer> drawables) {
        mContext = context;
        mDrawables = drawables;
    }

    @Override
    public int getCount() {
        return mDrawables.size();
    }

    @Override
    public Object getItem(int position) {
        return mDrawables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The grid passes back a cell that has scrolled out of view when it has one, so theme_item
        // is inflated only when none is given; either way the image is set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.theme_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.img_theme)).setImageResource(mDrawables.get(position));
        return convertView;
    }
}
