/*
 * Cycling variant of the control view: it inflates its own layout, binds its text fields with
 * ButterKnife and shows speed, distance, altitude and elapsed time. Tapping the KPI area shows or
 * hides the speed and height panels. The button hooks are empty, so a click only changes the base
 * class's buttons and reaches the outside listener.
 */
package com.bravobex.mobile.android.activity.sport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.bean.dao.Kpis;

import java.text.DecimalFormat;

// 骑行
public class BikeingControlView extends BaseControlView {

    @Bind(R.id.distance)
    TextView distance;
    @Bind(R.id.heights)
    TextView heights;
    @Bind(R.id.ll_distance)
    LinearLayout ll_distance;
    @Bind(R.id.speed)
    TextView speed;
    @Bind(R.id.totalTime)
    TextView totalTime;
    @Bind(R.id.ll_speed)
    LinearLayout ll_speed;
    @Bind(R.id.ll_totalTime)
    LinearLayout ll_totalTime;
    @Bind(R.id.ll_heights)
    LinearLayout ll_heights;
    @Bind(R.id.kpiLayout)
    LinearLayout kpiLayout;
    @Bind(R.id.divider_right)
    View divider_right;
    @Bind(R.id.divider_left)
    View divider_left;

    public BikeingControlView(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        // inflate with this as the root and attachToRoot set to true returns this, so the base
        // class's controlView is this view itself, and the base class looks up the buttons inside
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bikeing_control_view, this);
        // This runs from the base constructor; the @Bind fields have no initializers, so the
        // values set here survive after super() returns.
        ButterKnife.bind(this, view);
        bindListener();
        return view;
    }


    /**
     * ll_speed's visibility is the only toggle state; the distance and total time panels are never
     * hidden.
     */
    public void bindListener() {
        kpiLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_speed.getVisibility() == GONE) {
                    ll_speed.setVisibility(VISIBLE);
                    ll_heights.setVisibility(VISIBLE);
                    divider_right.setVisibility(VISIBLE);
                    divider_left.setVisibility(VISIBLE);
                } else {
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
    public void setKpiData(Kpis kpi) {
        GlobalKit.debug("setKpiData=" + kpi);
        // A null kpi leaves the previous values on screen.
        if (kpi != null) {
            DecimalFormat df = new DecimalFormat("0.00");
            DecimalFormat hf = new DecimalFormat("0.0");
            // Each value is rounded half up as floor(x * scale + 0.5) / scale and then shown with
            // two decimals. Speed 3.456 gives floor(346.1) / 100 = "3.46". Distance 12345 is also
            // divided by 1000: floor(1235.0) / 100 = "12.35". Altitude keeps one decimal: 12.34
            // gives floor(123.9) / 10 = 12.3, shown as "12.30".
            speed.setText("" + df.format((Math.floor(kpi.getK_speed() * 100 + 0.5)) / 100));
            distance.setText("" + df.format((Math.floor(kpi.getK_distance() / 10 + 0.5)) / 100));
            heights.setText("" + df.format((Math.floor(kpi.getK_altitude() * 10 + 0.5)) / 10));
        }
    }

    @Override
    public void setTimer(String timer) {
        // The string is shown unchanged.
        totalTime.setText(timer);
    }


}
