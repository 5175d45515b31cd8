/*
 * Base for adapters with several view types. It keeps its rows in the datas list and reports their
 * count to UltimateDifferentViewTypeAdapter. addArrayList appends and refreshes the whole list,
 * while single inserts, removals and clears go through the parent's helpers on that same list.
 * setAdapterMode chooses whether the count hides the final entry.
 */
package com.bravobex.mobile.android.part.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateDifferentViewTypeAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.bravobex.mobile.android.GlobalKit;

import java.util.ArrayList;

// 多类型的adapter
public abstract class MultiViewBaseAdapter<E> extends UltimateDifferentViewTypeAdapter {

    public LayoutInflater mInflater;
    public Context mContext;
    public ArrayList<E> datas;

    public static final int ADAPTER_NO_MODE = 0;
    // in this mode the last data entry is left out of the item count
    public static final int ADAPTER_LOAD_MODE = 1;
    /**
     * Position recorded by the selectItem method; -1 means nothing is selected.
     */
    public int selectItem = -1;

    public MultiViewBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        datas = new ArrayList();
    }

    public void selectItem(int position) {
        selectItem = position;
    }

    /**
     * Starts in ADAPTER_NO_MODE, so every entry is counted until setAdapterMode changes it.
     */
    private int currentMode = ADAPTER_NO_MODE;

    public void setAdapterMode(int mode){
        this.currentMode = mode;
    }

    @Override
    public int getAdapterItemCount() {

        // For example, 11 entries in load mode give a count of 10. An empty list skips the
        // subtraction and stays at 0 instead of -1.
        if(currentMode == ADAPTER_LOAD_MODE && !datas.isEmpty()){
            return datas.size() - 1;
        }

        return datas.size();
    }



    /**
     * A position at or past the end is logged and returns null instead of throwing. A negative
     * position goes straight to datas.get, which throws.
     */
    public E getItemData(int position) {
        int size = datas.size();
        E e = null;
        if (position < size) {
            e = datas.get(position);
        } else {
            GlobalKit.error("getItemData , position=" + position);
        }
        return e;
    }

    /**
     * A null list is ignored; otherwise every element is appended and the whole list is redrawn.
     */
    public void addArrayList(ArrayList<E> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void insertList(ArrayList<E> data) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // Each element goes in at the current getItemCount, which is read again after
                // every insert, so the batch keeps its order.
                insert(data.get(i), this.getItemCount());
                GlobalKit.debug("insertList=" + i);
            }
        }
    }

    public void insert(E data, int position) {
        insert(datas, data, position);
    }

    public void remove(int position) {
        remove(datas, position);
    }

    public void clear() {
        clear(datas);
    }

    /**
     * Plain holder that keeps its root view in mView for subclasses and binders.
     */
    static public class ViewHolder extends UltimateRecyclerviewViewHolder {
        public View mView;

        public ViewHolder(View v) {
            super(v);
            mView = v;
        }
    }
}
