package imaginary.weddingvideomaker.textdemo;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A text sticker. It wraps its text (its own layout params, so a plain addView keeps them), and its
 * delete control removes it from its parent.
 */
public class StickerTextView extends BaseStickerView {
    private final TextView mText;

    public StickerTextView(Context context) {
        this(context, new TextView(context));
    }

    private StickerTextView(Context context, TextView text) {
        super(context, text);
        mText = text;
        // Given in sp, so the size follows the user's font scale.
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setColor(int color) {
        mText.setTextColor(color);
    }

    public void setTypeFace(Typeface typeface) {
        mText.setTypeface(typeface);
    }

    @Override
    protected void onDeleteClick() {
        ((ViewGroup) getParent()).removeView(this);
    }
}
