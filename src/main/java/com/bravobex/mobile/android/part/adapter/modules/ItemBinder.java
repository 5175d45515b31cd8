/*
 * Renders one row per checkpoint in a multi-view-type recycler list: the checkpoint name,
 * distance, speed and time used. The rows come from the caller's dataSet, and each entry is cast
 * to UserCpKpi at bind time. The race state chooses how missing values appear. In state 1, any
 * zero or negative value shows "--". In any other state the last row shows "DNF" instead. Each
 * ViewHolder gets its TextViews by binding its fields by id in its constructor, and bindViewHolder
 * then fills them.
 */
package com.bravobex.mobile.android.part.adapter.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateDifferentViewTypeAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.multiViewTypes.DataBinder;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.bean.Util;
import com.bravobex.mobile.android.bean.match.UserCpKpi;
import com.bravobex.mobile.android.bean.match.X_Race;

import java.text.DecimalFormat;
import java.util.List;

public class ItemBinder<E> extends DataBinder<ItemBinder.ViewHolder> {
    /**
     * Kept by reference rather than copied. getItemCount and isLastPostion read its current size,
     * so changes the caller makes show up on the next bind.
     */
    List<E> dataSet;
    X_Race race;
    public ItemBinder(UltimateDifferentViewTypeAdapter dataBindAdapter, List<E> dataSet, X_Race curRace) {
        super(dataBindAdapter);
        this.dataSet = dataSet;
        this.race = curRace;
        GlobalKit.debug("ItemBinder="+dataSet);
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        //here you should create an static class ViewHolder extending UltimateRecyclerviewViewHolder and return its instance
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cp_kpi_tab_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // The cast assumes every element is a UserCpKpi; any other element type throws
        // ClassCastException here. A null entry leaves the recycled row showing its previous text.
        UserCpKpi userCpKpi = (UserCpKpi) dataSet.get(position);
        if (userCpKpi != null) {
            holder.cpName.setText(userCpKpi.getCpName());
            // In state 1 every missing value shows "--" and the row's position is never checked.
            if(race.getState() ==1){
                double distance = userCpKpi.getCpDistance();
                if(distance <= 0.0){
                    //未到
                    holder.cpDistance.setText("--");
                } else {
                    //已到
                    holder.cpDistance.setText(""+getDis(distance));
                }
                double speed = userCpKpi.getCpSpeed();
                if(speed <= 0.0){
                    //未到
                    holder.cpSpeed.setText("--");
                } else {
                    //已到
                    holder.cpSpeed.setText(""+getSpeed(speed));
                }
                // Adding 0.5 and flooring rounds to the nearest whole number: 12.4 becomes 12,
                // 12.5 becomes 13, and -0.3 becomes 0, which shows "--".
                int timeUsed = (int)Math.floor(userCpKpi.getCpTimeUsed() + 0.5);
                if(timeUsed <= 0){
                    //未到
                    holder.cpTimeUsed.setText("--");
                } else {
                    //已到
                    holder.cpTimeUsed.setText(Util.formatTimer(timeUsed));
                }
            } else {
                // For any state other than 1, a missing value shows "DNF" on the last row and "--"
                // on the other rows.
                double distance = userCpKpi.getCpDistance();
                if(distance <= 0.0){
                    //未到
                    if(isLastPostion(position)){
                        holder.cpDistance.setText("DNF");
                    } else {
                        holder.cpDistance.setText("--");
                    }

                } else {
                    //已到
                    holder.cpDistance.setText(""+getDis(distance));
                }
                double speed = userCpKpi.getCpSpeed();
                if(speed <= 0.0){
                    //未到
                    if(isLastPostion(position)){
                        holder.cpSpeed.setText("DNF");
                    } else {
                        holder.cpSpeed.setText("--");
                    }
                } else {
                    //已到
                    holder.cpSpeed.setText(""+getSpeed(speed));
                }
                // Rounded the same way as in the state 1 branch before the zero check.
                int timeUsed = (int)Math.floor(userCpKpi.getCpTimeUsed() + 0.5);
                if(timeUsed <= 0){
                    //未到
                    if(isLastPostion(position)){
                        holder.cpTimeUsed.setText("DNF");
                    } else {
                        holder.cpTimeUsed.setText("--");
                    }
                } else {
                    //已到
                    holder.cpTimeUsed.setText(Util.formatTimer(timeUsed));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Divides by 1000 and keeps two decimals, so 1500.0 gives "1.50".
     */
    String getDis(double dis ){
        double iDis = dis/1000.0;
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(iDis);
    }

    /**
     * Multiplies by 3.6 and keeps two decimals, so 5.0 gives "18.00".
     */
    String getSpeed(double speed ){
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(3.6 * speed);
    }

    /**
     * True for the final index and for any index past it. With an empty list, size - 1 is -1, so
     * every position counts as last.
     */
    private boolean isLastPostion(int postion){
        int size = dataSet.size();
        if(postion >= (size -1)){
            return true;
        } else {
            return false;
        }
    }
    /**
     * Holds the four TextViews of one checkpoint row. They are filled by id lookup when the holder
     * is built.
     */
    static class ViewHolder extends UltimateRecyclerviewViewHolder {
        @Bind(R.id.cpName)
        TextView cpName;
        @Bind(R.id.cpDistance)
        TextView cpDistance;
        @Bind(R.id.cpSpeed)
        TextView cpSpeed;
        @Bind(R.id.cpTimeUsed)
        TextView cpTimeUsed;

        public ViewHolder(View view) {
            super(view);
            // Binding here means the fields are set before bindViewHolder writes to them.
            ButterKnife.bind(this, itemView);
        }
    }
}
