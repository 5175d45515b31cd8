/*
 * Album screen with only a tinted status bar and a toolbar whose back arrow acts as the back key.
 */
package com.bravobex.mobile.android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.BaseActivity;

/**
 * The user's album: no server call exists for it, so it shows its title and an empty view.
 */
public class MyAlbumActivity extends BaseActivity {

    /**
     * Starts the screen from any Context without extras.
     */
    public static void goToMyAlbumActivity(Context context) {
        context.startActivity(new Intent(context, MyAlbumActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTintColor();
        setContentView(R.layout.activity_my_album);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitleText(toolbar, getResources().getString(R.string.title_activity_my_album));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only because setSupportActionBar ran on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls onBackPressed, so navigation matches the system back key.
                onBackPressed();
            }
        });
    }
}
