/*
 * Pager adapter that keeps a prebuilt list of page views. setDatas asks the subclass's getViews to
 * turn the data into views, and the pager then adds and removes those same view objects as pages
 * come and go.
 */
package com.bravobex.mobile.android.part.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter over one page view per data item; subclasses build the views in getViews.
 */
public abstract class BaseViewPagerAdapter extends PagerAdapter {
    protected LayoutInflater mInflater;
    protected ViewPager viewPager;
    /**
     * Empty until setDatas runs, so the pager sees zero pages before any data arrives.
     */
    private ArrayList<View> views = new ArrayList<>();

    public BaseViewPagerAdapter(Context mContext, ViewPager viewPager) {
        this.mInflater = LayoutInflater.from(mContext);
        this.viewPager = viewPager;
    }

    public abstract ArrayList<View> getViews(ArrayList datas);

    public void setDatas(ArrayList datas) {
        // getViews must return a list, since getCount reads its size. notifyDataSetChanged then
        // makes the pager ask again for the count and the pages.
        views = getViews(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view instance is handed out on every call for a position, so destroyItem must
        // detach it before it can be added again.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
