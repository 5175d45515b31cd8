/*
 * Abstract support-library fragment that gives subclasses shared UI helpers: a loading indicator,
 * toolbar title and background setters, toasts and soft-keyboard control. Background work reports
 * back through the send helpers. Each one packs a single key/value into a Bundle on a Message and
 * posts it to uiHadler, which a subclass must assign. While uiHadler is null, the message is
 * logged as an error and dropped.
 */
package com.bravobex.mobile.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.view.LoadingProgressBar;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment {
    protected static int HANDLE_DATA_TYPE_NO_MORE = 0;
    protected static int HANDLE_DATA_TYPE_LOAD_MORE = 1;
    /**
     * Bundle keys that a subclass can pass as the key argument, so the sender and the
     * handleMessage code agree on where the payload sits.
     */
    protected static String HANDLE_GET_DATA_KEY = "DATA";
    protected static String HANDLE_ERROR_MSG_KEY = "ERROR_MSG";

    /**
     * A subclass sets this field. A no-argument Handler runs handleMessage on the thread whose
     * Looper it was created on, usually the main thread.
     */
    public Handler uiHadler;
    public abstract String getFragmentID();

    //提示框
    LoadingProgressBar progressBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The indicator is created here, so the three progress-bar helpers throw a
        // NullPointerException if they are called before onCreate.
        progressBar = new LoadingProgressBar(getActivity());
    }

    public void setProgressBarText(String str) {
        progressBar.setMessage(str);
    }
    public void showProgressBar() {
        progressBar.requestNetWork();
    }

    public void hindProgressBar() {
        progressBar.responseNetWork();

    }

    /**
     * Clears the Toolbar's built-in title so that only the custom TextView with id toolbarTitle
     * shows text. If the toolbar lacks that view, tv is null and setText throws.
     */
    public void setTitleText(Toolbar toolbar, String string) {
        TextView tv = ButterKnife.findById(toolbar, R.id.toolbarTitle);
        toolbar.setTitle("");
        tv.setText(string);
    }

    /**
     * color goes to setBackgroundResource, so it must be a resource id such as R.color.x, not an
     * ARGB value.
     */
    public void setToolBarBackground(Toolbar toolbar, int color) {
        toolbar.setBackgroundResource(color);
    }

    /**
     * Example: key "DATA" with what 3 reaches handleMessage as msg.what == 3, and the value is
     * read back with msg.getData().getSerializable("DATA").
     */
    public void sendHandleSerializableMessage(String key, Serializable value, int what) {
        GlobalKit.debug("sendHandleSerializableMessage -- >> " + key + "    value -- >> " + value);
        Bundle bundle = new Bundle();
        Message msg=new Message();
        bundle.putSerializable(key, value);
        msg.what=what;
        msg.setData(bundle);
        if(uiHadler != null){
            uiHadler.sendMessage(msg);
        }else{
            GlobalKit.error("uiHadler is null !!! ");
        }
    }
    public void sendHandleSerializableMessage(String key, Serializable value, int what, int arg1) {
        GlobalKit.debug("sendHandleSerializableMessage -- >> " + key + "    value -- >> " + value);
        Bundle bundle = new Bundle();
        Message msg=new Message();
        bundle.putSerializable(key, value);
        msg.what = what;
        msg.arg1 = arg1;
        msg.setData(bundle);
        if(uiHadler != null){
            uiHadler.sendMessage(msg);
        }else{
            GlobalKit.error("uiHadler is null !!! ");
        }
    }

    /**
     * delayed is in milliseconds from now. A value of 0 behaves like the immediate variant.
     */
    public void sendHandleSerializableMessage(String key, Serializable value, int what, int arg1, long delayed) {
        GlobalKit.debug("sendHandleSerializableMessage -- >> " + key + "    value -- >> " + value);
        Bundle bundle = new Bundle();
        Message msg=new Message();
        bundle.putSerializable(key, value);
        msg.what = what;
        msg.arg1 = arg1;
        msg.setData(bundle);
        if(uiHadler != null){
            uiHadler.sendMessageDelayed(msg, delayed);
        }else{
            GlobalKit.error("uiHadler is null !!! ");
        }
    }
    public void sendHandleStringMessage(String key, String value, int what) {
        Message msg=new Message();
        Bundle bundle=new Bundle();
        bundle.putString(key, value);
        msg.setData(bundle);
        msg.what=what;
        if(uiHadler != null){
            uiHadler.sendMessage(msg);
        }else{
            GlobalKit.error("uiHadler is null !!! ");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();


    }

    public void showHintToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both keyboard helpers need an attached fragment, because getActivity() is null after detach.
     * With SHOW_FORCED the keyboard stays up until it is closed explicitly, for example by
     * hideInputWindow.
     */
    public void showInputSoft(View view) {
        InputMethodManager imm =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }
    public void hideInputWindow(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }

}
