/*
 * Shows the user's own page: a collapsing toolbar header with avatar and nickname, and seven
 * tappable areas that each open another activity. onCreateView inflates and binds the layout,
 * onActivityCreated runs init to set the title and click handling, and every onStart asks UserAPI
 * for the profile. The parsed reply travels as a Serializable message to the Handler made in
 * onCreate, which fills the header through setData. Avatar changes arrive as EditEvents on the
 * default EventBus, which is registered from onCreate until onDestroy.
 */
package com.bravobex.mobile.android.activity.my;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.BaseFragment;
import com.bravobex.mobile.android.bean.BeanFactory;
import com.bravobex.mobile.android.bean.user.X_UserProfile;
import com.bravobex.mobile.android.event.EditEvent;
import com.bravobex.mobile.android.manager.AsyncImageLoad;
import com.bravobex.mobile.android.service.user.UserAPI;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMainFragment extends BaseFragment {

    public static final String ARG_Fragment_ID = "MyMainFragment";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The sender in requestUserProfile and the reader in the handler both use this Bundle key, so
     * the profile is found only while they agree.
     */
    private static String HANDLE_DATA_KEY = "PROFILE";

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.toolbarTitle)
    TextView toolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @Bind(R.id.appbar)
    AppBarLayout appbar;
    @Bind(R.id.raceText)
    TextView raceText;
    @Bind(R.id.textView)
    TextView textView;
    @Bind(R.id.imageView)
    ImageView imageView;
    @Bind(R.id.thumbImage)
    ImageView thumbImage;
    @Bind(R.id.userName)
    TextView userName;
    @Bind(R.id.thumbLayout)
    ViewGroup thumbLayout;
    @Bind(R.id.myRace)
    ViewGroup myRace;
    @Bind(R.id.myTrack)
    ViewGroup myTrack;
    @Bind(R.id.myAward)
    ViewGroup myAward;
    @Bind(R.id.mySignUp)
    ViewGroup mySignUp;
    @Bind(R.id.myAlbum)
    ViewGroup myAlbum;
    @Bind(R.id.about)
    ViewGroup about;

    @Override
    public String getFragmentID() {
        return ARG_Fragment_ID;
    }


    /**
     * Attaches an empty arguments Bundle; nothing in this class reads from it.
     */
    public static MyMainFragment newInstance() {
        MyMainFragment fragment = new MyMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MyMainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans the whole fragment life, so events can also arrive while no view
        // exists. That is why onEvent checks thumbImage for null.
        EventBus.getDefault().register(this);

        // uiHadler is inherited from BaseFragment. A Handler built here runs its messages on the
        // main thread that calls onCreate, so the profile reply from requestUserProfile updates
        // the views there.
        uiHadler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // profile loaded by requestUserProfile
                    case 101:
                        X_UserProfile userProfile = (X_UserProfile) msg.getData().getSerializable(HANDLE_DATA_KEY);
                        // A reply that comes after the view is gone (unbound) is dropped.
                        if (thumbImage != null) setData(userProfile);
                        break;

                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_main, container, false);
        // This fills every @Bind field, and init depends on those fields when onActivityCreated
        // runs afterward.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, every bound view field is null, so a profile message or EditEvent that
        // arrives later is dropped.
        ButterKnife.unbind(this);

    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from calling the fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because this runs on every start, the header is reloaded each time the fragment becomes
        // visible again after being stopped.
        requestUserProfile();
    }

    /**
     * Called by EventBus for every posted EditEvent. Only edit type 3 is handled here, while the
     * view is there, and all other types are ignored apart from the debug log.
     */
    public void onEvent(EditEvent event) {
        GlobalKit.debug("MyProfileActivity  -- onEvent ---- >> " + event.getString());
        // edit type 3: the avatar image was changed
        if (event.getEditType() == EditEvent.EDIT_TYPE_USER_THUMB && thumbImage != null) {
            String path = "file://" + Uri.decode(event.getString());
            AsyncImageLoad imageLoad = AsyncImageLoad.getInstance(getActivity());
            imageLoad.displayCircleImage(path, thumbImage);
        }
    }

    /**
     * Needs bound views, so it must run after onCreateView. A single shared listener serves all
     * seven clickable views.
     */
    private void init() {
        setTitleText(toolbar, getResources().getString(R.string.my));

        collapsingToolbar.setTitle("");

        thumbLayout.setOnClickListener(listener);
        myRace.setOnClickListener(listener);
        myTrack.setOnClickListener(listener);
        myAward.setOnClickListener(listener);
        mySignUp.setOnClickListener(listener);
        myAlbum.setOnClickListener(listener);
        about.setOnClickListener(listener);
    }

    /**
     * Tells the views apart by their id; a click from any other id does nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.thumbLayout:
                    MyProfileActivity.goToMyProfileActivity(getActivity());
                    break;
                case R.id.myRace:
                    MyRaceActivity.goToMyRaceActivity(getActivity());
                    break;
                case R.id.myTrack:
                    MyTrackActivity.goToMyTrackActivity(getActivity());
                    break;
                case R.id.myAward:
                    MyAwardActivity.goToMyAwardActivity(getActivity());
                    break;
                case R.id.mySignUp:
                    MySignUpActivity.goToMySignUpActivity(getActivity());
                    break;
                case R.id.myAlbum:
                    MyAlbumActivity.goToMyAlbumActivity(getActivity());
                    break;

                case R.id.about:
                    MyAboutActivity.goToMyAboutActivity(getActivity());
                    break;
            }
        }
    };


    /**
     * Expects a non-null profile and bound views. The getThumb URL is drawn as a circle, and the
     * nickname replaces the text of userName.
     */
    void setData(X_UserProfile profile) {
        AsyncImageLoad imageLoad = AsyncImageLoad.getInstance(getActivity());
        imageLoad.displayCircleImage(profile.getThumb(), thumbImage);
        userName.setText(profile.getNickName());
    }


    /**
     * The views are not touched here; a successful reply is only passed on to the handler.
     */
    void requestUserProfile() {
        UserAPI.getUserProfile(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    X_UserProfile profile = BeanFactory.getInstance().constructUserProfile(new JSONObject(response));
                    sendHandleSerializableMessage(HANDLE_DATA_KEY, profile, 101);
                } catch (JSONException e) {
                    // On malformed JSON no message is sent, so the header keeps what it showed
                    // before.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request also sends no message and leaves the header unchanged.
                GlobalKit.volleyError(error);
            }
        });
    }

}
