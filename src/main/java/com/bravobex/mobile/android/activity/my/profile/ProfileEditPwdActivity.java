/*
 * Lets a signed-in user change their password: the screen reads the old and new password from two
 * text fields, checks them locally, and passes them to setUserPwd from BaseProfileActivity. On
 * success it stores the MD5 value of the new password in the local user record, announces the
 * change with an EditEvent on the default EventBus, and closes. On failure it only shows a warning
 * toast. onCreate must bind the views before the toolbar and listeners are set up.
 */
package com.bravobex.mobile.android.activity.my.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.bean.dao.UserDao;
import com.bravobex.mobile.android.event.EditEvent;
import com.bravobex.mobile.android.service.DBService;
import com.bravobex.mobile.android.view.MyToast;

import de.greenrobot.event.EventBus;

public class ProfileEditPwdActivity extends BaseProfileActivity {

    /**
     * Starts the screen without extras, since it needs no input data.
     */
    public static void goToProfileEditPwdActivity(Context ctx){
        Intent intent=new Intent(ctx, ProfileEditPwdActivity.class);
        ctx.startActivity(intent);
    }

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.oldPwd)
    EditText oldPwd;

    @Bind(R.id.newPwd)
    EditText newPwd;

    @Bind(R.id.submit)
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit_pwd);
        // Binding has to come before setToolBar, init and bindlistener, because all of them read
        // the bound view fields.
        ButterKnife.bind(this);
        setToolBar(toolbar);
        init();

        bindlistener();

    }
    @Override
    public void putToServer() {

        String oldpwd=getOldPwd();
        String newpwd=getNewPwd();
        // The checks run in order and stop at the first failure: an empty old password, then an
        // empty new one, then a new one shorter than 6 characters. For example, "abc12" (length 5)
        // is rejected and setUserPwd is not called. Whitespace is not trimmed, so six spaces pass.
        if("".equals(oldpwd)){
            MyToast.makeText(ProfileEditPwdActivity.this, MyToast.TYPE_WARN,getResources().getString(R.string.oldpassWordNotNull),Toast.LENGTH_SHORT).show();
            return;
        }
        if("".equals(newpwd)){
            MyToast.makeText(ProfileEditPwdActivity.this,MyToast.TYPE_WARN, getResources().getString(R.string.newpassWordNotNull),Toast.LENGTH_SHORT).show();
            return;
        }
        if(newpwd.length()<6){
            MyToast.makeText(ProfileEditPwdActivity.this,MyToast.TYPE_WARN, getResources().getString(R.string.smsLimit),Toast.LENGTH_SHORT).show();
            return;
        }
        setUserPwd(oldpwd, newpwd);

    }

    @Override
    public void success() {
        // The new password is read again from the text field, so the stored value matches what was
        // submitted only if the field was not edited in the meantime. The row is matched by the
        // user ID from the application's current user token.
        DBService.getInstance().updatePassword(UserDao.Properties.UserId.eq(BravobexApplication.getInstance().getUserToken().getUserId()), GlobalKit.MD5(getNewPwd()));
        MyToast.makeText(ProfileEditPwdActivity.this,MyToast.TYPE_WARN, getResources().getString(R.string.editPasswordSuccess),Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new EditEvent(EditEvent.EDIT_TYPE_EDIT_PWD,""));
        finish();
    }

    @Override
    public void fail() {
        MyToast.makeText(ProfileEditPwdActivity.this,MyToast.TYPE_WARN, getResources().getString(R.string.editPasswordFaild),Toast.LENGTH_SHORT).show();
    }

    private String getOldPwd(){
        return oldPwd.getText().toString();
    }

    private String getNewPwd(){
        return newPwd.getText().toString();
    }

    void init(){
        setTitleText(toolbar, getResources().getString(R.string.myEditPwd));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileEditPwdActivity.this.onBackPressed();
            }
        });
    }

    public void bindlistener(){

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putToServer();
            }
        });

    }

}
