/*
 * Shows a user's authentication state from an X_UserProfile passed in the launching intent, and
 * lets the user pick and upload two photos. onCreate reads the profile, binds views, builds a
 * Handler and calls setData, which renders the state and makes both photo frames clickable.
 * Tapping a frame records the target slot in currentImageView and opens a one-photo picker.
 * onActivityResult stores the chosen path in map under that slot's key and shows a preview. Submit
 * needs both paths, then runs three requests in sequence (image 1, image 2, putUserAuth); each
 * success starts the next. Any failure posts message 108, and the last success posts 107, so the
 * handler either re-enables or locks the button.
 */
package com.bravobex.mobile.android.activity.my.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hkm.ui.processbutton.iml.ActionProcessButton;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.BaseActivity;
import com.bravobex.mobile.android.bean.Util;
import com.bravobex.mobile.android.bean.user.UserAuth;
import com.bravobex.mobile.android.bean.user.X_UserProfile;
import com.bravobex.mobile.android.manager.AsyncImageLoad;
import com.bravobex.mobile.android.service.user.UserAPI;
import com.bravobex.mobile.android.view.MyToast;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.utils.PhotoPickerIntent;

public class ProfileUserAuthActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.imageView1)
    ImageView imageView1;
    @Bind(R.id.imageView1Layout)
    FrameLayout imageView1Layout;
    @Bind(R.id.imageView2)
    ImageView imageView2;
    @Bind(R.id.imageView2Layout)
    FrameLayout imageView2Layout;
    @Bind(R.id.submit)
    ActionProcessButton submit;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.authResp)
    TextView authResp;
    @Bind(R.id.authRespLayout)
    LinearLayout authRespLayout;

    /**
     * The same key also carries the toast text in the handler message data that case 108 reads.
     */
    private static final String INTENT_DATA_KEY = "PROFILE";
    private X_UserProfile profile;

    /**
     * getIntentData reads the profile back with getSerializableExtra under the same key.
     */
    public static void goToProfileUserAuthActivity(Context ctx, X_UserProfile profile) {
        Intent intent = new Intent(ctx, ProfileUserAuthActivity.class);
        intent.putExtra(INTENT_DATA_KEY, profile);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing, profile is null and setData below throws at getAuthState.
        getIntentData(getIntent());
        setContentView(R.layout.activity_profile_user_auth);
        // Binding must follow setContentView so the ids resolve, and must precede init, which uses
        // toolbar.
        ButterKnife.bind(this);
        init();
        // Restores the slot saved in onSaveInstanceState by looking up its view id, so a picker
        // result delivered to a recreated screen still goes to the right frame.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SLOT))
            currentImageView = (ImageView) findViewById(savedInstanceState.getInt(KEY_SLOT));

        // Created on the main thread in onCreate, so messages from the upload callbacks run on it.
        // Case 107 locks the button in the same reviewing look that setData uses for
        // AUTH_STATE_AUTHING. Case 108 restores the plain submit button and toasts the text stored
        // in the message data.
        uiHadler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 107:
                        MyToast.makeText(ProfileUserAuthActivity.this, MyToast.TYPE_SUCCEED, getResources().getString(R.string.summitSuccess), MyToast.LENGTH_SHORT).show();
                        submit.setEnabled(false);
                        submit.setProgress(-2);
                        submit.setText(getResources().getString(R.string.reviewing));
                        authResp.setText(getResources().getString(R.string.reviewing1));
                        break;
                    case 108:
                        MyToast.makeText(ProfileUserAuthActivity.this, MyToast.TYPE_SUCCEED, msg.getData().getString(INTENT_DATA_KEY), MyToast.LENGTH_SHORT).show();
                        submit.setEnabled(true);
                        submit.setProgress(0);
                        submit.setText(getResources().getString(R.string.submit));
                        break;
                }
            }
        };

        // Runs after the handler and bindings exist, because it writes to the bound views.
        setData(profile);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalKit.debug("setOnClickListener -- map -- > " + map);

                // An empty map means no photo was ever picked. Otherwise both slots must hold a
                // path: for example, picking only the first frame leaves map as {IMAGE_1=path}, so
                // path2 is null and the warning toast appears.
                if (!map.isEmpty()) {
                    String path1 = map.get(MAP_KEY_IMAGE1);
                    final String path2 = map.get(MAP_KEY_IMAGE2);
                    if ((path1 == null || path1.equals("")) || (path2 == null || path2.equals("")))
                        MyToast.makeText(ProfileUserAuthActivity.this, MyToast.TYPE_WARN, getResources().getString(R.string.nofindmg), MyToast.LENGTH_SHORT).show();
                    else {
                        // The requests are asynchronous, so the lines below run straight away. The
                        // button stays disabled at progress 50 until the handler receives 107 or
                        // 108.
                        setUserAuthImg1(path1, path2);
                        submit.setProgress(50);
                        submit.setText(getResources().getString(R.string.submiting));
                        submit.setEnabled(false);
                        // These values come from the profile passed at launch, so they describe
                        // the earlier submission, not the upload just started.
                        UserAuth userAuth = profile.getUserAuth();
                        if (userAuth != null) {
                            authRespLayout.setVisibility(View.VISIBLE);
                            authResp.setText(userAuth.getAuthResp());
                            Date date = userAuth.getSubmitTime();
                            if (date != null)
                                time.setText(getResources().getString(R.string.cummitTime) + Util.dateToString(date));
                        }
                    }
                } else {
                    MyToast.makeText(ProfileUserAuthActivity.this, MyToast.TYPE_WARN, getResources().getString(R.string.nochoseImg), MyToast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getIntentData(Intent intent) {
        profile = (X_UserProfile) intent.getSerializableExtra(INTENT_DATA_KEY);
    }

    /**
     * Makes toolbar the action bar, which is why getSupportActionBar is non-null here. The up
     * arrow simply calls onBackPressed.
     */
    void init() {
        setTitleText(toolbar, getResources().getString(R.string.myAuth));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An upload reply that comes after this is dropped, since the views are unbound.
        uiHadler.removeCallbacksAndMessages(null);
        uiHadler = null;
        // Runs after the handler is cleared, so no queued message reaches the views once they are
        // null.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The slot a picker is open for, so its result still finds it in a recreated screen.
        if (currentImageView != null) outState.putInt(KEY_SLOT, currentImageView.getId());
    }

    /**
     * The three authState checks are independent, and the later block for an existing userAuth can
     * override them. Example: UNAUTH with a userAuth first sets the plain submit label, then the
     * inner block replaces the title and label with the failed and resubmit text. A state matching
     * none of the three leaves the button as the layout defines it.
     */
    void setData(X_UserProfile profile) {
        int authState = profile.getAuthState();
        if (authState == X_UserProfile.AUTH_STATE_UNAUTH) {
            submit.setEnabled(true);
            submit.setProgress(0);
            submit.setText(getResources().getString(R.string.submit));
        }
        if (authState == X_UserProfile.AUTH_STATE_AUTHING) {
            title.setText(getResources().getString(R.string.imgIsSubmiting));
            submit.setEnabled(false);
            submit.setProgress(-2);
            submit.setText(getResources().getString(R.string.reviewing));
        }
        if (authState == X_UserProfile.AUTH_STATE_AUTHED) {
            title.setText(getResources().getString(R.string.finishReceive));
            submit.setEnabled(false);
            submit.setProgress(-2);
            submit.setText(getResources().getString(R.string.received));
        }

        UserAuth userAuth = profile.getUserAuth();
        if (userAuth != null) {
            // 审核不通过
            if (authState == X_UserProfile.AUTH_STATE_UNAUTH) {
                title.setText(getResources().getString(R.string.submitFaild));
                submit.setEnabled(true);
                submit.setProgress(0);
                submit.setText(getResources().getString(R.string.reSubmit));
            }
            authRespLayout.setVisibility(View.VISIBLE);
            authResp.setText(userAuth.getAuthResp());
            Date date = userAuth.getOpTime();
            if (date != null)
                time.setText(getResources().getString(R.string.receiveTime) + Util.dateToString(date));
            // The current time is appended as a query parameter, so each load uses a new URL and
            // the loader does not reuse a copy cached under an earlier URL. Empty or null URLs
            // leave the frame untouched.
            String img1Url = userAuth.getSubmitImg1();
            String img2Url = userAuth.getSubmitImg2();
            AsyncImageLoad imageLoad = new AsyncImageLoad(ProfileUserAuthActivity.this);
            if (img1Url != null && !img1Url.equals(""))
                imageLoad.displayFadeInCardImage(img1Url + "?time=" + GlobalKit.getTimeInMillis(), imageView1);
            if (img2Url != null && !img2Url.equals(""))
                imageLoad.displayFadeInCardImage(img2Url + "?time=" + GlobalKit.getTimeInMillis(), imageView2);
        } else {
            // No earlier submission exists, so the response area shows the noReceive text instead
            // of a server reply.
            authRespLayout.setVisibility(View.VISIBLE);
            authResp.setText(getResources().getString(R.string.noReceive));
        }

        // The frames only become clickable here, after setData has run.
        imageView1Layout.setOnClickListener(listener);
        imageView2Layout.setOnClickListener(listener);
    }

    /**
     * The id of the tapped frame decides which ImageView becomes the target before the picker
     * opens. Clicks from other views fall through.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imageView1Layout:
                    currentImageView = imageView1;
                    goToPhotoSelActivity();
                    break;
                case R.id.imageView2Layout:
                    currentImageView = imageView2;
                    goToPhotoSelActivity();
                    break;
            }
        }
    };
    /**
     * Holds the local photo paths by slot key. Picking again overwrites the old entry, and nothing
     * here removes entries.
     */
    private Map<String, String> map = new HashMap<>();
    private static final String MAP_KEY_IMAGE1 = "IMAGE_1";
    private static final String MAP_KEY_IMAGE2 = "IMAGE_2";
    public static final int REQUEST_CODE_SEL = 1;
    private static final String KEY_SLOT = "SLOT";
    /**
     * The slot awaiting a picker result. It is set by listener, saved in onSaveInstanceState and
     * restored in onCreate.
     */
    private ImageView currentImageView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected path is used, which matches the photo count of 1 set in
        // goToPhotoSelActivity. The slot's id picks the map key: slot 1 is logged as the front
        // photo and slot 2 as the back.
        if (resultCode == RESULT_OK && data != null) {
            List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (photos != null && !photos.isEmpty()) {
                String path = photos.get(0);
                if (currentImageView.getId() == R.id.imageView1) {
                    GlobalKit.debug("正面照路径：" + path);
                    map.put(MAP_KEY_IMAGE1, path);
                }
                if (currentImageView.getId() == R.id.imageView2) {
                    GlobalKit.debug("背面照路径：" + path);
                    map.put(MAP_KEY_IMAGE2, path);
                }
                setImageBg(path);
            }
        }
    }

    private void goToPhotoSelActivity() {
        PhotoPickerIntent intent = new PhotoPickerIntent(ProfileUserAuthActivity.this);
        intent.setPhotoCount(1);
        startActivityForResult(intent, REQUEST_CODE_SEL);
    }

    void setImageBg(String path) {
        String paths = "file://" + Uri.decode(path);
        if (currentImageView != null) {
            AsyncImageLoad imageLoad = new AsyncImageLoad(ProfileUserAuthActivity.this);
            imageLoad.displayFadeInImage(paths, currentImageView);
        }
    }

    /**
     * Step one of the upload chain. The progress bar shown here stays visible through step two and
     * is hidden by whichever step ends the chain.
     */
    private void setUserAuthImg1(final String path1, final String path2) {
        showProgressBar();
        UserAPI.setUserAuthImg1(path1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                setUserAuthImg2(path2);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hindProgressBar();
                GlobalKit.volleyError(error);
                // The imgFaild text goes into the message data, and case 108 shows it as a toast
                // while re-enabling submit.
                sendHandleSerializableMessage(INTENT_DATA_KEY, getResources().getString(R.string.imgFaild), 108);
            }
        });
    }

    /**
     * Step two does not show the progress bar again; it relies on the one shown in step one.
     */
    private void setUserAuthImg2(final String path2) {
        UserAPI.setUserAuthImg2(path2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                putUserAuth();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hindProgressBar();
                GlobalKit.volleyError(error);
                sendHandleSerializableMessage(INTENT_DATA_KEY, getResources().getString(R.string.imgFaild), 108);
            }
        });
    }

    /**
     * Final step; it only runs after both images have uploaded. On success case 107 shows its own
     * summitSuccess string, so the imgSucceed text placed in the message is not displayed.
     */
    private void putUserAuth() {
        UserAPI.putUserAuth(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hindProgressBar();
                sendHandleSerializableMessage(INTENT_DATA_KEY, getResources().getString(R.string.imgSucceed), 107);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hindProgressBar();
                GlobalKit.volleyError(error);
                sendHandleSerializableMessage(INTENT_DATA_KEY, getResources().getString(R.string.imgFaild), 108);
            }
        });
    }
}
