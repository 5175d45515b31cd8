/* Stand-in for UltimateRecyclerView's UltimateViewAdapter (no registry serves it): an optional header row, the data rows and list helpers; no footer row. */
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class UltimateViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int NORMAL = 0;
    private static final int HEADER = 1;
    private static final int FOOTER = 2;

    protected UltimateRecyclerView.CustomRelativeWrapper customHeaderView = null;
    protected View customLoadMoreView = null;

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract int getAdapterItemCount();

    public abstract long generateHeaderId(int position);

    public abstract VH onCreateHeaderViewHolder(ViewGroup parent);

    public abstract void onBindHeaderViewHolder(VH holder, int position);

    public void setCustomLoadMoreView(View customview) {
        customLoadMoreView = customview;
        notifyDataSetChanged();
    }

    // A set load-more view adds one row: the app's load mode counts one item less, so every stored item gets a row.
    // The load-more view is shown under the list by UltimateRecyclerView; positions past these rows (only where a
    // subclass counts more) get the footer type and an empty view.
    private int rowCount() {
        return (customHeaderView != null ? 1 : 0) + getAdapterItemCount() + (customLoadMoreView != null ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        return rowCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && customHeaderView != null) {
            return HEADER;
        }
        return position < rowCount() ? NORMAL : FOOTER;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            if (customHeaderView.getParent() != null) {
                ((ViewGroup) customHeaderView.getParent()).removeView(customHeaderView);
            }
            return getViewHolder(customHeaderView);
        }
        if (viewType == FOOTER) {
            return getViewHolder(new View(parent.getContext()));
        }
        return onCreateViewHolder(parent);
    }

    public <T> void insert(List<T> list, T object, int position) {
        list.add(position, object);
        notifyDataSetChanged();
    }

    public void remove(List<?> list, int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    public void clear(List<?> list) {
        list.clear();
        notifyDataSetChanged();
    }
}
