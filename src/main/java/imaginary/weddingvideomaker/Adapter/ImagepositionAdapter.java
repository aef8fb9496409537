/*
 * Fills a draggable grid of image Uris, sizing each cell to one third of the screen width. The
 * constructor passes the list and column count to BaseDynamicGridAdapter and keeps its own
 * reference to the list. getView makes or reuses a cell, and the holder squares the image view.
 * Glide then loads the Uri from getItem into that view at the same size.
 */
package imaginary.weddingvideomaker.Adapter;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import imaginary.weddingvideomaker.R;
import imaginary.weddingvideomaker.customdrag.BaseDynamicGridAdapter;

import java.util.ArrayList;

public class ImagepositionAdapter extends BaseDynamicGridAdapter {
    public ArrayList<Uri> frames = new ArrayList();
    private Context mContext;
    private int width;

    public ImagepositionAdapter(Context c, ArrayList<Uri> frame, int columnCount) {
        super(c, frame, columnCount);
        this.mContext = c;
        this.frames = frame;
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ImageViewHolder holder;
        if (convertView == null) {
            DisplayMetrics metrics = this.mContext.getResources().getDisplayMetrics();
            // Width is read only when a new cell is inflated, before the holder is built, because
            // the holder's constructor sizes the image from it.
            this.width = metrics.widthPixels;
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.image, null);
            holder = new ImageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // For a 1080 px wide screen, the image is decoded and center-cropped to 360 by 360. The
        // launcher icon shows until the load finishes.
        Glide.with(this.mContext).load(getItem(position).toString()).override(this.width / 3, this.width / 3).centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(holder.image);
        return convertView;
    }

    private class ImageViewHolder {
        private TextView titleText;
        private ImageView image;

        private ImageViewHolder(View base) {
            this.image = (ImageView) base.findViewById(R.id.image);
            // Fixes the image view to the same square the Glide override uses, so grid cells line
            // up regardless of each picture's shape.
            image.setLayoutParams(new RelativeLayout.LayoutParams(ImagepositionAdapter.this.width / 3, ImagepositionAdapter.this.width / 3));
        }
    }
}
