/*
 * Supplies the single header row of the checkpoint table in a multi-view-type recycler list.
 * newViewHolder inflates the title layout, and the header's content comes entirely from that
 * layout. The item count is fixed at one, whatever the list holds. Binding only logs the position
 * and changes no views.
 */
package com.bravobex.mobile.android.part.adapter.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateDifferentViewTypeAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.multiViewTypes.DataBinder;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;

import java.util.List;

public class TitleItemBinder<E> extends DataBinder<TitleItemBinder.ViewHolder> {
    List<E> dataSet;

    public TitleItemBinder(UltimateDifferentViewTypeAdapter dataBindAdapter, List<E> dataSet) {
        super(dataBindAdapter);
        this.dataSet = dataSet;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        //here you should create an static class ViewHolder extending UltimateRecyclerviewViewHolder and return its instance
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cp_kpi_tab_title,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        GlobalKit.debug("TitleItemBinder  position="+position);
    }

    @Override
    public int getItemCount() {
        // Fixed at one, so this binder always contributes exactly one header row, even when the
        // list is empty.
        return 1;
    }

    /**
     * Has no view fields, because binding never writes to the header row.
     */
    static class ViewHolder extends UltimateRecyclerviewViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }
}
