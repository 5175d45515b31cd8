/* Stand-in for UltimateRecyclerView's UltimateDifferentViewTypeAdapter (no registry serves it): one DataBinder per enum view type; rows = the binders' rows. */
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.multiViewTypes.DataBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Row count sums all binders; a row's binder position counts earlier rows of the same type, so
 * binding row n takes about n type lookups.
 */
public abstract class UltimateDifferentViewTypeAdapter<E extends Enum<E>> extends UltimateViewAdapter<RecyclerView.ViewHolder> {

    private final Map<E, DataBinder> binders = new HashMap<>();

    public abstract E getEnumFromPosition(int position);

    public abstract E getEnumFromOrdinal(int ordinal);

    public void putBinder(E e, DataBinder binder) {
        binders.put(e, binder);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (DataBinder binder : binders.values()) {
            count += binder.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getEnumFromPosition(position).ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return binders.get(getEnumFromOrdinal(viewType)).newViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        E type = getEnumFromPosition(position);
        int binderPosition = 0;
        for (int i = 0; i < position; i++) {
            if (getEnumFromPosition(i) == type) {
                binderPosition++;
            }
        }
        binders.get(type).bindViewHolder(holder, binderPosition);
    }
}
