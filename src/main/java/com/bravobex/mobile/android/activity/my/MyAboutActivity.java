/*
 * About screen: sets the tinted status bar and toolbar with a back arrow, then fills the version
 * line from GlobalKit.getVersion().
 */
package com.bravobex.mobile.android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.BaseActivity;

/**
 * About screen: the app's name and version.
 */
public class MyAboutActivity extends BaseActivity {

    /**
     * Starts the screen from any Context; a non-Activity context would need
     * FLAG_ACTIVITY_NEW_TASK, which this does not add.
     */
    public static void goToMyAboutActivity(Context context) {
        context.startActivity(new Intent(context, MyAboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTintColor();
        setContentView(R.layout.activity_my_about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Sets the custom title view before setSupportActionBar, which then keeps the blank
        // toolbar title.
        setTitleText(toolbar, getResources().getString(R.string.title_activity_my_about));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's up arrow behaves like the back key.
                onBackPressed();
            }
        });
        TextView version = (TextView) findViewById(R.id.version);
        // getVersion returns "" when the version cannot be read, so the line then shows the format
        // text with an empty version.
        version.setText(getResources().getString(R.string.aboutVersion, GlobalKit.getVersion()));
    }
}
