/*
 * Shared base for the profile-editing screens. It installs a handler that maps message codes 107,
 * 108 and 109 to the subclass's success(), fail() and a warning toast. It offers three server
 * calls: profile update, phone binding and password change. Each call shows a progress bar and
 * calls UserAPI, and when the reply comes back it hides the bar and sends one of those codes.
 * Subclasses implement putToServer(), which the toolbar's sure and save items trigger, and react
 * to the outcome in success() and fail(). Screens receive their starting value as a string extra
 * under INTENT_DATA_KEY.
 */
package com.bravobex.mobile.android.activity.my.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.BaseActivity;
import com.bravobex.mobile.android.bean.ErrorMsg;
import com.bravobex.mobile.android.service.user.UserAPI;
import com.bravobex.mobile.android.util.exception.AppException;
import com.bravobex.mobile.android.view.MyToast;

public abstract class BaseProfileActivity extends BaseActivity {
    /**
     * Key under which the success or failure text is attached to 107 and 108 messages; the
     * handler's cases for those codes call success() or fail() without reading that data.
     */
    private final String H_DATA_KEY_MSG = "STR_MESSAGE";
    /**
     * Extra key shared by the subclasses' launch helpers and getIntentData, so the value a caller
     * puts in is read back under the same name.
     */
    protected static final String INTENT_DATA_KEY="INTENT_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the inherited uiHadler: codes 107 and 108 hand control to the subclass, 109
        // shows the string stored under HANDLE_ERROR_MSG_KEY as a warning toast, and any other
        // code is ignored.
        uiHadler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 107:
                        success();
                       break;
                    case 108:
                        fail();
                        break;
                    case 109:
                        MyToast.makeText(BaseProfileActivity.this, MyToast.TYPE_WARN, msg.getData().getString(HANDLE_ERROR_MSG_KEY), MyToast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }
    /**
     * Makes the toolbar the action bar with an up arrow, and tapping the arrow behaves like the
     * back key; getSupportActionBar is non-null here because setSupportActionBar has just been
     * called.
     */
    protected void setToolBar(Toolbar toolbar){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { onBackPressed(); }
        });
    }


    /**
     * Returns true without inflating anything, so the options menu starts empty; subclasses add
     * items to the toolbar through addNewMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The sure and save items both submit through the subclass's putToServer; any other item,
     * including home, falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_sure) {
            putToServer();
            return true;
        }
        if (id == R.id.action_save) {
            putToServer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sends all profile fields in one request, and ProfileAddressActivity passes null or empty
     * strings for the fields it does not set. On failure, if AppException returns an ErrorMsg,
     * code 1001 shows the textError string and any other code shows serviceError with the code
     * appended (code 5 gives serviceError followed by "(5)"), both through 109. If AppException
     * returns null, the generic failure text goes out with 108, so the subclass's fail() runs.
     */
    protected void putProfileToServer(String nickName,String province,String city,
                                      String area,String address,String ec_name,String ec_relation,
                                      String ec_phone1,String ec_phone2){
        GlobalKit.debug("putProfileToServer--- >> " +
                "nickName="+nickName+" ;" +
                "province="+province+" ;" +
                "city="+city+" ;" +
                "area="+area+" ;" +
                "address="+address+" ;" +
                "ec_name="+ec_name+" ;" +
                "ec_relation="+ec_relation+" ;" +
                "ec_phone1="+ec_phone1+" ;" +
                "ec_phone2="+ec_phone2
        );
        // The progress text is set after the bar is shown, and both listeners hide the bar before
        // posting their message.
        showProgressBar();
        setProgressBarText(getResources().getString(R.string.setting));
        UserAPI.putProfileToServer(nickName, province, city, area, address, ec_name, ec_relation, ec_phone1, ec_phone2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hindProgressBar();
                        sendHandleSerializableMessage(H_DATA_KEY_MSG, getResources().getString(R.string.setResourseSuccsee), 107);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hindProgressBar();
                        GlobalKit.volleyError(error);
                        ErrorMsg errorMsg=AppException.getInstance().handleException(BaseProfileActivity.this,error);
                        if(errorMsg!=null){
                            int code =errorMsg.getErrorCode();
                            if(code==1001){
                                sendHandleStringMessage(HANDLE_ERROR_MSG_KEY,getResources().getString(R.string.textError),109);
                            }else {
                                sendHandleStringMessage(HANDLE_ERROR_MSG_KEY,getResources().getString(R.string.serviceError)+"("+code+")",109);
                            }

                        }else {
                            sendHandleSerializableMessage(H_DATA_KEY_MSG,getResources().getString(R.string.setResourseFail),108);
                        }
                    }
                }
        );

    }


    /**
     * Binds the phone with the password and SMS code, and the password is left out of the debug
     * log. Every failure reports 108 with the phoneBindFail text, so no error codes are told apart
     * here.
     */
    void bindPhoneToServer(String phone,String pwd,String smsCode){
        GlobalKit.debug("bindPhoneToServer--- >> " +
                "phone="+phone+" ;" +
                "smsCode="+smsCode
        );
        showProgressBar();
        setProgressBarText(getResources().getString(R.string.setting));
        UserAPI.bindPhone(phone, pwd, smsCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hindProgressBar();
                        sendHandleSerializableMessage(H_DATA_KEY_MSG, getResources().getString(R.string.phoneBindSuccess), 107);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hindProgressBar();
                        GlobalKit.volleyError(error);
                        sendHandleSerializableMessage(H_DATA_KEY_MSG,getResources().getString(R.string.phoneBindFail),108);
                    }
                }
        );

    }

    /**
     * Changes the password, passing both values through GlobalKit.MD5 before the request. Code
     * 1000 leads to fail() via 108 with the passwordError text, and other codes show the server's
     * own message via 109. When AppException returns null, only the progress bar is hidden and
     * neither success() nor fail() runs.
     */
    void setUserPwd(String oldPwd,String newPwd){
        GlobalKit.debug("setUserPwd--- >> ");
        showProgressBar();
        setProgressBarText(getResources().getString(R.string.setting));

        UserAPI.setUserPwd(GlobalKit.MD5(oldPwd),GlobalKit.MD5(newPwd),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hindProgressBar();
                        sendHandleSerializableMessage(H_DATA_KEY_MSG, getResources().getString(R.string.setPassWordSuccess), 107);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hindProgressBar();
                        GlobalKit.volleyError(error);
                        ErrorMsg errorMsg=AppException.getInstance().handleException(BaseProfileActivity.this, error);
                        if(errorMsg!=null){
                            int code =errorMsg.getErrorCode();
                            if(code==1000){//原密码错误
                                sendHandleSerializableMessage(H_DATA_KEY_MSG,getResources().getString(R.string.passwordError),108);
                            }else {
                                sendHandleStringMessage(HANDLE_ERROR_MSG_KEY,errorMsg.getErrorMsg(),109);
                            }
                        }

                    }
                }
        );

    }

    /**
     * Removes every item from the toolbar's menu, for screens that should offer no actions.
     */
    void clearMenu(Toolbar toolbar){ toolbar.getMenu().clear(); }
    /**
     * Inflates the menu resource rId into the toolbar's menu, adding to any items already there.
     */
    void addNewMenu(int rId,Toolbar toolbar){ getMenuInflater().inflate(rId, toolbar.getMenu());}


    /**
     * Called by the sure and save menu items; implementations check their input and start one of
     * the requests above.
     */
    public abstract void putToServer();
    /**
     * success() runs when the handler receives code 107, and fail() runs when it receives 108.
     */
    public abstract void success();
    public abstract void fail();
    /**
     * Returns the string extra stored under INTENT_DATA_KEY, or null when the intent carries none.
     */
    public String getIntentData(Intent intent){
        return intent.getStringExtra(INTENT_DATA_KEY);
    }
}
