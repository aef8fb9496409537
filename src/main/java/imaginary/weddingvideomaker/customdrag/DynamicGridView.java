/*
 * After startEditMode records the held cell, every touch is handled here instead of by GridView.
 * Each move onto another cell swaps the two items in the adapter, which must be a
 * BaseDynamicGridAdapter, makes the new cell the held one and reports both positions to the
 * listener.
 */
package imaginary.weddingvideomaker.customdrag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A GridView whose cells can be reordered: in edit mode (started on a held cell), moving the
 * finger onto another cell swaps the two in the BaseDynamicGridAdapter; lifting it ends edit mode.
 */
public class DynamicGridView extends GridView {
    private boolean mEditMode;
    /**
     * This is the cell that now holds the dragged item, and it follows each swap: moving from cell
     * 2 over 5 and then 6 swaps (2,5) and then (5,6).
     */
    private int mHeldPosition;
    private OnDragListener mDragListener;

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(OnDragListener listener) {
        mDragListener = listener;
    }

    public void startEditMode(int position) {
        mEditMode = true;
        mHeldPosition = position;
        // The listener is called without a null check, so setOnDragListener must be called first.
        mDragListener.onDragStarted(position);
    }

    public void stopEditMode() {
        mEditMode = false;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEditMode) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) event.getX(), (int) event.getY());
                // Gaps between cells give INVALID_POSITION, and staying over the held cell would
                // swap it with itself, so both cases are skipped.
                if (position != INVALID_POSITION && position != mHeldPosition) {
                    int oldPosition = mHeldPosition;
                    mHeldPosition = position;
                    ((BaseDynamicGridAdapter) getAdapter()).swap(oldPosition, position);
                    mDragListener.onDragPositionsChanged(oldPosition, position);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopEditMode();
                break;
            default:
                break;
        }
        // Consuming every event keeps GridView from scrolling or firing clicks while in edit mode.
        return true;
    }
}
