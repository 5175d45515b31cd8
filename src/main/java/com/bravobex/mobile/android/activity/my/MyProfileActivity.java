/*
 * Shows the user's profile fetched from the server and opens an editing screen for each row.
 * onCreate binds the views, registers with EventBus, sets up the toolbar and requests the profile.
 * The response is parsed into an X_UserProfile and returned through a Handler message with code
 * 101 to setData, which fills every row. Edits made elsewhere come back as EditEvent posts that
 * patch the cached profile field and redraw the screen. The click listener reads that same field
 * when it launches an editor, and logout clears the stored token, opens login, finishes and posts
 * LogoutEvent.
 */
package com.bravobex.mobile.android.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.activity.BaseActivity;
import com.bravobex.mobile.android.activity.auth.LoginActivity;
import com.bravobex.mobile.android.activity.my.profile.ProfileAddressActivity;
import com.bravobex.mobile.android.activity.my.profile.ProfileBindPhoneActivity;
import com.bravobex.mobile.android.activity.my.profile.ProfileEditPwdActivity;
import com.bravobex.mobile.android.activity.my.profile.ProfileEmeContactActivity;
import com.bravobex.mobile.android.activity.my.profile.ProfileNickNameActivity;
import com.bravobex.mobile.android.activity.my.profile.ProfileUserAuthActivity;
import com.bravobex.mobile.android.bean.BeanFactory;
import com.bravobex.mobile.android.bean.Util;
import com.bravobex.mobile.android.bean.user.X_UserProfile;
import com.bravobex.mobile.android.crop.CropImageUI;
import com.bravobex.mobile.android.event.EditEvent;
import com.bravobex.mobile.android.event.LogoutEvent;
import com.bravobex.mobile.android.manager.AsyncImageLoad;
import com.bravobex.mobile.android.service.DBService;
import com.bravobex.mobile.android.service.comment.AuthAPI;
import com.bravobex.mobile.android.service.user.UserAPI;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileActivity extends BaseActivity {

    /**
     * Request code for the single-photo picker. onActivityResult acts on resultCode and the
     * SELECTED_PHOTOS extra rather than on this code.
     */
    public static final int REQUEST_CODE_SEL = 1;
    /**
     * Bundle key under which the request callback stores the parsed profile and under which the
     * Handler reads it back. Both sides must use the same key.
     */
    private static String HANDLE_DATA_KEY = "PROFILE";
    /**
     * Key for the intent extra that holds the profile in the first launcher.
     */
    private static final String INTENT_DATA_KEY = "PROFILE";
    /**
     * Starts the screen with a profile attached as an extra. The handler reads the same
     * X_UserProfile type back with getSerializable.
     */
    public static void goToMyProfileActivity(Context ctx, X_UserProfile profile) {
        Intent intent = new Intent(ctx, MyProfileActivity.class);
        intent.putExtra(INTENT_DATA_KEY, profile);
        ctx.startActivity(intent);
    }

    /**
     * Starts the screen with no extra. The displayed profile then comes from requestUserProfile.
     */
    public static void goToMyProfileActivity(Context ctx) {
        Intent intent = new Intent(ctx, MyProfileActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * Views injected by the binder in onCreate. They must stay non-private so the generated binder
     * can assign them directly.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.textView)
    TextView textView;
    @Bind(R.id.thumb)
    ImageView thumb;
    /**
     * Each my* field is the clickable container for a row that setData wires to the shared
     * listener. The field of the same name without the prefix is the text or image view that
     * setData fills.
     */
    @Bind(R.id.myThumb)
    ViewGroup myThumb;
    @Bind(R.id.nickName)
    TextView nickName;
    @Bind(R.id.myNickName)
    ViewGroup myNickName;
    @Bind(R.id.bindPhone)
    TextView bindPhone;
    @Bind(R.id.myBindPhone)
    ViewGroup myBindPhone;
    @Bind(R.id.myEditPwd)
    ViewGroup myEditPwd;
    @Bind(R.id.address)
    TextView address;
    @Bind(R.id.myAddress)
    ViewGroup myAddress;
    @Bind(R.id.ecContant)
    TextView ecContant;
    @Bind(R.id.myEcContant)
    ViewGroup myEcContant;
    @Bind(R.id.auth)
    TextView auth;
    @Bind(R.id.myAuth)
    ViewGroup myAuth;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.myName)
    RelativeLayout myName;
    @Bind(R.id.birthday)
    TextView birthday;
    @Bind(R.id.myBirthday)
    RelativeLayout myBirthday;
    @Bind(R.id.identification)
    TextView identification;
    @Bind(R.id.myIdentification)
    RelativeLayout myIdentification;
    /**
     * setData makes this block visible only when the profile is in the authenticated state.
     */
    @Bind(R.id.authLayout)
    LinearLayout authLayout;
    @Bind(R.id.logoutButton)
    Button logoutButton;
    @Bind(R.id.mainLayout)
    LinearLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTintColor();
        setContentView(R.layout.activity_my_profile);
        ButterKnife.bind(this);
        // Registering before the first request lets any EditEvent posted while the screen is alive
        // reach onEvent. onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        init();
        // A Handler created here is tied to the thread running onCreate. It turns message 101 from
        // the request callback into the cached profile and a redraw. It is assigned before
        // requestUserProfile is called, so it exists by the time any response arrives.
        uiHadler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 101:
                        profile = (X_UserProfile) msg.getData().getSerializable(HANDLE_DATA_KEY);
                        setData(profile);
                        break;
                    default:
                        break;
                }
            }
        };
        requestUserProfile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this by method name for each posted EditEvent. Each type changes
     * the cached profile and redraws the whole screen. If an event arrives before the first server
     * response, profile is still null.
     */
    public void onEvent(EditEvent event) {
        GlobalKit.debug("MyProfileActivity  -- onEvent ---- >> " + event.getString());
        // Each if is tested separately. A type that matches none of them changes nothing, but
        // setData still redraws from the current profile.
        int type = event.getEditType();
        // 3: thumbnail, 0: nickname, 5: phone, 2: address, 6: emergency contact
        if (type == EditEvent.EDIT_TYPE_USER_THUMB) {
            profile.setThumb("file://" + Uri.decode(event.getString()));
        }
        if (type == EditEvent.EDIT_TYPE_USER_NAME) {
            profile.setNickName(event.getString());
        }
        if (type == EditEvent.EDIT_TYPE_BIND_PHONE) {
            profile.setPhone(event.getString());
        }
        if (type == EditEvent.EDIT_TYPE_ADDRESS) {
            profile.setAddress(event.getString());
        }
        if (type == EditEvent.EDIT_TYPE_EC_CONTANT) {
            // The contact arrives as one key-value string parsed by Util.kvsStringToMap. The keys
            // name, rlation, phone1 and phone2 must match what the sender writes. A null or empty
            // string leaves the old contact unchanged.
            String mapStr = event.getString();
            if (mapStr != null && !mapStr.equals("")) {
                Map<String, String> map = Util.kvsStringToMap(mapStr);
                String name = map.get("name");
                String rlation = map.get("rlation");
                String phone1 = map.get("phone1");
                String phone2 = map.get("phone2");
                profile.setEcName(name);
                profile.setEcRelation(rlation);
                profile.setEcPhone1(phone1);
                profile.setEcPhone2(phone2);
            }
        }
        setData(profile);
    }

    X_UserProfile profile;
    void init() {
        setTitleText(toolbar, getResources().getString(R.string.title_activity_my_profile));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Redraws every row from the given profile, which must not be null. A null or empty address,
     * phone or contact name shows a placeholder string instead. Listeners are attached here rather
     * than in init, so the rows respond to clicks only after the first setData.
     */
    void setData(X_UserProfile profile) {
        AsyncImageLoad imageLoad = AsyncImageLoad.getInstance(this);
        imageLoad.displayCircleImage(profile.getThumb(), thumb);
        nickName.setText(profile.getNickName());

        String addressStr = profile.getAddress();
        if (addressStr != null && !addressStr.equals("")) {
            address.setText(addressStr);
        } else {
            address.setText(getResources().getString(R.string.noSetting));
        }

        String phone = profile.getPhone();
        if (phone != null && !phone.equals("")) {
            bindPhone.setText(phone);
        } else {
            bindPhone.setText(getResources().getString(R.string.noBinding));
        }

        String ecName = profile.getEcName();
        // Only the contact name decides between Setted and noSetting. The relation and phone
        // fields are not checked.
        if (ecName != null && !ecName.equals("")) {
            ecContant.setText(getResources().getString(R.string.Setted));
        } else {
            ecContant.setText(getResources().getString(R.string.noSetting));
        }

        // Three states are matched. Any other value leaves the auth text as it was. In the
        // authenticated state the details block and the auth row become visible, and birthday
        // keeps its previous text when the date is null.
        int authState = profile.getAuthState();
        if (authState == X_UserProfile.AUTH_STATE_UNAUTH) {
            auth.setText(getResources().getString(R.string.noCommit));
        }
        if (authState == X_UserProfile.AUTH_STATE_AUTHING) {
            auth.setText(getResources().getString(R.string.reviewing));
        }
        if (authState == X_UserProfile.AUTH_STATE_AUTHED) {
            auth.setText(getResources().getString(R.string.received));
            authLayout.setVisibility(View.VISIBLE);
            name.setText(profile.getName());
            Date mBirthDay = profile.getBirthDay();
            if (mBirthDay != null) {
                birthday.setText(Util.dateToString(mBirthDay));
            }
            identification.setText(profile.getIdNumber());
            myAuth.setVisibility(View.VISIBLE);
        }

        myThumb.setOnClickListener(listener);
        myNickName.setOnClickListener(listener);
        myBindPhone.setOnClickListener(listener);
        myEditPwd.setOnClickListener(listener);
        myAddress.setOnClickListener(listener);
        myEcContant.setOnClickListener(listener);
        myAuth.setOnClickListener(listener);
        logoutButton.setOnClickListener(listener);
    }

    /**
     * One listener serves every row and dispatches on the view id. It reads the cached profile at
     * click time, so an editor opens with the latest values, including values patched by onEvent.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.myThumb:
                    goToPhotoSelActivity();
                    break;
                case R.id.myNickName:
                    ProfileNickNameActivity.goToNickNameActivity(MyProfileActivity.this,profile.getNickName());
                    break;
                case R.id.myBindPhone:
                    ProfileBindPhoneActivity.goToProfileBindPhoneActivity(MyProfileActivity.this,profile.getPhone());
                    break;
                case R.id.myEditPwd:
                    // Password editing is allowed only when the phone row is not showing the
                    // noBinding placeholder, which means setData found a non-empty phone.
                    // Otherwise a toast asks the user to bind a phone first.
                    if (!bindPhone.getText().equals(getResources().getString(R.string.noBinding))) {
                        ProfileEditPwdActivity.goToProfileEditPwdActivity(MyProfileActivity.this);
                    } else {
                        String s = getResources().getString(R.string.pleaseBindPhone);
                        Toast.makeText(MyProfileActivity.this, s, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.myAddress:
                    // Province, city and address are joined with semicolons into one argument. For
                    // example, parts A, B and C become A;B;C, and a null part becomes the text
                    // null.
                    ProfileAddressActivity.goToProfileAddressActivity(MyProfileActivity.this,profile.getProvince() + ";" + profile.getCity() + ";" + profile.getAddress());
                    break;
                case R.id.myEcContant:
                    ProfileEmeContactActivity.goToProfileEmeContactActivity(MyProfileActivity.this,
                            profile.getEcName(),
                            profile.getEcRelation(),
                            profile.getEcPhone1(),
                            profile.getEcPhone2());
                    break;
                case R.id.myAuth:
                    ProfileUserAuthActivity.goToProfileUserAuthActivity(MyProfileActivity.this,profile);
                    break;
                case R.id.logoutButton:
                    logout();
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is handled. A cancel, a missing extra or an empty
        // list does nothing. The picker is limited to one photo, so only the first path is sent to
        // cropping.
        if (resultCode == Activity.RESULT_OK && data != null) {
            List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (photos == null || photos.isEmpty()) {
                return;
            }
            goCropActivity(photos.get(0));
        }
    }

    private void goToPhotoSelActivity() {
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        // Limits the picker to a single photo, which is why onActivityResult reads only index 0.
        intent.setPhotoCount(1);
        startActivityForResult(intent, REQUEST_CODE_SEL);
    }

    /**
     * The crop screen is started without asking for a result, so nothing comes back through
     * onActivityResult from it.
     */
    private void goCropActivity(String path) {
        Intent mIntent = new Intent(this, CropImageUI.class);
        mIntent.putExtra("cropImagePath", path);
        startActivity(mIntent);
    }

    /**
     * Fetches the profile. On success the JSON is parsed and passed to
     * sendHandleSerializableMessage with HANDLE_DATA_KEY and code 101, the pair the handler in
     * onCreate matches before calling setData. Bad JSON is only printed, and the rows stay
     * unfilled with no listeners. Network errors go to GlobalKit.volleyError.
     */
    void requestUserProfile() {
        UserAPI.getUserProfile(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    X_UserProfile profile = BeanFactory.getInstance().constructUserProfile(new JSONObject(response));
                    sendHandleSerializableMessage(HANDLE_DATA_KEY, profile, 101);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalKit.volleyError(error);
            }
        });
    }

    /**
     * Clears the token and updates the stored user before the server call, so the local session
     * ends even if that call fails. The server logout is not awaited: the login screen opens, this
     * activity finishes and LogoutEvent is posted right away, before any response arrives.
     */
    void logout() {
        BravobexApplication.getInstance().setUserToken(null);
        DBService.getInstance().updateUser();
        AuthAPI.logout(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BravobexApplication.getInstance().setUserToken(null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalKit.volleyError(error);
            }
        });

        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
        EventBus.getDefault().post(new LogoutEvent());
    }

}
