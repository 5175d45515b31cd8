/*
 * Lists recorded running and cycling tracks in a RecyclerView, one X_UserTrail per row, on top of
 * RecyclerViewBaseAdapter. onCreateViewHolder inflates and binds a row. onBindViewHolder pulls the
 * trail for the adapter position from datas, then formats times, distance, duration and speed.
 * Cycling rows show a two-decimal speed, and all other types show a minutes-and-seconds pace.
 * formatTimer turns a duration in whole units into an H:MM:SS string, and the header methods leave
 * this adapter without a header.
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
import com.bravobex.mobile.android.bean.user.X_UserTrail;
import com.bravobex.mobile.android.util.DateUtils;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Uses mContext, datas, customHeaderView and getDataPosition from the base class.
 */
public class TrackListAdapter extends RecyclerViewBaseAdapter {

    public TrackListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // With isItem false nothing is bound, so this holder's widget fields are null.
        return new TrackItemViewHolder(view, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_track_item, parent, false);
        TrackItemViewHolder vh = new TrackItemViewHolder(v, true);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only data rows are bound. With a header, positions 1 through datas.size() qualify.
        // Without one, positions 0 through datas.size()-1 qualify, and anything else is ignored.
        if (position < getItemCount()
                && (customHeaderView != null ? position <= datas.size() : position < datas.size())
                && (customHeaderView == null || position > 0)) {

            holder.itemView.setClickable(true);

            // Assumes every entry in datas is an X_UserTrail.
            X_UserTrail trail = (X_UserTrail) datas.get(getDataPosition(position));

            TrackItemViewHolder itemHolder = ((TrackItemViewHolder) holder);
            if (trail != null) {
                String start_Time = DateUtils.getFormatTime(trail.getStartTime());
                String ennd_Time = DateUtils.getFormatTime(trail.getEndTime());
                itemHolder.startTime.setText(start_Time);
                itemHolder.endTime.setText(ennd_Time);
                DecimalFormat df = new DecimalFormat("0.00");
                // The distance is divided by 1000 and rounded half up to two decimals. For
                // example, 12345 gives floor(1234.5+0.5)/100, which is 12.35, shown as "12.35".
                double dis = Math.floor(trail.getDistance() / 10.0 + 0.5) / 100;
                itemHolder.distance.setText(df.format(dis));
                // The fractional part of the time used is dropped before formatting.
                int usetime = (int) trail.getTimeUsed();
                itemHolder.timeUsed.setText(formatTimer(usetime));
                if (trail.getType() == X_UserTrail.T_BIKE) {
                    // The speed is multiplied by 3.6 and rounded half up to two decimals. For
                    // example, 5.0 gives floor(1800+0.5)/100, which is 18.0, shown as "18.00".
                    String speed = df.format(Math.floor((trail.getSpeed() * 3.6) * 100 + 0.5) / 100);
                    itemHolder.speed.setText(speed);
                    itemHolder.imageView.setImageResource(R.mipmap.ico_bike);
                    itemHolder.text.setText(mContext.getResources().getString(R.string.track_speed));

                } else {
                    itemHolder.text.setText(mContext.getResources().getString(R.string.sport_PaceSpeed2));
                    // Pace is 1000 divided by the speed, truncated to whole units. For example, a
                    // speed of 2.5 gives 400, shown as 6'40".
                    int time = (int) (1000 / trail.getSpeed());
                    // The seconds part is zero-padded to two digits. For example, 245 becomes
                    // 4'05" rather than 4'5".
                    if (time % 60 < 10) {
                        itemHolder.speed.setText(time / 60 + "'" + "0" + time % 60 + "\"");
                    } else {
                        itemHolder.speed.setText(time / 60 + "'" + time % 60 + "\"");
                    }

                    itemHolder.imageView.setImageResource(R.mipmap.ico_running);
                }
            }

        }
    }

    /**
     * Splits the value into hours, minutes and seconds. Minutes and seconds are padded to two
     * digits, and hours are not padded. For example, 3725 gives hh=1, ff=2 and mm=5, so the result
     * is "1:02:05".
     */
    private String formatTimer(int time) {
        String t = "";
        String m = "";
        String f = "";
        int mm = time % 60;
        int ff = (time / 60) % 60;
        int hh = time / 60 / 60;
        if (mm < 10) {
            m = "0" + mm;
        } else {
            m = "" + mm;
        }
        if (ff < 10) {
            f = "0" + ff;
        } else {
            f = ff + "";
        }
        if (hh < 10) {
            t = t + hh;
        } else {
            t = t + hh;
        }


        t = t + ":" + f + ":" + m;
        return t;
    }

    @Override
    public long generateHeaderId(int position) {
        // Returning -1 for every position assigns no header id.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // No header holder is supplied.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        GlobalKit.debug("onBindHeaderViewHolder");
    }

    /**
     * Joins two reformatted date strings with "-". A parse failure on either one returns an empty
     * string.
     */
    private String getCompetTime(String startTime, String endTime) {
        String s = "";
        try {
            String start_Time = Util.dateToString_zh(Util.stringToDate(startTime));
            String ennd_Time = Util.dateToString_zh(Util.stringToDate(endTime));
            s = start_Time + "-" + ennd_Time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Codes 1, 2, 4, 8 and 16 map to competition-state strings. Every other value gives an empty
     * string.
     */
    private String getStateStr(int state) {
        String str = "";
        if (state == 1) {
            str = mContext.getResources().getString(R.string.state_compet_noStart);
        }
        if (state == 2) {
            str = mContext.getResources().getString(R.string.state_compet_signUpIng);
        }
        if (state == 4) {
            str = mContext.getResources().getString(R.string.state_compet_closeed);
        }
        if (state == 8) {
            str = mContext.getResources().getString(R.string.state_compet_competing);
        }
        if (state == 16) {
            str = mContext.getResources().getString(R.string.state_compet_ended);
        }
        return str;
    }


    /**
     * Holds the row widgets. Only holders built with isItem true have them bound.
     */
    public class TrackItemViewHolder extends UltimateRecyclerviewViewHolder {

        @Bind(R.id.imageView)
        ImageView imageView;
        @Bind(R.id.startTime)
        TextView startTime;
        @Bind(R.id.distance)
        TextView distance;
        @Bind(R.id.timeUsed)
        TextView timeUsed;
        @Bind(R.id.speed)
        TextView speed;
        @Bind(R.id.endTime)
        TextView endTime;
        @Bind(R.id.text)
        TextView text;

        /**
         * When isItem is false the fields remain null, so such a holder cannot be filled by
         * onBindViewHolder.
         */
        public TrackItemViewHolder(View item, boolean isItem) {
            super(item);
            if (isItem) {
                ButterKnife.bind(this, item);
            }
        }
    }
}
