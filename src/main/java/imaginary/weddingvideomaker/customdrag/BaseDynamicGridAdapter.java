package imaginary.weddingvideomaker.customdrag;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter of a DynamicGridView. It keeps its own copy of the items, so a swap here leaves the
 * caller's list alone (the position dialog swaps image_uris itself). Each item keeps the id it
 * got at construction, so ids stay stable across swaps.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<Object> mItems;
    private final ArrayList<Long> mIds = new ArrayList<>();

    /** columnCount is the grid's; its numColumns attribute already lays the cells out. */
    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        mContext = context;
        // A copy, so swaps stay inside the adapter.
        mItems = new ArrayList<Object>(items);
        // Ids 0 to n-1 follow the starting order and move with their items, so an id names an
        // item, not a position.
        for (long i = 0; i < mItems.size(); i++) {
            mIds.add(i);
        }
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mIds.get(position);
    }

    @Override
    public boolean hasStableIds() {
        // True holds only because swap moves mIds in step with mItems.
        return true;
    }

    /** Swaps the items at the two positions and redraws the grid. */
    void swap(int oldPosition, int newPosition) {
        Collections.swap(mItems, oldPosition, newPosition);
        // Both lists swap together, or an item would take over another's id.
        Collections.swap(mIds, oldPosition, newPosition);
        notifyDataSetChanged();
    }
}
