/*
 * Lists stations as rows. Each bind maps a position to a station in datas and fills its name, its
 * place, its icon, a time line and a state label. Which time line shows depends on the state:
 * states 1, 2 and 4 show the enrolment window, and any other state shows the match window. Both
 * windows are formatted by getCompetTime. The state also picks the label colour and whether the
 * baoming view shows; that view is hidden on every bind and shown only for state 2.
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

public class CompetListAdapter extends RecyclerViewBaseAdapter {


    public CompetListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CompetItemViewHolder(view, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_compet_list_item, parent, false);

        CompetItemViewHolder vh = new CompetItemViewHolder(v, true);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position >= getItemCount())
            return;
        // With a header, positions 1 to datas.size() pass this check.
        if ((customHeaderView != null) && (position > datas.size()))
            return;
        // Without a header, valid positions are 0 to datas.size()-1, so with 3 stations position 3
        // returns here.
        if ((customHeaderView == null) && (position >= datas.size()))
            return;
        // When a header is set, position 0 is that header row and carries no station.
        if ((customHeaderView != null) && (position <= 0))
            return;

        holder.itemView.setClickable(true);
        final X_Station station = (X_Station) datas.get(getDataPosition(position));
        final CompetItemViewHolder itemHolder = (CompetItemViewHolder) holder;
        if (station != null) {

            // The name line is the match name and the station name joined by a pipe, or the
            // station name alone when the station has no match.
            X_Match match = station.getMatch();
            if (match != null)
                itemHolder.name.setText(match.getName() + "|" + station.getName());
            else
                itemHolder.name.setText(station.getName());

            itemHolder.competAddress.setText(mContext.getResources().getString(R.string.competAddress));

            itemHolder.address.setText(station.getPlace());

            AsyncImageLoad asyncImageLoad = AsyncImageLoad.getInstance(mContext);
            asyncImageLoad.displayFadeInImage(station.getIcon(), itemHolder.imageView);

            // States 1, 2 and 4 show the enrolment window under the sign-up label. States 8, 16
            // and any other value show the match window under the competition-time label. Empty or
            // unparsable dates make the time text empty.
            if (station.getState() == 2
                    || station.getState() == 1
                    || station.getState() == 4) {
                itemHolder.timeKey.setText(mContext.getResources().getString(R.string.signUpTime));
                itemHolder.time.setText(getCompetTime(station.getEnrollStartTime(), station.getEnrollEndTime()));
            } else {
                itemHolder.timeKey.setText(mContext.getResources().getString(R.string.competTime));
                itemHolder.time.setText(getCompetTime(station.getMatchStartTime(), station.getMatchEndTime()));
            }

            itemHolder.state.setText(getStateStr(station.getState()));
            //state ---子站点状态:1-待比赛；2-报名中； 4-报名截止；8-比赛中； 16-比赛结束
            itemHolder.state.setTextColor(mContext.getResources().getColor(R.color.colorGrayHight));
            // Colour and visibility are reset before the state checks because holders are
            // recycled. Without the reset, a row that once showed a state-2 station would keep its
            // baoming view visible.
            itemHolder.baoming.setVisibility(View.GONE);
            if (station.getState() == 8)
                itemHolder.state.setTextColor(mContext.getResources().getColor(R.color.myOrder_submit_color));

            // State 2 alone shows the baoming view and gets its own colour, state 8 gets the other
            // highlight colour, and every other state keeps the default colour set above.
            if (station.getState() == 2) {
                itemHolder.state.setTextColor(mContext.getResources().getColor(R.color.myOrder_confirmed_color));
                itemHolder.baoming.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        GlobalKit.debug("onBindHeaderViewHolder");
    }

    @Override
    public long generateHeaderId(int position) {
        return -1;
    }

    /**
     * Parses both strings with Util.stringToDate, formats each with Util.dateToString_zh and joins
     * them with a dash. Null or empty input on either side returns an empty string without
     * parsing. A ParseException is printed and also yields an empty string.
     */
    private String getCompetTime(String startTime, String endTime) {
        GlobalKit.debug("getCompetTime ; startTime=" + startTime + ";endTime=" + endTime);
        String result = "";
        if (startTime != null && !"".equals(startTime) && endTime != null && !"".equals(endTime)) {
            try {
                String start = Util.dateToString_zh(Util.stringToDate(startTime));
                String end = Util.dateToString_zh(Util.stringToDate(endTime));
                result = start + "-" + end;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * State values are the single bits 1, 2, 4, 8 and 16, compared one by one for equality. A
     * combined value such as 3, or any unlisted value, gives an empty label.
     */
    private String getStateStr(int state) {
        String result = "";
        //state ---子站点状态:1-待比赛；2-报名中； 4-报名截止；8-比赛中； 16-比赛结束
        if (state == 1)
            result = mContext.getResources().getString(R.string.state_compet_noStart);
        if (state == 2)
            result = mContext.getResources().getString(R.string.state_compet_signUpIng);
        if (state == 4)
            result = mContext.getResources().getString(R.string.state_compet_closeed);
        if (state == 8)
            result = mContext.getResources().getString(R.string.state_compet_competing);
        if (state == 16)
            result = mContext.getResources().getString(R.string.state_compet_ended);
        return result;
    }

    public class CompetItemViewHolder extends UltimateRecyclerviewViewHolder {

        @Bind(R.id.imageView)
        ImageView imageView;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.timeKey)
        TextView timeKey;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.competAddress)
        TextView competAddress;
        @Bind(R.id.address)
        TextView address;
        @Bind(R.id.state)
        TextView state;
        @Bind(R.id.baoming)
        TextView baoming;

        public CompetItemViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem)
                ButterKnife.bind(this, itemView);
        }
    }

}
