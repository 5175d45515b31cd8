/*
 * Screen that edits one value and reports it back by event. goToEC_Phpne1Activity starts it with
 * the current value as an intent extra, and onCreate shows that value in nickName. Both the submit
 * button and the action_sure menu item call sure(), which posts the field text as an EC_EditEvent
 * of type EDIT_TYPE_PHONE1 and finishes the screen.
 */
package com.bravobex.mobile.android.activity.my.profile.ec;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.event.EC_EditEvent;

public class EC_Phone1Activity extends EC_BaseProfileActivity {
    public static void goToEC_Phpne1Activity(Context context, String data) {
        Intent intent = new Intent(context, EC_Phone1Activity.class);
        intent.putExtra(INTENT_DATA_KEY, data);
        context.startActivity(intent);
    }

    /**
     * Starting value from the intent; it only prefills nickName, and the text that is sent is read
     * from the field.
     */
    String phone;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.nickName)
    EditText nickName;
    @Bind(R.id.submit)
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = getIntentData(getIntent());
        // The layout must be set before ButterKnife.bind, and binding must happen before
        // setToolBar and setText, because the bound fields are null until then.
        setContentView(R.layout.activity_ec__phone1);
        ButterKnife.bind(this);
        setToolBar(toolbar);
        nickName.setText(phone);
        init();
        bindListener();
    }

    @Override
    public void sure() {
        sendEvent(getStr(), EC_EditEvent.EDIT_TYPE_PHONE1);
    }

    private String getStr() {
        return nickName.getText().toString();
    }

    void init() {
        setTitleText(toolbar, getResources().getString(R.string.myEcContantPhone1));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void bindListener() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStr();
                sure();
            }
        });
    }
}
