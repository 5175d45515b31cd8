/* Stand-in for UltimateRecyclerView's DataBinder (no registry serves it): makes and binds the rows of one view type. */
package com.marshalchen.ultimaterecyclerview.multiViewTypes;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateDifferentViewTypeAdapter;

public abstract class DataBinder<T extends RecyclerView.ViewHolder> {

    public DataBinder(UltimateDifferentViewTypeAdapter dataBindAdapter) {
    }

    public abstract T newViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(T holder, int position);

    public abstract int getItemCount();
}
