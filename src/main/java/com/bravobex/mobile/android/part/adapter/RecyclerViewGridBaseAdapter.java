package com.bravobex.mobile.android.part.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.bravobex.mobile.android.GlobalKit;

import java.util.ArrayList;

/**
 * This duplicates the list base adapter, but getItemCount counts the stored data itself.
 */
public abstract class RecyclerViewGridBaseAdapter<E> extends com.marshalchen.ultimaterecyclerview.UltimateViewAdapter {

    public Context mContext;
    public LayoutInflater mInflater;
    public ArrayList<E> datas;
    public int selectItem = -1;

    /**
     * adapter的模式
     */
    public static final int ADAPTER_NO_MODE = 0; // 无模式
    public static final int ADAPTER_LOAD_MODE = 1; // 上拉加载模式
    private int currentMode = ADAPTER_NO_MODE;

    public RecyclerViewGridBaseAdapter(Context mContext){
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
        // In load mode with 5 stored entries, the adapter item count is 4, while getItemCount
        // stays at 5.
        if (this.currentMode == RecyclerViewGridBaseAdapter.ADAPTER_LOAD_MODE && !datas.isEmpty()) {
            //上拉加载模式
            realSize = datas.size() - 1;
        } else {
            realSize = datas.size();
        }
        return realSize;
    }

    public E getItemData(int position) {
        E e=null;
        int size = datas.size();
        // Positions at or past the end log an error and return null.
        if( position<size )
            e = this.datas.get(position);
        else
            GlobalKit.error("getItemData , position="+position);
        return e;
    }

    @Override
    public int getItemCount() {
        // One row per stored entry: 3 entries give a total of 3.
        return getDataCount();
    }

    public int getDataCount(){
        return datas.size();
    }

    public void insertList( ArrayList<E> datas ){
        if( datas!=null ) {
            for (int i = 0; i < datas.size(); i++) {
                insert(datas.get(i), getDataCount());
            }
        }
        // This logs the parameter list, not the adapter's own datas, and may log null.
        GlobalKit.debug("insertList="+datas);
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
