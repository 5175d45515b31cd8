/*
 * Drives a two-section list for one race through binders. Position 0 is drawn by a title binder,
 * and every later position by an item binder that is given the adapter's datas and the race.
 * getEnumFromPosition picks the section for a position, and getEnumFromOrdinal turns a stored view
 * type number back into that section.
 */
package com.bravobex.mobile.android.part.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.bean.match.X_Race;
import com.bravobex.mobile.android.part.adapter.modules.ItemBinder;
import com.bravobex.mobile.android.part.adapter.modules.TitleItemBinder;

import java.util.ArrayList;

public class CpKpiListAdapter extends MultiViewBaseAdapter {


    /**
     * The declaration order fixes the ordinals: TITLE_VIEW_TYPE is 0 and ITEM_VIEW_TYPE is 1.
     */
    enum ItemViewType {
        TITLE_VIEW_TYPE, ITEM_VIEW_TYPE
    }

    X_Race race;

    public CpKpiListAdapter(Context mContext,X_Race race) {
        super(mContext);
        this.race = race;
        // The title binder gets a fresh empty list, while the item binder gets the adapter's datas
        // field together with the race.
        putBinder(ItemViewType.TITLE_VIEW_TYPE, new TitleItemBinder<>(this, new ArrayList<>()));
        putBinder(ItemViewType.ITEM_VIEW_TYPE, new ItemBinder<>(this, datas,race));
    }

    @Override
    public Enum getEnumFromPosition(int position) {
        GlobalKit.debug("getEnumFromPosition=" + position);
        // Position 0 is always the title; positions 1 and up are items.
        return position == 0 ? ItemViewType.TITLE_VIEW_TYPE : ItemViewType.ITEM_VIEW_TYPE;
    }

    @Override
    public Enum getEnumFromOrdinal(int ordinal) {
        // The ordinal must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
        return ItemViewType.values()[ordinal];
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cp_kpi_tab_title, parent, false);
        MultiViewBaseAdapter.ViewHolder vh = new MultiViewBaseAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public long generateHeaderId(int position) {
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
