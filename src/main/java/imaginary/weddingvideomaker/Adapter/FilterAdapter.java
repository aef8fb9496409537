/*
 * Shows one thumbnail cell per FilterModel and styles each cell's image by its list position.
 * getView inflates or reuses a theme_item view, finds its image view and picks an Effects method
 * from a fixed table keyed on position. The item count and getItem come from the frames list, but
 * which effect a cell gets depends only on its index.
 */
package imaginary.weddingvideomaker.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import imaginary.weddingvideomaker.Model.Effects;
import imaginary.weddingvideomaker.Model.FilterModel;
import imaginary.weddingvideomaker.R;

import java.util.ArrayList;

public class FilterAdapter extends BaseAdapter {
    /**
     * Static, so each new adapter replaces the inflater that every instance uses.
     */
    public static LayoutInflater inflater;
    Context context;
    ArrayList<FilterModel> frames;
    private ViewHolder viewholder;

    public class ViewHolder {
        ImageView img_gallery;
    }

    public FilterAdapter(Context context, ArrayList<FilterModel> frame) {
        this.context = context;
        this.frames = frame;
        // The inflater is fetched once here and is then shared by every getView call.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.frames.size();
    }

    public Object getItem(int position) {
        return this.frames.get(position);
    }

    public long getItemId(int position) {
        // Positions are the ids, so they shift whenever frames changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows skip inflation, but the effect is applied again on every call, so a recycled
        // cell shows the effect of its new position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.theme_item, null);
        }
        final ImageView img_editing = (ImageView) convertView.findViewById(R.id.img_theme);
        BitmapFactory.decodeResource(this.context.getResources(), this.frames.get(position).getThumbId());
        // The effect number does not follow the position: position 3 calls applyEffect4, 7 calls
        // applyEffect9 and 10 calls applyEffect14. Positions above 18 match no branch, so no
        // effect call is made for them.
        if (position == 0) {
            Effects.applyEffectNone(img_editing);
        }
        if (position == 1) {
            Effects.applyEffect1(img_editing);
        }
        if (position == 2) {
            Effects.applyEffect2(img_editing);
        }
        if (position == 3) {
            Effects.applyEffect4(img_editing);
        }
        if (position == 4) {
            Effects.applyEffect5(img_editing);
        }
        if (position == 5) {
            Effects.applyEffect6(img_editing);
        }
        if (position == 6) {
            Effects.applyEffect7(img_editing);
        }




        if (position == 7) {
            Effects.applyEffect9(img_editing);
        }

        if (position == 8) {
            Effects.applyEffect11(img_editing);
        }
        if (position == 9) {
            Effects.applyEffect12(img_editing);
        }

        if (position == 10) {
            Effects.applyEffect14(img_editing);
        }
        if (position == 11) {
            Effects.applyEffect15(img_editing);
        }
        if (position == 12) {
            Effects.applyEffect16(img_editing);
        }
        if (position == 13) {
            Effects.applyEffect17(img_editing);
        }
        if (position == 14) {
            Effects.applyEffect18(img_editing);
        }

        if (position == 15) {
            Effects.applyEffect19(img_editing);
        }

        if (position == 16) {
            Effects.applyEffect20(img_editing);
        }

        if (position == 17) {
            Effects.applyEffect21(img_editing);
        }
        if (position == 18) {
            Effects.applyEffect22(img_editing);
        }



        // The view is returned without a tag, so every call looks the image view up again with
        // findViewById.
        return convertView;
    }
}
