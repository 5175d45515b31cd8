/*
 * Fills a recycler list with one ranking row per X_UserPKpis entry for the race passed to the
 * constructor. Each row shows an avatar, a GPS marker, the user's name, the bib, the first metric
 * with a formatted time, and the rank. The race state decides whether the finished flag is
 * consulted at all: while the race has not started or is running, every user shows a value and
 * rank. After that, unfinished users show DNF instead. Holder creation and the header stubs follow
 * the same pattern as the other list adapters.
 */
package com.bravobex.mobile.android.part.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.bean.Util;
import com.bravobex.mobile.android.bean.match.X_Race;
import com.bravobex.mobile.android.bean.user.X_UserPKpis;
import com.bravobex.mobile.android.manager.AsyncImageLoad;

import java.util.Date;

public class RankingListAdapter extends RecyclerViewBaseAdapter {
    /**
     * Read on every bind through race.getState(), so it must be non-null before rows are bound.
     */
    X_Race race;
    public RankingListAdapter(Context mContext , X_Race race) {
        super(mContext);
        this.race = race;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new RankItemViewHolder(view, false);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ranking_list_item, parent, false);
        RankItemViewHolder vh = new RankItemViewHolder(v, true);
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Same guard as the other list adapters: with a header, positions 1 to datas.size() pass.
        // Without a header, positions 0 to datas.size()-1 pass.
        if ( (position < getItemCount()) && ((customHeaderView != null) ? (position <= datas.size()) : (position < datas.size())) && ((customHeaderView == null) || (position > 0)) ) {
            holder.itemView.setClickable(true);
            X_UserPKpis user = (X_UserPKpis) datas.get(getDataPosition(position));
            RankItemViewHolder itemHolder = (RankItemViewHolder) holder;
            if (user != null) {
                itemHolder.name.setText(user.getUserName());
                AsyncImageLoad asyncImageLoad = AsyncImageLoad.getInstance(mContext);
                asyncImageLoad.displayCircleImage(user.getUserThumb(), itemHolder.imageView);
                String gpsUrl = user.getGpsUrl();
                // Visibility is set in both branches because holders are recycled. A non-empty GPS
                // url shows the marker.
                if ((gpsUrl != null) && (!gpsUrl.isEmpty()))
                    itemHolder.isGps.setVisibility(View.VISIBLE);
                else
                    itemHolder.isGps.setVisibility(View.GONE);
                itemHolder.step.setText(user.getBib());
                // Restores the rank view and the rank label on every bind, because the DNF branch
                // hides the rank and overwrites the label.
                itemHolder.rank.setVisibility(View.VISIBLE);
                itemHolder.rankText.setText(R.string.rankText);
                // Race states 0 and 1 skip the finished check entirely.
                if ( (race.getState() == 0)||(race.getState() == 1) ){//比赛未开始 或者 正在比赛
                    itemHolder.value.setText(user.getK_name1() + "/" + getTime(user.getK_value1()));
                    itemHolder.rank.setText("" + user.getRank());
                }else {
                    // In any other race state, an unfinished user gets "DNF" in both the value and
                    // the label, and the rank number is hidden.
                    if(user.getK_finished()==X_UserPKpis.IS_FINISHED_NO){//未完赛
                        itemHolder.value.setText("DNF");
                        itemHolder.rankText.setText("DNF");
                        itemHolder.rank.setVisibility(View.GONE);
                    }else {
                        itemHolder.value.setText(user.getK_name1() + "/" + getTime(user.getK_value1()));
                        itemHolder.rank.setText("" + user.getRank());
                    }
                }
            }
        }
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
        GlobalKit.debug("onBindHeaderViewHolder");
    }

    public class RankItemViewHolder extends UltimateRecyclerviewViewHolder {

        @Bind(R.id.imageView) ImageView imageView;//头像
        @Bind(R.id.isGps) ImageView isGps; //GPS
        @Bind(R.id.name) TextView name;//名字
        @Bind(R.id.step) TextView step;//号码
        @Bind(R.id.value) TextView value;//成绩
        @Bind(R.id.rank) TextView rank;//名次
        @Bind(R.id.rankText) TextView rankText;//名次

        public RankItemViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem)
                ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Formats both dates with dateToString_zh and joins them with "-".
     */
    private String getCompetTime( Date startTime , Date endTime ){
        String start = Util.dateToString_zh(startTime);
        String end = Util.dateToString_zh(endTime);
        String timeText = start+"-"+end;
        return timeText;
    }
    /**
     * Maps race states 0, 1 and 2 to not started, competing and ended. These codes differ from the
     * station codes used by the race list. Any other value gives "".
     */
    private String getStateStr( int state){
        String stateStr = "";
        if( state==0 )
            stateStr = mContext.getResources().getString(R.string.state_compet_noStart);
        if( state==1 )
            stateStr = mContext.getResources().getString(R.string.state_compet_competing);
        if( state==2 )
            stateStr = mContext.getResources().getString(R.string.state_compet_ended);
        return stateStr;
    }
    /**
     * The cast drops the fraction toward zero, so 125.9 becomes 125 before formatting. Values
     * beyond the int range clamp to its limits, and NaN becomes 0.
     */
    private String getTime( double time ){
        int fTime = (int)time;
        return Util.formatTimer(fTime);
    }
}
