package imaginary.weddingvideomaker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The filter strip: a Gallery, which already lays its adapter's items out in one horizontal row
 * and reports taps on them through setOnItemClickListener.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

    /**
     * Only this constructor exists, so the strip can be inflated from layout XML.
     */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
