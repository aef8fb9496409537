package imaginary.weddingvideomaker.textdemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import imaginary.weddingvideomaker.R;

import java.util.ArrayList;

/**
 * What the image and text stickers share: one content view inside an edit border, a delete
 * control on the top-left corner, and moving by drag. setControlItemsHidden hides the border and
 * controls, so they stay out of the frame captured for export.
 */
public abstract class BaseStickerView extends FrameLayout {
    private final Paint mBorderPaint = new Paint();
    private final ArrayList<View> mControls = new ArrayList<>();
    private final int mControlSize;
    private boolean mControlsHidden;
    private float mLastX, mLastY;

    protected BaseStickerView(Context context, View content) {
        super(context);
        // 24 dp in pixels: at density 2 this is 48 px, and the content is inset by 24.
        mControlSize = (int) (24 * getResources().getDisplayMetrics().density);
        // The content sits half a control inside, so the controls straddle the border's corners.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(mControlSize / 2, mControlSize / 2, mControlSize / 2, mControlSize / 2);
        // The content is added first, so the controls added after it draw and take touches above
        // it.
        addView(content, params);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2);
        mBorderPaint.setColor(Color.WHITE);
        addControl(R.drawable.sticker_delete, Gravity.TOP | Gravity.LEFT, new OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteClick();
            }
        });
    }

    /** Adds a control image at a corner (gravity) that runs listener when tapped. */
    protected void addControl(int drawable, int gravity, OnClickListener listener) {
        ImageView control = new ImageView(getContext());
        control.setImageResource(drawable);
        control.setOnClickListener(listener);
        // Each control is one control size square at its corner, overlapping the content's margin.
        addView(control, new LayoutParams(mControlSize, mControlSize, gravity));
        mControls.add(control);
    }

    public void setControlItemsHidden(boolean hidden) {
        mControlsHidden = hidden;
        for (View control : mControls) {
            // INVISIBLE keeps the layout unchanged, so hiding the controls doesn't move the
            // content.
            control.setVisibility(hidden ? INVISIBLE : VISIBLE);
        }
        invalidate();
    }

    /** The delete control was tapped. */
    protected abstract void onDeleteClick();

    /** A touch started on the sticker itself (not on a control): its controls show. */
    protected void onTouched() {
        setControlItemsHidden(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The border is drawn before the children, so the content draws over it.
        if (!mControlsHidden) {
            float inset = mControlSize / 2f;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, mBorderPaint);
        }
        super.dispatchDraw(canvas);
    }

    /** Follows the finger; positions are taken in the parent's coordinates, as the view moves. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() + getTranslationX();
        float y = event.getY() + getTranslationY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouched();
                break;
            case MotionEvent.ACTION_MOVE:
                // The move is the change since the last event; every event updates mLastX/Y, so a
                // drag starts from its DOWN point.
                setTranslationX(getTranslationX() + x - mLastX);
                setTranslationY(getTranslationY() + y - mLastY);
                break;
            default:
                break;
        }
        mLastX = x;
        mLastY = y;
        // Always true, so the sticker keeps getting MOVE and UP for the gesture.
        return true;
    }
}
