/*
 * Base for the list adapters. It holds the context, an inflater, the datas list that subclasses
 * cast into rows, a selection index and a mode. In load mode the adapter count leaves out the last
 * stored entry. insert, remove and clear pass datas to the parent's list helpers, and
 * getDataPosition accounts for a header.
 */
package com.bravobex.mobile.android.part.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.bravobex.mobile.android.GlobalKit;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;

public abstract class RecyclerViewBaseAdapter<E> extends UltimateViewAdapter {

    public Context mContext;
    public LayoutInflater mInflater;
    public ArrayList<E> datas;
    /**
     * Changed only through selectItem and starts at -1.
     */
    public int selectItem = -1;

    /**
     * adapter的模式
     */
    public static final int ADAPTER_NO_MODE = 0; // 无模式
    public static final int ADAPTER_LOAD_MODE = 1; // 上拉加载模式
    private int currentMode = ADAPTER_NO_MODE;

    public RecyclerViewBaseAdapter(Context mContext){
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        datas = new ArrayList<>();
    }

    public void selectItem( int index ){
        this.selectItem = index;
    }

    /**
     * 设置当前列表的模式
     * @param mode
     */
    public void setAdapterMode(int mode) {
        this.currentMode = mode;
    }

    @Override
    public int getAdapterItemCount() {
        int realSize = 0;
        // In load mode, 5 entries give 4. The isEmpty check keeps an empty list at 0 rather than
        // -1.
        if (this.currentMode == RecyclerViewBaseAdapter.ADAPTER_LOAD_MODE && !datas.isEmpty()) {
            //上拉加载模式
            realSize = datas.size() - 1;
        } else {
            realSize = datas.size();
        }
        return realSize;
    }

    public int getDataCount(){
        return datas.size();
    }

    /** The index in datas of the row at this adapter position: a header occupies position 0. */
    protected int getDataPosition(int position) {
        return customHeaderView != null ? position - 1 : position;
    }

    public E getItemData(int position) {
        E e=null;
        int size = datas.size();
        // A position at or past the end is logged and returns null. A negative position reaches
        // ArrayList.get, which throws.
        if( position<size )
            e = this.datas.get(position);
        else
            GlobalKit.error("getItemData , position="+position);
        return e;
    }

    public void insertList( ArrayList<E> datas ){
        if( datas!=null ) {
            for (int i = 0; i < datas.size(); i++) {
                // The parameter hides the field, so the loop reads the list passed in. Each item
                // is appended at the current end, which keeps the incoming order.
                insert(datas.get(i), getDataCount());
            }
        }
    }

    public void insert( E e, int position ){
        insert(this.datas,e,position);
    }

    public void remove( int position ){
        remove(this.datas, position);
    }

    public void clear() {
        clear(this.datas);
    }
}
