/*
 * Reads a phone number typed by the user, checks it locally and asks the server to send an SMS
 * code to it. onCreate builds a handler, onCreateView binds the views, and onActivityCreated
 * installs the submit listener. The server's reply is posted to the handler as message 107 or 108,
 * and the handler passes the typed number to the RequestSmsCodeCallBack set through
 * setOnRequestListener. onDestroyView unbinds the views, after which the handler drops any reply.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.BaseFragment;
import com.bravobex.mobile.android.service.comment.AuthAPI;
import com.bravobex.mobile.android.view.MyToast;

public class InputPhoneFragment extends BaseFragment {
    public static final String ARG_Fragment_ID = "InputPhoneFragment";
    public interface RequestSmsCodeCallBack{
        void success(String phonenumber);
        void fail(String phonenumber);
    }
    /**
     * Must be set before submit is pressed, because the handler calls it without a check.
     */
    RequestSmsCodeCallBack mRequestSmsCodeCallBack;
    private static String HANDLE_DATA_KEY = "STRING";
    @Bind(R.id.phoneNumber)
    EditText phoneNumber;
    @Bind(R.id.submit)
    Button submit;
    /**
     * Shared instance that every call to newInstance returns.
     */
    static InputPhoneFragment fragment;

    @Override
    public String getFragmentID() {
        return ARG_Fragment_ID;
    }


    /**
     * Returns the shared instance of this fragment, creating it on first use.
     *
     * @return The InputPhoneFragment instance.
     */
    public static InputPhoneFragment newInstance() {
        if(fragment == null)
            fragment = new InputPhoneFragment();
        return fragment;
    }

    public InputPhoneFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHadler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A reply that comes after the view is gone (unbound) is dropped.
                if (phoneNumber == null) return;
                // 107 follows a successful SMS request and 108 a failed one. The number is read
                // from the field when the message is handled, so it reflects any edit made while
                // the request was in flight.
                switch (msg.what) {
                    case 107:
                        mRequestSmsCodeCallBack.success(InputPhoneFragment.this.getPhoneNumber());
                        break;
                    case 108:
                        mRequestSmsCodeCallBack.fail(InputPhoneFragment.this.getPhoneNumber());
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
        View view = inflater.inflate(R.layout.fragment_input_phone, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = getPhoneNumber();
                // An empty field shows phoneNumberIsNull, and a value GlobalKit.isPhoneNumber
                // rejects shows phoneNumberIsError. Only a number that passes both checks reaches
                // requestSmsCode.
                if(phone!= null && !phone.equals("")){
                    if(!GlobalKit.isPhoneNumber(phone)){
                       MyToast.makeText(InputPhoneFragment.this.getActivity(), MyToast.TYPE_WARN, InputPhoneFragment.this.getResources().getString(R.string.phoneNumberIsError),MyToast.LENGTH_SHORT).show();
                    }else{
                        requestSmsCode(phone);
                    }
                }else{
                    MyToast.makeText(InputPhoneFragment.this.getActivity(), MyToast.TYPE_WARN, InputPhoneFragment.this.getResources().getString(R.string.phoneNumberIsNull),MyToast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets phoneNumber and submit to null, which the handler's early return depends on.
        ButterKnife.unbind(this);
    }



    private String getPhoneNumber(){
        return  phoneNumber.getText().toString();
    }

    /**
     * Replaces any earlier callback.
     */
    public void setOnRequestListener(RequestSmsCodeCallBack mRequestSmsCodeCallBack){
        this.mRequestSmsCodeCallBack = mRequestSmsCodeCallBack;
    }

    /**
     * 请求验证码
     * @param phoneNumber
     */
    void requestSmsCode(final String phoneNumber) {
        // Both listeners hide the progress bar first. They post their message only while the
        // fragment is attached, because getResources needs a host activity.
        showProgressBar();
        AuthAPI.requestSmsCode(phoneNumber, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hindProgressBar();
                if (isAdded()) sendHandleSerializableMessage(HANDLE_DATA_KEY, InputPhoneFragment.this.getResources().getString(R.string.requestSmsCodeSuccess), 107);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hindProgressBar();
                if (isAdded()) sendHandleSerializableMessage(HANDLE_DATA_KEY, InputPhoneFragment.this.getResources().getString(R.string.requestSmsCodeFail), 108);
            }
        });
    }
}
