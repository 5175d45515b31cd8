/*
 * Builds the pages of a ViewPager that shows total distances from X_UserTrailStat entries, on top
 * of BaseViewPagerAdapter. getViews inflates one page per entry and hands it to initView. initView
 * fills the page according to its index: 0 shows the running total, 1 shows the cycling total, and
 * other pages keep the layout's defaults. getSportType reads the pager's current page using the
 * same index mapping.
 */
package com.bravobex.mobile.android.part.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.bean.user.X_UserTrail;
import com.bravobex.mobile.android.bean.user.X_UserTrailStat;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TrailStatPagerAdapter extends BaseViewPagerAdapter {

    /**
     * Shared by every initView call and overwritten each time, so after getViews it refers to the
     * last page's holder.
     */
    PagerViewHolder holder;

    public TrailStatPagerAdapter(Context mContext, ViewPager viewPager) {
        super(mContext, viewPager);
    }

    @Override
    public ArrayList<View> getViews(ArrayList datas) {
        ArrayList<View> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            // Inflated without a parent, so each view gets no parent layout params until the pager
            // adds it.
            View view = mInflater.inflate(R.layout.layout_trail_pager_item, null);

            list.add(initView(view, (X_UserTrailStat) datas.get(i), i));
        }

        return list;
    }

    /**
     * Page 0 maps to T_RUN and page 1 to T_BIKE. Any other page gives 0.
     */
    public int getSportType() {
        int index = viewPager.getCurrentItem();
        int type = 0;
        if (index == 0) {
            type = X_UserTrail.T_RUN;
        }

        if (index == 1) {
            type = X_UserTrail.T_BIKE;
        }

        return type;
    }

    /**
     * The holder is cached in the view's tag, so a view passed in again reuses its bound widgets.
     */
    public View initView(View view, X_UserTrailStat item, int index) {

        holder = (PagerViewHolder) view.getTag();
        if (holder == null) {
            holder = new PagerViewHolder(view);
            view.setTag(holder);
        }

        DecimalFormat df = new DecimalFormat("0.00");

        //run
        if (index == 0) {
            // Divides the total by 1000 and prints two decimals. For example, 12340 gives 12.34,
            // shown as "12.34".
            double distance = item.getRunTotalDistance()/1000.00;
            holder.totalName.setText("跑步总里程");
            holder.totalDistance.setText(df.format(distance));
        }

        //bike
        if (index == 1) {
            double distance = item.getBikeTotalDistance()/1000.00;
            holder.totalName.setText("骑行总里程");
            holder.totalDistance.setText(df.format(distance));
        }

        return view;
    }

    /**
     * Binds the page widgets once, when it is constructed.
     */
    class PagerViewHolder {
        @Bind(R.id.background)
        ImageView background;
        @Bind(R.id.totalDistance)
        TextView totalDistance;
        @Bind(R.id.totalText)
        TextView totalText;
        @Bind(R.id.totalName)
        TextView totalName;

            public PagerViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }

    }
