/*
 * Screen for resetting an account password with an SMS code. The phone number is read from the
 * logName text view, which is prefilled from the first locally stored user. The send button
 * validates the number, requests a code and starts a countdown that locks the button. The confirm
 * button validates the code and the new password, then sends an MD5 hash of the password to the
 * server. Network callbacks post coded messages that the uiHadler built in onCreate turns into
 * toasts, and code 107 closes the screen after the stored password has been updated.
 */
package com.bravobex.mobile.android.activity.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravobex.mobile.android.Config;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.BaseActivity;
import com.bravobex.mobile.android.bean.BeanFactory;
import com.bravobex.mobile.android.bean.ErrorMsg;
import com.bravobex.mobile.android.bean.dao.User;
import com.bravobex.mobile.android.bean.dao.UserDao;
import com.bravobex.mobile.android.bean.user.X_UserProfile;
import com.bravobex.mobile.android.service.DBService;
import com.bravobex.mobile.android.service.comment.AuthAPI;
import com.bravobex.mobile.android.service.user.UserAPI;
import com.bravobex.mobile.android.util.exception.AppException;
import com.bravobex.mobile.android.view.MyToast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity {

    @Bind(R.id.toolbar)Toolbar toolbar;
    @Bind(R.id.logName)TextView logName;
    @Bind(R.id.phoneSmsCode)EditText phoneSmsCode;
    @Bind(R.id.phoneSendBt)Button phoneSendBt;
    @Bind(R.id.password)EditText password;
    @Bind(R.id.sureButton)Button sureButton;
    @Bind(R.id.findPwdLayout)LinearLayout findPwdLayout;

    /**
     * Countdown reused across clicks on the send button; it is created on the first valid click
     * and restarted on later ones, so a single timer instance drives the button.
     */
    private MyCount count;

    public static void goToFindPasswordActivity(Context ctx) {
        Intent newIntent = new Intent(ctx, FindPasswordActivity.class);
        ctx.startActivity(newIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStatusBarTintColor();
        this.setContentView(R.layout.activity_find_password);
        // Binding has to happen before init(), which reads toolbar; binding later would leave the
        // fields null when init runs.
        ButterKnife.bind(this);

        this.init();
        // The handler exists before any click listener is attached, so callbacks can only post to
        // it after it is set. Its cases match the codes posted by sendSmsCode and findPassword.
        this.uiHadler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 107: {
                        MyToast.makeText(FindPasswordActivity.this, MyToast.TYPE_SUCCEED, getResources().getString(R.string.editPasswordSuccess), MyToast.LENGTH_SHORT).show();
                        FindPasswordActivity.this.finish();
                        break;
                    }
                    // 116 and 117 share one toast, which takes success or warning style from the
                    // code and shows the text stored under HANDLE_DATA_KEY_FOR_STRING.
                    case 116:
                    case 117:
                        MyToast.makeText(FindPasswordActivity.this, msg.what == 116 ? MyToast.TYPE_SUCCEED : MyToast.TYPE_WARN, msg.getData().getString(HANDLE_DATA_KEY_FOR_STRING), MyToast.LENGTH_SHORT).show();
                        break;
                    // 102 and 109 are posted by the findPassword error path and carry their text
                    // under HANDLE_ERROR_MSG_KEY.
                    case 102:
                    case 109:
                        Bundle b = msg.getData();
                        MyToast.makeText(FindPasswordActivity.this, MyToast.TYPE_SUCCEED, b.getString(BaseActivity.HANDLE_ERROR_MSG_KEY),MyToast.LENGTH_SHORT).show();
                        break;
                }
            }
        };

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Prefills the phone field with the login name of the first stored user; with no stored
        // user, the field keeps its layout value.
        User user = this.getUserInfo();
        if (user != null) {
            logName.setText(user.getLogName());
        }

        phoneSendBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty, then GlobalKit.isPhoneNumber format. Only a number
                // passing both triggers the request and the countdown.
                String phoneNumber = getPhoneNumber();
                if (phoneNumber == null || "".equals(phoneNumber)) {
                    MyToast.makeText(FindPasswordActivity.this, MyToast.TYPE_WARN, getResources().getString(R.string.phoneNumberIsNull), MyToast.LENGTH_SHORT).show();
                } else if (!GlobalKit.isPhoneNumber(phoneNumber)) {
                    MyToast.makeText(FindPasswordActivity.this, MyToast.TYPE_WARN,getResources().getString(R.string.phoneNumberIsError), MyToast.LENGTH_SHORT).show();
                } else {
                    FindPasswordActivity.this.sendSmsCode(phoneNumber);
                    //倒计时
                    if (count == null) {
                        count =new MyCount(Config.RESEND_SMS_TIME,1000);
                    }

                    count.start();
                }
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order is password empty, SMS code empty, then password length. For
                // example, a five-character password such as abc12 passes the first two checks and
                // is stopped by the length test, while six characters go on to findPassword.
                String phone = FindPasswordActivity.this.getPhoneNumber();
                String newPwd = getPassword();
                String smsCode = FindPasswordActivity.this.getSmsCode();

                if (newPwd.equals("") || newPwd == null) {
                    MyToast.makeText(FindPasswordActivity.this, MyToast.TYPE_WARN, getResources().getString(R.string.inputNewPassword), MyToast.LENGTH_SHORT).show();
                } else if (smsCode.equals("") || smsCode == null) {
                    MyToast.makeText(FindPasswordActivity.this, MyToast.TYPE_WARN, getResources().getString(R.string.codeNumberIsNull), MyToast.LENGTH_SHORT).show();
                } else if (newPwd.length() < 6) {
                    MyToast.makeText(FindPasswordActivity.this, MyToast.TYPE_WARN, getResources().getString(R.string.smsLimit), MyToast.LENGTH_SHORT).show();
                } else {
                    findPassword(phone, newPwd, smsCode);
                }
            }
        });
    }

    /**
     * Copies the DBService user query into a list and returns its first element, or null when the
     * query yields no users.
     */
    User getUserInfo() {
        ArrayList<User> userList = new ArrayList<>(DBService.getInstance().queryUser());
        if (!userList.isEmpty())
            return userList.get(0);
        else
            return null;
    }

    private String getPhoneNumber() {
        return logName.getText().toString();
    }

    private String getSmsCode() {
        return phoneSmsCode.getText().toString();
    }

    private String getPassword() {
        return password.getText().toString();
    }

    /**
     * Sends the phone number to AuthAPI. Success posts code 116; failure logs through
     * GlobalKit.volleyError and posts 117. Each message carries a localized text for the toast.
     */
    private void sendSmsCode(String phone) {
        GlobalKit.debug("setSendSmsCode -- phone="+phone);
        AuthAPI.requestSmsCode(phone, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                sendHandleSerializableMessage(FindPasswordActivity.HANDLE_DATA_KEY_FOR_STRING, getResources().getString(R.string.requestSmsCodeSuccess), 116);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                GlobalKit.volleyError(volleyError);
                sendHandleSerializableMessage(FindPasswordActivity.HANDLE_DATA_KEY_FOR_STRING, getResources().getString(R.string.requestSmsCodeFail), 117);
            }
        });
    }

    /**
     * Sends the phone, the SMS code and the new password, the password only as its MD5 hash.
     */
    void findPassword(String phone, String newPassword, String smsCode) {
        UserAPI.findPwdToServer(phone, GlobalKit.MD5(newPassword), smsCode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // On success, the response JSON becomes a profile. The local user row whose
                    // LogName equals the current phone field gets the hash of the current password
                    // field, and the profile is posted with code 107, which closes the screen. The
                    // fields are read again here, so their values at response time are used.
                    X_UserProfile profile = BeanFactory.getInstance().constructUserProfile(new JSONObject(response));
                    DBService.getInstance().updatePassword(UserDao.Properties.LogName.eq(getPhoneNumber()), GlobalKit.MD5(getPassword()));
                    FindPasswordActivity.this.sendHandleSerializableMessage(FindPasswordActivity.HANDLE_DATA_KEY, profile,107);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                GlobalKit.volleyError(volleyError);
                // A non-null ErrorMsg yields code 109 with its error code appended; for example,
                // code 500 gives the serviceError text followed by (500). A null result falls back
                // to code 102 with the loginFial text.
                ErrorMsg msg = AppException.getInstance().handleException(FindPasswordActivity.this, volleyError);
                if (msg != null ) {
                    int code = msg.getErrorCode();
                    FindPasswordActivity.this.sendHandleStringMessage(BaseActivity.HANDLE_ERROR_MSG_KEY, getResources().getString(R.string.serviceError) + "(" + code + ")",
                            109);
                } else {
                    FindPasswordActivity.this.sendHandleStringMessage(BaseActivity.HANDLE_ERROR_MSG_KEY, getResources().getString(R.string.loginFial), 102);
                }
            }
        });
    }

    /**
     * Sets the toolbar title and up navigation, which returns through onBackPressed.
     */
    private void init() {
        this.setTitleText(toolbar, getResources().getString(R.string.title_activity_find_password));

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
     * Bundle keys for posted messages: the profile for code 107 travels under HANDLE_DATA_KEY, and
     * toast text for 116 and 117 under HANDLE_DATA_KEY_FOR_STRING.
     */
    private static final String HANDLE_DATA_KEY = "PROFILEUI";
    protected static final String HANDLE_DATA_KEY_FOR_STRING = "STR_KEY";

    /**
     * 为获取验证码按钮添加时间倒计时显示
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * When the countdown ends, the button is enabled again and its label is reset to the
         * requestSmsCode string.
         */
        @Override  
        public void onFinish() {  
        	
        	phoneSendBt.setEnabled(true);
        	phoneSendBt.setText(getResources().getString(R.string.requestSmsCode));

        }  
     
        /**
         * Each tick keeps the button disabled and shows the whole seconds left by integer
         * division. With the 1000 ms interval used by the send handler, 59,400 ms remaining shows
         * 59.
         */
        @Override  
        public void onTick(long millisUntilFinished) {  
        	phoneSendBt.setEnabled(false);
        	phoneSendBt.setText("重新获取(" + millisUntilFinished / 1000 + ")");
          
        }  
    }  

}
