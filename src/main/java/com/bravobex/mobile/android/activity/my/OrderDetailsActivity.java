/*
 * Shows the details of one X_UserOrder passed in through the starting Intent.
 * goToOrderDetailsActivity stores the order under the "INTENT_DATA" extra. onCreate reads it back,
 * binds the views and sets up the toolbar, then setData copies the order fields into the labels.
 */
package com.bravobex.mobile.android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.BaseActivity;
import com.bravobex.mobile.android.bean.user.X_UserOrder;

public class OrderDetailsActivity extends BaseActivity {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.back) ImageView back;
    @Bind(R.id.toolbarTitle) TextView toolbarTitle;

    @Bind(R.id.station_name) TextView station_name;
    @Bind(R.id.race_name) TextView race_name;
    @Bind(R.id.name) TextView name;
    @Bind(R.id.id_number) TextView id_number;
    @Bind(R.id.name_group) TextView name_group;
    @Bind(R.id.classify_name) TextView classify_name;
    @Bind(R.id.fee) TextView fee;
    @Bind(R.id.raceId) TextView raceId;
    @Bind(R.id.submitTime) TextView submitTime;
    @Bind(R.id.confirmTime) TextView confirmTime;
    @Bind(R.id.state) TextView state;
    @Bind(R.id.bib) TextView bib;
    @Bind(R.id.payStyle) TextView payStyle;

    X_UserOrder userOrder;

    public static void goToOrderDetailsActivity(Context context,X_UserOrder userOrder) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        // This key must match the one read in getIntentData, which casts the result of
        // getSerializableExtra back to X_UserOrder.
        intent.putExtra("INTENT_DATA",userOrder);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTintColor();
        setContentView(R.layout.activity_order_details);
        // Reading the extra before binding touches no views, but setData must run after both
        // ButterKnife.bind and getIntentData.
        getIntentData(getIntent());
        ButterKnife.bind(this);
        init();
        setData();
    }

    private void getIntentData(Intent intent){
        // A missing extra leaves userOrder null, and setData then leaves every label with its
        // layout contents.
        userOrder=(X_UserOrder)intent.getSerializableExtra("INTENT_DATA");
    }

    private void init(){
        setTitleText(toolbar, getResources().getString(R.string.orderDetail));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setData(){
        if (userOrder != null) {
            name.setText(userOrder.getUserName());
            id_number.setText(userOrder.getIdNumber());
            // A null bib is skipped, so the label keeps whatever the layout gave it.
            if(userOrder.getBib()!=null)
                bib.setText(userOrder.getBib());
            // The fee is shown with a yuan sign in front; a fee of 50 appears as ¥50.
            fee.setText("¥"+userOrder.getFee());
            raceId.setText(userOrder.getOrderId());
            submitTime.setText(userOrder.getSubmitTime());
            confirmTime.setText(userOrder.getConfirmTime());
            station_name.setText(userOrder.getRaceStation());
            race_name.setText(userOrder.getRaceMatch());
            name_group.setText(userOrder.getRaceGroup());
            classify_name.setText(userOrder.getRaceName());
            // The payment label is always the same resource string, whatever the order holds.
            payStyle.setText(getResources().getString(R.string.apliy));
            // Submitted, valid and confirmed states each get their own text, and the last two also
            // recolour the label; any other state leaves the text and colour as the layout set
            // them.
            switch (userOrder.getState()){
                case X_UserOrder.S_SUBMITTED:
                    state.setText(getResources().getString(R.string.cummited));
                    break;
                case X_UserOrder.S_VALID:
                    state.setText(getResources().getString(R.string.commited));
                    state.setTextColor(getResources().getColor(R.color.theme_main_color));
                    break;
                case X_UserOrder.S_CONFIRMED:
                    state.setText(getResources().getString(R.string.waitSure));
                    state.setTextColor(getResources().getColor(R.color.myOrder_confirmed_color));
                    break;
                default:
                    break;
            }
        }
    }
}
