/*
 * Sends the phone number passed to newInstance, the SMS code and the login password to the server
 * so the number is bound to the current user. onCreate builds a handler, onCreateView binds the
 * views, and onActivityCreated shows the number and installs the submit listener, so it relies on
 * the views already being bound. Server replies are posted to the handler as message 107 or 108,
 * and the handler forwards them to the BindPhoneCallBack set through setOnBindPhoneListener.
 * onDestroyView unbinds the views, and the handler drops any reply that arrives after that.
 */
package com.bravobex.mobile.android.activity.my.profile.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.activity.BaseFragment;
import com.bravobex.mobile.android.bean.ErrorMsg;
import com.bravobex.mobile.android.bean.dao.User;
import com.bravobex.mobile.android.service.DBService;
import com.bravobex.mobile.android.service.user.UserAPI;
import com.bravobex.mobile.android.util.exception.AppException;
import com.bravobex.mobile.android.view.MyToast;

public class BindPhoneFragment extends BaseFragment {
    public static final String ARG_Fragment_ID = "BindPhoneFragment";
    /**
     * Called from the handler on the UI thread. success always gets operation 0, and fail gets the
     * message's arg1.
     */
    public interface BindPhoneCallBack{
        void success(String phonenumber, int operation);
        void fail(String phonenumber, int operation);
    }
    /**
     * Set through setOnBindPhoneListener. It must be set before submit is pressed, because the
     * handler calls it directly.
     */
    BindPhoneCallBack callBack;
    /**
     * Passed as the data key with every result string sent through sendHandleSerializableMessage.
     */
    private static String HANDLE_DATA_KEY = "STRING";
    @Bind(R.id.phoneNumber)
    TextView phoneNumber;
    @Bind(R.id.smsCode)
    EditText smsCode;
    @Bind(R.id.pwd)
    EditText pwd;
    @Bind(R.id.submit)
    Button submit;
    private static final String ARG_PHONE = "param1";

    /**
     * One object is shared by every caller of newInstance, so a later call replaces the arguments
     * of that same instance.
     */
    static BindPhoneFragment fragment;
    private String mPhone;

    @Override
    public String getFragmentID() {
        return ARG_Fragment_ID;
    }


    /**
     * Returns the shared instance of this fragment, creating it on first use,
     * and sets its arguments.
     *
     * @param phone the phone number the code was sent to
     * @return The BindPhoneFragment instance.
     */
    public static BindPhoneFragment newInstance(String phone) {
        if(fragment == null)
            fragment = new BindPhoneFragment();

        Bundle args = new Bundle();
        args.putString(ARG_PHONE, phone);
        fragment.setArguments(args);
        return fragment;
    }

    public BindPhoneFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments mPhone stays null, and the number field is shown empty.
        if (getArguments() != null) {
            mPhone = getArguments().getString(ARG_PHONE);
        }
        uiHadler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A reply that comes after the view is gone (unbound) is dropped.
                if (phoneNumber == null) return;
                // 107 is posted after a successful bind and 108 after any failure; other codes are
                // ignored. The number handed on is read back from the view, not from mPhone.
                switch (msg.what) {
                    case 107:
                        callBack.success(BindPhoneFragment.this.getPhoneNumber(),0);
                        break;
                    case 108:
                        // fail receives msg.arg1 as its operation. The error listener passes 1002
                        // as an extra argument only for server error code 1002.
                        callBack.fail(BindPhoneFragment.this.getPhoneNumber(),msg.arg1);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bind_phone, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already bound the views before onActivityCreated runs, so these fields
        // are not null here.
        phoneNumber.setText(mPhone);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = getPhoneNumber();
                String pwd = BindPhoneFragment.this.getPwd();
                String code = BindPhoneFragment.this.getSmsCode();
                // The checks run in this order: phone present, phone format, password present,
                // password length, code present. The first one that fails shows a warning toast
                // and stops. Example: a valid number with a 5-character password shows the
                // smsLimit warning and sends nothing.
                if(phone!= null && !phone.equals("")){
                    if(!GlobalKit.isPhoneNumber(phone)){
                       MyToast.makeText(BindPhoneFragment.this.getActivity(), MyToast.TYPE_WARN, BindPhoneFragment.this.getResources().getString(R.string.phoneNumberIsError),MyToast.LENGTH_SHORT).show();
                    }else{
                        if(pwd!= null && !pwd.equals("")){
                            // A password of exactly 6 characters passes; 5 or fewer is rejected.
                            if(pwd.length()<6){
                                MyToast.makeText(BindPhoneFragment.this.getActivity(), MyToast.TYPE_WARN, BindPhoneFragment.this.getResources().getString(R.string.smsLimit),MyToast.LENGTH_SHORT).show();
                            }else{
                                if(code == null || code.equals("")){
                                    MyToast.makeText(BindPhoneFragment.this.getActivity(), MyToast.TYPE_WARN, BindPhoneFragment.this.getResources().getString(R.string.codeNumberIsNull),MyToast.LENGTH_SHORT).show();
                                }else{
                                    if(!code.equals(BindPhoneFragment.this.smsCode.getText()+"")){
                                        MyToast.makeText(BindPhoneFragment.this.getActivity(), MyToast.TYPE_WARN, BindPhoneFragment.this.getResources().getString(R.string.codeNumberIsError),MyToast.LENGTH_SHORT).show();
                                    }else{
                                        bindPhoneNumber(phone, code, pwd);
                                    }
                                }
                            }
                        }else{
                            MyToast.makeText(BindPhoneFragment.this.getActivity(), MyToast.TYPE_WARN, BindPhoneFragment.this.getResources().getString(R.string.passwordNotNull),MyToast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    MyToast.makeText(BindPhoneFragment.this.getActivity(), MyToast.TYPE_WARN, BindPhoneFragment.this.getResources().getString(R.string.phoneNumberIsNull),MyToast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound fields back to null, which the handler's phoneNumber check relies on.
        ButterKnife.unbind(this);
    }



    private String getPhoneNumber(){
        return  phoneNumber.getText().toString();
    }

    private String getSmsCode(){
        return  smsCode.getText().toString();
    }

    /**
     * 获取输入的登录密码
     * @return
     */
    private String getPwd(){
        return pwd.getText().toString();
    }

    /**
     * 绑定手机号
     * @param phoneNumber
     */
    void bindPhoneNumber(final String phoneNumber, String code, final String pwd) {
        // Both listeners hide the progress bar first thing. The password leaves the device only as
        // its MD5 hash.
        showProgressBar();
        UserAPI.bindPhone(phoneNumber, GlobalKit.MD5(pwd), code, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hindProgressBar();
                // The message is posted only while the fragment is attached, because getResources
                // needs a host activity. The user is saved to the database either way.
                if (isAdded()) sendHandleSerializableMessage(HANDLE_DATA_KEY, BindPhoneFragment.this.getResources().getString(R.string.phoneBindSuccess), 107);
                // The newly bound phone number becomes the stored login name for the current
                // user's id.
                saveUserToDb(BravobexApplication.getInstance().getUserToken().getUserId(), phoneNumber, pwd);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hindProgressBar();
                // Returns here while detached, before getActivity or getResources are touched.
                if (!isAdded()) return;
                // A null ErrorMsg falls through to the generic failure text below.
                ErrorMsg errorMsg = AppException.getInstance().handleException(BindPhoneFragment.this.getActivity(), error);
                if(errorMsg!=null) {
                    // 判断错误吗
                    if (errorMsg.getErrorCode() == 1002) {
                        // Error code 1002 gets its own text and passes 1002 on, so the callback
                        // can tell this case apart from other failures.
                        sendHandleSerializableMessage(HANDLE_DATA_KEY, BindPhoneFragment.this.getResources().getString(R.string.yourPhoneBinded), 108, 1002);
                    } else {
                        sendHandleSerializableMessage(HANDLE_DATA_KEY, BindPhoneFragment.this.getResources().getString(R.string.phoneBindFail), 108);
                    }
                }else{
                    sendHandleSerializableMessage(HANDLE_DATA_KEY, BindPhoneFragment.this.getResources().getString(R.string.phoneBindFail), 108);
                }
            }
        });
    }


    /**
     * Replaces any earlier callback; only one listener is kept.
     */
    public void setOnBindPhoneListener(BindPhoneCallBack callBack){
        this.callBack = callBack;
    }


    /**
     * 保存用户信息
     */
    private void saveUserToDb(String userId, String logName, String psw) {
        // Hashing with the same MD5 used in bindPhoneNumber makes the stored password equal to the
        // value sent to the server.
        User user = new User();
        user.setActivate(1);
        user.setUserId(userId);
        user.setLogName(logName);
        // 只保存登录时发给服务器的 MD5，不保存明文密码
        user.setPassword(GlobalKit.MD5(psw));
        DBService.getInstance().saveUser(user);
    }



}
