/*
 * Fills a recycler list with race stations. Each row shows the match and station name, the place,
 * an icon, a time range and a status label. onCreateViewHolder inflates a row and binds its views.
 * onBindViewHolder maps the adapter position to an index in datas, then uses the station's state
 * code to choose between the enrollment and match time ranges and to set the label's text, colour
 * and the baoming view. The header hooks do no real work: the header id is -1 and the header
 * holder is null.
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
import com.bravobex.mobile.android.bean.match.X_Match;
import com.bravobex.mobile.android.bean.match.X_Station;
import com.bravobex.mobile.android.manager.AsyncImageLoad;

import java.text.ParseException;
import java.util.Date;

public class MyRaceListAdapter extends RecyclerViewBaseAdapter {

    public MyRaceListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Passes false, so ButterKnife is not run and this holder's view fields stay null.
        return new CompetItemViewHolder(view, false);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_compet_list_item, parent, false);
        // Passes true, so the holder's fields are filled from the freshly inflated row layout.
        CompetItemViewHolder vh = new CompetItemViewHolder(v, true);
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Accepts only positions that map onto stored data. With a header and 3 entries, positions
        // 1 to 3 pass and position 0 is skipped. Without a header, positions 0 to 2 pass.
        if ( (position < getItemCount()) && ((customHeaderView != null) ? (position <= datas.size()) : (position < datas.size())) && ((customHeaderView == null) || (position > 0)) ) {
            holder.itemView.setClickable(true);
            // Assumes every entry in datas is an X_Station. getDataPosition subtracts one when a
            // header occupies position 0.
            X_Station station = (X_Station) datas.get(getDataPosition(position));
            CompetItemViewHolder itemHolder = (CompetItemViewHolder) holder;
            if (station != null) {
                X_Match match = station.getMatch();
                // With a match, the name reads as "match|station". Otherwise only the station name
                // is shown.
                if (match != null)
                    itemHolder.name.setText(match.getName() + "|" + station.getName());
                else
                    itemHolder.name.setText(station.getName());
                itemHolder.competAddress.setText(mContext.getResources().getString(R.string.competAddress));
                itemHolder.address.setText(station.getPlace());
                AsyncImageLoad asyncImageLoad = AsyncImageLoad.getInstance(mContext);
                asyncImageLoad.displayFadeInImage(station.getIcon(), itemHolder.imageView);
                // States 1, 2 and 4 show the enrollment window. Every other state shows the match
                // window.
                if( (station.getState()==2) || (station.getState()==1) || (station.getState()==4) ){
                    itemHolder.timeKey.setText(mContext.getResources().getString(R.string.signUpTime));
                    itemHolder.time.setText(getCompetTime(station.getEnrollStartTime(), station.getEnrollEndTime()));
                }else {
                    itemHolder.timeKey.setText(mContext.getResources().getString(R.string.competTime));
                    itemHolder.time.setText(getCompetTime(station.getMatchStartTime(), station.getMatchEndTime()));
                }
                itemHolder.state.setText( getStateStr(station.getState()));
                // Holders are reused between rows, so the colour and the baoming visibility are
                // reset here on every bind before the state-specific overrides below. Without this
                // reset, a recycled row would keep the previous row's look.
                itemHolder.state.setTextColor(mContext.getResources().getColor(R.color.colorGrayHight));
                itemHolder.baoming.setVisibility(View.GONE);
                if( station.getState() == 8){//正在比赛
                    itemHolder.state.setTextColor(mContext.getResources().getColor(R.color.myOrder_submit_color));
                }

                // The same three enrollment states override the colour and make baoming visible.
                if( (station.getState()==2) || (station.getState()==1) || (station.getState()==4) ){
                    itemHolder.state.setTextColor(mContext.getResources().getColor(R.color.myOrder_confirmed_color));
                    itemHolder.baoming.setVisibility(View.VISIBLE);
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

    public class CompetItemViewHolder extends UltimateRecyclerviewViewHolder {

        @Bind(R.id.imageView) ImageView imageView;
        @Bind(R.id.name) TextView name;
        @Bind(R.id.timeKey) TextView timeKey;
        @Bind(R.id.time) TextView time;
        @Bind(R.id.competAddress) TextView competAddress;
        @Bind(R.id.address) TextView address;
        @Bind(R.id.state) TextView state;
        @Bind(R.id.baoming) TextView baoming;

        /**
         * Only holders created with isItem true get their fields bound.
         */
        public CompetItemViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem)
                ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Returns "" unless both strings are non-null and non-empty. Each string is parsed with
     * Util.stringToDate and reformatted with dateToString_zh, and the two results are joined with
     * "-". timeText is assigned only after both conversions, so a ParseException on either date
     * leaves the result as "".
     */
    private String getCompetTime( String startTime , String endTime ){
        GlobalKit.debug("getCompetTime ; startTime="+startTime+";endTime="+endTime);
        String timeText="";
        if( (startTime!=null)&&(!"".equals(startTime)) && ((endTime!=null)&&(!"".equals(endTime))) ) {
            try {
                Date startDate = Util.stringToDate(startTime);
                startTime = Util.dateToString_zh(startDate);
                Date endDate = Util.stringToDate(endTime);
                endTime = Util.dateToString_zh(endDate);
                timeText = startTime + "-" + endTime;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return timeText;
    }

    /**
     * Codes 1, 2 and 4 share the sign-up label, 8 means competing and 16 means ended. Any other
     * code, such as 3, gives "".
     */
    private String getStateStr( int state){
        String stateStr = "";
        if( state==1 )
            stateStr = mContext.getResources().getString(R.string.state_compet_signUpIng);
        if( state==2 )
            stateStr = mContext.getResources().getString(R.string.state_compet_signUpIng);
        if( state==4 )
            stateStr = mContext.getResources().getString(R.string.state_compet_signUpIng);
        if( state==8 )
            stateStr = mContext.getResources().getString(R.string.state_compet_competing);
        if( state==16 )
            stateStr = mContext.getResources().getString(R.string.state_compet_ended);
        return stateStr;
    }
}
