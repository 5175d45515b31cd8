/*
 * Screen for binding a phone number, run as a chain of fragments in one container. With a
 * non-empty phone from the intent it shows BindedFragment; otherwise InputPhoneFragment requests
 * an SMS code and, on success, is replaced by BindPhoneFragment for that number.
 * BindPhoneFragment's success closes the screen, shows a toast and posts an EditEvent with the
 * phone. The base class's putToServer, success and fail are left empty, and outcomes arrive
 * through the two callback objects instead. Back presses pop the fragment back stack, and the
 * activity finishes once the stack is empty.
 */
package com.bravobex.mobile.android.activity.my.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.my.profile.fragment.BindPhoneFragment;
import com.bravobex.mobile.android.activity.my.profile.fragment.BindedFragment;
import com.bravobex.mobile.android.activity.my.profile.fragment.InputPhoneFragment;
import com.bravobex.mobile.android.event.EditEvent;
import com.bravobex.mobile.android.view.MyToast;

import de.greenrobot.event.EventBus;

public class ProfileBindPhoneActivity extends BaseProfileActivity {
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.fragmentContent)FrameLayout fragmentContent;

    /**
     * Set in init, which must therefore run before the first replaceFragment call.
     */
    private FragmentManager fragmentManager;

    BindedFragment mBindedFragment;
    InputPhoneFragment mInputPhoneFragment;
    BindPhoneFragment mBindPhoneFragment;

    /**
     * The already bound phone taken from the intent; null or empty means none is bound.
     */
    String phone;

    public static void goToProfileBindPhoneActivity(Context ctx,String phone){
        Intent intent = new Intent(ctx, ProfileBindPhoneActivity.class);
        intent.putExtra(INTENT_DATA_KEY,phone);
        ctx.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone=getIntentData(getIntent());
        setContentView(R.layout.activity_profile_bind_phone);
        ButterKnife.bind(this);
        setToolBar(toolbar);
        init();
        // Clears any toolbar items so this screen offers no menu action.
        clearMenu(toolbar);
        if(phone!=null&&!phone.equals("")){
            mBindedFragment=BindedFragment.newInstance(phone);
            replaceFragment(mBindedFragment);
            clearMenu(toolbar);
        }else {
            mInputPhoneFragment=InputPhoneFragment.newInstance();
            mInputPhoneFragment.setOnRequestListener(callBack);
            replaceFragment(mInputPhoneFragment);
        }
    }

    void init() {
        fragmentManager=getSupportFragmentManager();
        setTitleText(toolbar, getResources().getString(R.string.myBindPhone));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { onBackPressed(); }
        });
    }

    @Override
    public void putToServer() {

    }

    @Override
    public void success() {

    }

    @Override
    public void fail() {

    }







    /**
     * Listener given to InputPhoneFragment: success moves to the code-entry step for the number
     * that received the SMS, while fail only shows a warning and leaves the input page in place.
     */
    InputPhoneFragment.RequestSmsCodeCallBack callBack=new InputPhoneFragment.RequestSmsCodeCallBack() {
        @Override
        public void success(String phone) {
            mBindPhoneFragment=BindPhoneFragment.newInstance(phone);
            mBindPhoneFragment.setOnBindPhoneListener(bindCallBack);
            replaceFragment(mBindPhoneFragment);
        }

        @Override
        public void fail(String phone) {
            MyToast.makeText(ProfileBindPhoneActivity.this, MyToast.TYPE_WARN, getResources().getString(R.string.sendCodeFaild), MyToast.LENGTH_SHORT).show();
        }
    };

    /**
     * Listener given to BindPhoneFragment: error code 1002 shows the yourPhoneBinded text, any
     * other failure shows phoneBindFail, and the page stays open.
     */
    BindPhoneFragment.BindPhoneCallBack bindCallBack=new BindPhoneFragment.BindPhoneCallBack() {
        @Override
        public void success(String phone, int errorCode) {
            // finish() only schedules closing, so the toast and the event that follow it still
            // run.
            finish();
            MyToast.makeText(ProfileBindPhoneActivity.this, MyToast.TYPE_WARN, getResources().getString(R.string.phoneBindSuccess), MyToast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new EditEvent(EditEvent.EDIT_TYPE_BIND_PHONE,phone));
         }
        @Override
        public void fail(String phone, int errorCode) {
            if(errorCode== 1002){
                MyToast.makeText(ProfileBindPhoneActivity.this, MyToast.TYPE_WARN, getResources().getString(R.string.yourPhoneBinded), MyToast.LENGTH_SHORT).show();
            }else {
                MyToast.makeText(ProfileBindPhoneActivity.this, MyToast.TYPE_WARN, getResources().getString(R.string.phoneBindFail), MyToast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Swaps the container's content. The input and code-entry pages go on the back stack so that
     * back returns through them. commitAllowingStateLoss lets the swap happen even after the
     * activity's state has been saved, and any exception it throws is only printed.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.fragmentContent, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // the already-bound page is a root page and is kept off the back stack
        if(!(fragment instanceof BindedFragment)){
            transaction.addToBackStack(null);
        }
        try {
            transaction.commitAllowingStateLoss();
        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * super pops one back-stack entry when there is one, and a count of zero afterwards means the
     * first page was left, so the activity closes. For example, on the code page back returns to
     * the input page with a count of 1 and the activity stays; pressing back again leaves 0 and
     * the activity finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        int count =  fragmentManager.getBackStackEntryCount();
        if(count<=0){
            supportFinishAfterTransition();
        }
    }
}
