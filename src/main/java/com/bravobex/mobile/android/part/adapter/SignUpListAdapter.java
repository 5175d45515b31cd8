/*
 * Shows a user's sign-up orders in a RecyclerView, one X_UserOrder per row, on top of
 * RecyclerViewBaseAdapter. onCreateViewHolder inflates a row and binds its widgets through
 * ButterKnife. onBindViewHolder reads the order at the adapter position out of the shared datas
 * list and writes its fields, submit time and state into the row. The header methods return fixed
 * values, so this adapter supplies no header of its own.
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
import com.bravobex.mobile.android.bean.user.X_UserOrder;

import java.text.ParseException;

/**
 * Relies on the base class for mContext, datas, customHeaderView and getDataPosition.
 */
public class SignUpListAdapter extends RecyclerViewBaseAdapter {

    public SignUpListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Passes false, so ButterKnife does not run and every widget field stays null; such a
        // holder must never reach onBindViewHolder's item branch.
        return new SignUpItemViewHolder(view, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_singup_item, parent, false);
        // Passes true so the widget fields are bound from the freshly inflated row before it is
        // returned.
        SignUpItemViewHolder vh = new SignUpItemViewHolder(v, true);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only real data rows are filled. With a header view, positions 1 through datas.size()
        // qualify and position 0 is skipped. Without one, positions 0 through datas.size()-1
        // qualify. For example, with a header and three orders, positions 1, 2 and 3 are bound.
        if (position < getItemCount()
                && (customHeaderView != null ? position <= datas.size() : position < datas.size())
                && (customHeaderView == null || position > 0)) {

            holder.itemView.setClickable(true);

                // The cast assumes every entry in datas is an X_UserOrder. getDataPosition turns
                // the adapter position into a list index, taking the header into account.
                X_UserOrder order = (X_UserOrder) datas.get(getDataPosition(position));

            SignUpItemViewHolder itemHolder = ((SignUpItemViewHolder) holder);
            if (order != null) {
                // Race match and station are joined with a pipe, for example "A|B".
                itemHolder.name.setText(order.getRaceMatch() + "|" + order.getRaceStation());
                itemHolder.fee.setText(order.getFee() + "");
                itemHolder.race_group.setText(order.getRaceGroup());
                itemHolder.race_match.setText(order.getRaceName());
                try {
                    // The submit time string is parsed and reformatted. If parsing fails, the
                    // trace is printed and the TextView keeps the text it had before.
                    itemHolder.submitTime.setText(Util.dateToString_zh(Util.stringToDate(order.getSubmitTime())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The three checks are independent and each one sets only its own fields.
                // S_SUBMITTED changes only the text. A state outside these three leaves both the
                // text and the color from the row's previous bind.
                if (order.getState() == X_UserOrder.S_SUBMITTED) {
                    itemHolder.state.setText(mContext.getResources().getString(R.string.cummited));
                }
                if (order.getState() == X_UserOrder.S_CONFIRMED) {
                    itemHolder.state.setText(mContext.getResources().getString(R.string.waitSure));
                    itemHolder.state.setTextColor(mContext.getResources().getColor(R.color.myOrder_confirmed_color));
                }
                if (order.getState() == X_UserOrder.S_VALID) {
                    itemHolder.state.setText(mContext.getResources().getString(R.string.commited));
                    itemHolder.state.setTextColor(mContext.getResources().getColor(R.color.theme_main_color));

                }
                // Every order gets the same bike icon, whatever its data.
                itemHolder.imageView.setImageResource(R.mipmap.ico_bike);
            }

        }
    }

    @Override
    public long generateHeaderId(int position) {
        // Returning -1 for every position gives no item a header id.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // No header holder is created, so a header path must not rely on this method.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        GlobalKit.debug("onBindHeaderViewHolder");
    }

    /**
     * Formats two date strings as "start-end". If either one fails to parse, it returns an empty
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
     * Maps the codes 1, 2, 4, 8 and 16 to competition-state strings. Any other code, including a
     * combination such as 3, gives an empty string.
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
     * Holds the row widgets. They are filled only when the constructor is called with isItem true.
     */
    public class SignUpItemViewHolder extends UltimateRecyclerviewViewHolder {

        @Bind(R.id.imageView)
        ImageView imageView;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.race_match)
        TextView race_match;
        @Bind(R.id.race_group)
        TextView race_group;
        @Bind(R.id.submitTime)
        TextView submitTime;
        @Bind(R.id.fee)
        TextView fee;
        @Bind(R.id.state)
        TextView state;

        /**
         * isItem decides whether ButterKnife binds the widget fields. With false, all seven fields
         * stay null.
         */
        public SignUpItemViewHolder(View item, boolean isItem) {
            super(item);
            if (isItem) {
                ButterKnife.bind(this, item);
            }
        }
    }
}
