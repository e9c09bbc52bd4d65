package com.privedex.didadifm.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches the child views of a list row in a SparseArray kept as the row's tag, so each id is
 * looked up with findViewById only once per row.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // A row whose tag was replaced by other code (e.g. a position tag on the root) simply
        // gets a new cache.
        Object tag = view.getTag();
        SparseArray<View> viewHolder;
        if (tag instanceof SparseArray) {
            viewHolder = (SparseArray<View>) tag;
        } else {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
