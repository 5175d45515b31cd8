/*
 * Shared base for screens that edit one text value. setToolBar makes the toolbar the action bar,
 * with an up arrow that calls onBackPressed. onOptionsItemSelected hands the action_sure item to
 * the subclass's sure(). sendEvent posts an EC_EditEvent on the default EventBus and finishes the
 * screen. Subclasses read their starting text through getIntentData and choose the event type in
 * sure().
 */
package com.bravobex.mobile.android.activity.my.profile.ec;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.BaseActivity;
import com.bravobex.mobile.android.event.EC_EditEvent;

import de.greenrobot.event.EventBus;

public abstract class EC_BaseProfileActivity extends BaseActivity {
    private final String H_DATA_KEY_MSG = "STR_MESSAGE";
    /**
     * Extra key shared by the launchers that store the value and by getIntentData, which reads it
     * back.
     */
    protected final static String INTENT_DATA_KEY = "INTENT_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void setToolBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_sure) {
            sure();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts before finishing, so subscribers on the default bus still get the type and text even
     * though the screen closes right after.
     */
    void sendEvent(String data, int eventType) {
        EventBus.getDefault().post(new EC_EditEvent(eventType, data));
        finish();
    }

    public String getIntentData(Intent intent) {
        return intent.getStringExtra(INTENT_DATA_KEY);
    }

    public abstract void sure();
}
