package imaginary.weddingvideomaker.textdemo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import imaginary.weddingvideomaker.R;

/**
 * An image sticker. Touching it makes it the edited one (onEdit), its top-right control brings it
 * to the top of the frame (onTop) and its delete control asks the listener to remove it.
 */
public class StickerImageView extends BaseStickerView {
    private final ImageView mImage;
    private OperationListener mListener;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerImageView stickerImageView);

        void onTop(StickerImageView stickerImageView);
    }

    public StickerImageView(Context context) {
        this(context, new ImageView(context));
    }

    private StickerImageView(Context context, ImageView image) {
        super(context, image);
        mImage = image;
        addControl(R.drawable.sticker_top, Gravity.TOP | Gravity.RIGHT, new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes it the parent's last child, so it draws over the other stickers.
                bringToFront();
                // A listener must be set before any tap or touch; every callback here calls it
                // directly.
                mListener.onTop(StickerImageView.this);
            }
        });
    }

    public void setImageResource(int resId) {
        mImage.setImageResource(resId);
    }

    /** In edit the border and controls show. */
    public void setInEdit(boolean inEdit) {
        setControlItemsHidden(!inEdit);
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    @Override
    protected void onTouched() {
        // Replaces the base behaviour: a touch shows the controls only if the listener calls
        // setInEdit(true).
        mListener.onEdit(this);
    }

    @Override
    protected void onDeleteClick() {
        mListener.onDeleteClick();
    }
}
