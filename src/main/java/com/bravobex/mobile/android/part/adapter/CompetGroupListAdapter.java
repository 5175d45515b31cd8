/*
 * Lists the races of one station as rows. onBindViewHolder maps an adapter position to a race in
 * datas, then writes the group and race names, the station's match dates, the race's clock times,
 * the icon and a coloured state label. The station comes from setmStation and is read at each
 * bind, so it must be set before binding for the date line to appear. Because the setter sends no
 * refresh, rows already shown change only when they are bound again. Date strings are converted by
 * Util helpers, and a parse failure gives empty text instead of an exception.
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
import com.bravobex.mobile.android.bean.match.X_Group;
import com.bravobex.mobile.android.bean.match.X_Race;
import com.bravobex.mobile.android.bean.match.X_Station;
import com.bravobex.mobile.android.manager.AsyncImageLoad;

import java.text.ParseException;

public class CompetGroupListAdapter extends RecyclerViewBaseAdapter {

    /**
     * Station whose match start and end times fill the time line of every race that has a group;
     * while it is null, those rows show empty time.
     */
    private X_Station mStation;

    public void setmStation(X_Station station) {
        this.mStation = station;
    }

    public CompetGroupListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CompetItemViewHolder(view, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_compet_group_list_item, parent, false);

        CompetItemViewHolder vh = new CompetItemViewHolder(v, true);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // With a header, positions 1 to datas.size() are accepted and read one index back.
        if (position >= getItemCount())
            return;
        if ((customHeaderView != null) && (position > datas.size()))
            return;
        // Without a header, valid positions run from 0 to datas.size()-1, so with 5 races position
        // 5 returns here.
        if ((customHeaderView == null) && (position >= datas.size()))
            return;
        // When a header is set, position 0 is that header row and holds no race.
        if ((customHeaderView != null) && (position <= 0))
            return;

        holder.itemView.setClickable(true);
        // The index into datas comes from getDataPosition in the base adapter, not from the raw
        // position.
        final X_Race race = (X_Race) datas.get(getDataPosition(position));
        final CompetItemViewHolder itemHolder = (CompetItemViewHolder) holder;
        if (race != null) {

            // The time is cleared first because holders are recycled. Without this, a row whose
            // race has no group, or whose station is unset, would keep another race's dates.
            itemHolder.time.setText("");
            X_Group group = race.getGroup();
            if (group != null) {
                // The group name and the race name share one text, separated by a tab character.
                itemHolder.name.setText(group.getName() + "\t" + race.getName());

                X_Station station = mStation;
                if (station != null) {
                    String startDate = station.getMatchStartTime();
                    String endDate = station.getMatchEndTime();
                    // Station dates are shown only when the race has a group; rows without one
                    // show no time.
                    itemHolder.time.setText(getCompetTime(startDate, endDate));
                }
            } else
                itemHolder.name.setText(race.getName());

            itemHolder.timeKey.setText(mContext.getResources().getText(R.string.competTime));
            itemHolder.competTimeInterval.setText(mContext.getResources().getText(R.string.competTimeInterval));

            String startDate = race.getStartTime();
            String endDate = race.getEndTime();
            // Characters 11 to 15 of each timestamp are shown. For strings laid out as yyyy-MM-dd
            // HH:mm:ss that slice is HH:mm, so a race from 09:30 to 11:00 reads 09:30-11:00. Both
            // times must be non-null and at least 16 characters long.
            itemHolder.address.setText(startDate.substring(11, 16) + "-" + endDate.substring(11, 16));

            AsyncImageLoad asyncImageLoad = AsyncImageLoad.getInstance(mContext);
            asyncImageLoad.displayFadeInImage(race.getIcon(), itemHolder.imageView);

            // The default colour is set on every bind before the state check, so a recycled row
            // does not keep the highlight colour of a state-1 race.
            itemHolder.state.setTextColor(mContext.getResources().getColor(R.color.colorGrayHight));
            if (1 == race.getState())
                itemHolder.state.setTextColor(mContext.getResources().getColor(R.color.myOrder_submit_color));

            itemHolder.state.setText(getStateStr(race.getState()));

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
     * parsing. A ParseException is printed and also gives an empty string, even when the start
     * already parsed.
     */
    private String getCompetTime(String startDate, String endDate) {
        GlobalKit.debug("getCompetTime ; startTime=" + startDate + ";endTime=" + endDate);
        String result = "";
        if (startDate != null && !"".equals(startDate) && endDate != null && !"".equals(endDate)) {
            try {
                String startDay = Util.dateToString_zh(Util.stringToDate(startDate));
                String endDay = Util.dateToString_zh(Util.stringToDate(endDate));
                result = startDay + "-" + endDay;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Has the same shape as getCompetTime but parses with Util.stringToTime and formats with
     * Util.dateToString_Time. Null, empty or unparsable input gives an empty string.
     */
    private String getTime(String startTime, String endTime) {
        GlobalKit.debug("getTime ; startTime=" + startTime + ";endTime=" + endTime);
        String result = "";
        if (startTime != null && !"".equals(startTime) && endTime != null && !"".equals(endTime)) {
            try {
                String start = Util.dateToString_Time(Util.stringToTime(startTime));
                String end = Util.dateToString_Time(Util.stringToTime(endTime));
                result = start + "-" + end;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Maps race states 0, 1 and 2 to string resources; any other value leaves the label empty.
     */
    private String getStateStr(int state) {
        String result = "";
        //state =0--未开始； 1--赛制阶段 ; 2-已结束
        if (state == 0)
            result = mContext.getResources().getString(R.string.state_compet_noStart);
        if (state == 1)
            result = mContext.getResources().getString(R.string.state_compet_competing);
        if (state == 2)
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
        @Bind(R.id.competTimeInterval)
        TextView competTimeInterval;
        @Bind(R.id.address)
        TextView address;
        @Bind(R.id.state)
        TextView state;

        public CompetItemViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem)
                ButterKnife.bind(this, itemView);
        }
    }
}
