/*
 * Shows running figures on the control panel. initView inflates the running layout into this view,
 * looks up the value labels, their rows and the dividers, then attaches the click handler that
 * toggles the speed and height rows. setKpiData formats pace, distance and height from a Kpis
 * object, and setTimer writes the elapsed time string as given.
 */
package com.bravobex.mobile.android.activity.sport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.bean.dao.Kpis;
import com.bravobex.mobile.android.bean.match.X_MapId;

import java.text.DecimalFormat;

/**驾控布局*/
public class RuningControlView extends BaseControlView{
	TextView
	          speed,totalTime,distance,heights;
	LinearLayout
	             ll_distance,ll_heights,ll_speed,ll_totalTime,	kpiLayout;
    View
            divider_left,divider_right;

	public RuningControlView(Context context) {
		super(context);
	}
	@Override
	public  View initView(){
	    View view = LayoutInflater.from(context).inflate(R.layout.layout_runing_control_view, this);
        speed = ButterKnife.findById(view, R.id.speed);
        totalTime  = ButterKnife.findById(view, R.id.totalTime);
        distance = ButterKnife.findById(view, R.id.distance);
        heights = ButterKnife.findById(view, R.id.heights);

        ll_distance = ButterKnife.findById(view, R.id.ll_distance);
        ll_speed = ButterKnife.findById(view, R.id.ll_speed);
        ll_totalTime = ButterKnife.findById(view, R.id.ll_totalTime);
        ll_heights = ButterKnife.findById(view, R.id.ll_heights);
        kpiLayout = ButterKnife.findById(view, R.id.kpiLayout);
        divider_right = ButterKnife.findById(view, R.id.divider_right);
        divider_left = ButterKnife.findById(view, R.id.divider_left);


		bindListener();

		return view;
	}

	/**
	 * Must run after initView has found kpiLayout, the rows and the dividers, since the listener
	 * reads them on each tap.
	 */
	public void bindListener(){
        kpiLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap shows speed, heights and both dividers when hidden, and hides them when shown.
                if(ll_speed.getVisibility() == View.GONE){
                    ll_speed.setVisibility(VISIBLE);
                    ll_heights.setVisibility(VISIBLE);
                    divider_right.setVisibility(VISIBLE);
                    divider_left.setVisibility(VISIBLE);
                } else{
                    ll_speed.setVisibility(GONE);
                    ll_heights.setVisibility(GONE);
                    divider_right.setVisibility(GONE);
                    divider_left.setVisibility(GONE);
                }
            }
        });
    }
	@Override
	public void replay(View view) {

	}
	@Override
	public void save(View view) {

	}
	@Override
	public void pasue(View view) {

	}
    @Override
    public void end(View view) {

    }
    @Override
    public void   setKpiData(Kpis  kpis){
	    GlobalKit.debug("setKpiData="+kpis);
	    // A null Kpis leaves every label unchanged.
	    if(kpis != null){
	        DecimalFormat df = new DecimalFormat("0.00");
	        DecimalFormat df2 = new DecimalFormat("0.0");
            // Pace is rounded to whole seconds and printed as minutes'seconds", with seconds below
            // 10 padded by a 0: 367.6 rounds to 368, giving 6'08".
            int paceSpeed = (int)Math.floor(kpis.getK_paceSpeed()+0.5);
            if(paceSpeed%60<10){
                speed.setText((paceSpeed/60)+"'0"+(paceSpeed%60)+"\"");
            }else {
                speed.setText((paceSpeed / 60) + "'" + (paceSpeed % 60) + "\"");
            }
            // Distance is divided by 1000 and rounded to two places, e.g. 1234 gives floor(123.4 +
            // 0.5) / 100 = 1.23.
            distance.setText(df.format(Math.floor(kpis.getK_distance()/10+0.5)/100d));
            // Height is rounded to one place but printed with two, e.g. 12.34 gives floor(123.4 +
            // 0.5) / 10 = 12.3, shown as 12.30.
            heights.setText(df.format(Math.floor(kpis.getK_altitude()*10+0.5)/10d));
        }
    }

    @Override
    public void  setTimer(String time) {
        totalTime.setText(time);
    }

    private void  queryRaceTrack(X_MapId compareRace){
        if(compareRace  !=  null){
            int  start=Integer.parseInt(compareRace.getStartTime());
            int  end = Integer.parseInt(compareRace.getEndTime());
        }
    }
}
