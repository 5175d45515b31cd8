/*
 * Turns a Volley error into an ErrorMsg and reports it on screen. handleException stores the
 * context and calls disposeException, which parses the response body through BeanFactory and maps
 * the error code to a user message. sendErrorMessage packs the code and text into a Message whose
 * what is that code. handler then shows a login dialog for 401 and a toast for 500 and 1016.
 * Because mContext is shared between the parsing path and the handler, the last context passed in
 * is the one used to show the dialog or toast.
 */
package com.bravobex.mobile.android.util.exception;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.bravobex.mobile.android.Config;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.bean.BeanFactory;
import com.bravobex.mobile.android.bean.ErrorMsg;

import org.json.JSONException;

/**
 * 功能描述 : 服务器异常处理
 */
public class ServeException extends MyException {
    private static final long serialVersionUID = -1734123518312734505L;


    public ServeException(Context context) {
        mContext = context;
        // uiHandler (main looper) comes from MyException, which sets it before the handler field
        // below is built.
    }

    @Override
    public ErrorMsg handleException(Context mContext,VolleyError e) {
        // Replaces the constructor's context; the handler reads mContext only when the message is
        // processed.
        this.mContext = mContext;
        return disposeException(mContext,e);
    }
    
    @Override
    protected ErrorMsg disposeException(Context mContext,VolleyError error) {
        ErrorMsg errorMsg = null;
        try {
            NetworkResponse response = error.networkResponse;
            if (response != null) {
                byte[] htmlBodyBytes = response.data;
                // Bytes are decoded with the platform default charset. An error that carries no
                // response leaves errorMsg null, which leads to the generic message below.
                String errorStr = "" + new String(htmlBodyBytes);
                GlobalKit.error("disposeException;errorStr=" + errorStr);
                errorMsg = BeanFactory.getInstance().constructErrorMsg(errorStr);
            }
        } catch (JSONException e) {
            // If constructErrorMsg throws, errorMsg stays null and the same generic message is
            // sent.
            e.printStackTrace();
        }

        //可以对errorMsg的errorCode做一些处理
        if (errorMsg != null) {
            int errorCode = errorMsg.getErrorCode();
            // Only 401, 500 and 1016 send a message; any other code returns the ErrorMsg with
            // nothing shown.
            if (errorCode == 401) {
                String s = "登录超时，请重新登录！";
                if (Config.isDebug) {
                    // In debug builds the failing request is appended to the timeout text.
                    s += errorMsg.getRequest();
                }
                sendErrorMessage(401,s);
                
            } else if (errorCode == 500) {
                //获取数据失败\n请稍后重试
                sendErrorMessage(500,"获取数据失败\n请稍后重试");
            } else if (errorCode == 1016) {
                sendErrorMessage(1016,"服务器异常（" + errorCode + "）");
            } 
        } else {
            // A null errorMsg reuses what 1016, so it appears as a toast.
            sendErrorMessage(1016,"服务器错误");
        }
        return errorMsg;
    }

    Context mContext ;
    /**
     * Messages run on MyException's uiHandler looper, the main thread; what equals the error code
     * sent by sendErrorMessage.
     */
    Handler handler = new Handler(uiHandler.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 401:
                    showNoLoginAlertDialog( mContext,msg.getData().getString("mesg"));
                    break;

                case 500:
                    showHintToast(mContext,msg.getData().getString("mesg") );
                    break;

                case 1016:
                    showHintToast(mContext,msg.getData().getString("mesg"));
                    break;

            }

        }
    };
    @Override
    protected void sendErrorMessage(int what ,String s){
        Bundle b = new Bundle();
        Message message = new Message();
        message.what = what ;
        b.putString("mesg", s);
        message.setData(b);
        if(handler != null){
            handler.sendMessage(message);
        }
    }
}
