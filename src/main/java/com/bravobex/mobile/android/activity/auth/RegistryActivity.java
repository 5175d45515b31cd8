/*
 * Registers a new account with a phone number, SMS code and password, then logs in with the same
 * credentials and opens the main screen. The send button validates the number, requests an SMS
 * code and starts a countdown that keeps the button disabled until it ends. Submit checks the code
 * and password, calls the registration endpoint, and on success stores the parsed reply and chains
 * into phone login. Network callbacks report their results as numbered messages, which the handler
 * built in onCreate turns into toasts or, after a successful login, navigation.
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
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravobex.mobile.android.Config;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.activity.BaseActivity;
import com.bravobex.mobile.android.activity.MainActivity;
import com.bravobex.mobile.android.bean.BeanFactory;
import com.bravobex.mobile.android.bean.ErrorMsg;
import com.bravobex.mobile.android.bean.Return;
import com.bravobex.mobile.android.bean.UserToken;
import com.bravobex.mobile.android.bean.dao.User;
import com.bravobex.mobile.android.event.RegistryEvent;
import com.bravobex.mobile.android.service.DBService;
import com.bravobex.mobile.android.service.comment.AuthAPI;
import com.bravobex.mobile.android.util.exception.AppException;
import com.bravobex.mobile.android.view.MyToast;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistryActivity extends BaseActivity {

	
	@Bind(R.id.toolbar) Toolbar toolbar;
	@Bind(R.id.phoneNumber) EditText phoneNumber;

	@Bind(R.id.phoneSmsCode) EditText phoneSmsCode;

	@Bind(R.id.phoneSendBt) Button phoneSendBt;

	@Bind(R.id.fristPasswordText) EditText fristPasswordText;
	@Bind(R.id.del) ImageView del;
	@Bind(R.id.submit) Button submit;
	
	
	/**
	 * Countdown for the resend button, created on the first valid send and then reused; start()
	 * restarts the same timer each time.
	 */
	private MyCount count;
	
	/**
	 * Bundle key under which the UserToken from a successful login travels with message 110.
	 */
	protected static final String HANDLE_DATA_KEY = "token";
	/**
	 * Bundle key used with the SMS request results 116 and 117; the handler shows fixed strings
	 * for those and does not read it.
	 */
	protected static final String HANDLE_DATA_KEY_FOR_STRING = "STR_KEY";
	
	/**
	 * Parsed registration reply, set before login is requested so that the 110 case can hand it to
	 * MainActivity.
	 */
	private Return registryReturn;

	public static void goToRegistryActivity(Context ctx) {
		Intent intent = new Intent(ctx, RegistryActivity.class);
		ctx.startActivity(intent);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setStatusBarTintColor();
        setContentView(R.layout.activity_registry);
        ButterKnife.bind(this);
        init();
        bindListener();
        
        // The submit listener is bound before this assignment, but click listeners only fire on
        // user input after onCreate has returned.
        uiHadler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				
				// Login succeeded: open the main screen with the registration reply, close this
				// screen, then post a RegistryEvent on the event bus.
				case 110:
					
					MainActivity.goToMainActivity(RegistryActivity.this,registryReturn);
				
					finish();
				
					EventBus.getDefault().post(new RegistryEvent());
				break;
				
				// Registration failures; the text comes from the bundle under
				// HANDLE_ERROR_MSG_KEY, the key the error callback passes to
				// sendHandleStringMessage.
				case 108:
					
					MyToast.makeText(RegistryActivity.this, MyToast.TYPE_WARN, msg.getData().getString(HANDLE_ERROR_MSG_KEY), MyToast.LENGTH_SHORT).show();
					
					
					break;
				
				// Message 116 means the SMS code request succeeded and 117 means it failed; both
				// cases show a fixed resource string.
				case 116:
					
					MyToast.makeText(RegistryActivity.this, MyToast.TYPE_SUCCEED, getResources().getString(R.string.sendSuccess), MyToast.LENGTH_SHORT).show();
				break;
				case 117:
					
					MyToast.makeText(RegistryActivity.this, MyToast.TYPE_WARN, getResources().getString(R.string.sendFail), MyToast.LENGTH_SHORT).show();
					
				break;
				
				default:
					break;
				}
			}
		};
        
        phoneSendBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phoneNum = getPhoneNumber();
				// Empty input and a number rejected by GlobalKit.isPhoneNumber each get their own
				// warning; only a number that passes both checks reaches the request.
				if (phoneNum == null || "".equals(phoneNum)) {
					
					MyToast.makeText(RegistryActivity.this, MyToast.TYPE_WARN, getResources().getString(R.string.phoneNumberIsNull), MyToast.LENGTH_SHORT).show();
				}else if(!GlobalKit.isPhoneNumber(phoneNum)){
					   
					MyToast.makeText(RegistryActivity.this, MyToast.TYPE_WARN, getResources().getString(R.string.phoneNumberIsError), MyToast.LENGTH_SHORT).show();
				}else{
					
					setSendSmsCode(phoneNum);
					// The countdown starts right after the request is issued, not when the reply
					// arrives.
					if (count == null) {
						count = new MyCount(Config.RESEND_SMS_TIME,1000);
					}
					count.start();
				}
			}
		});
 	}
    
    
	private void init() {
        
        setTitleText(toolbar, getResources().getString(R.string.title_activity_registry));
		
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	onBackPressed();
            }
        });
		

	}

 	/**
 	 * While it runs, ticks once a second, keeping the send button disabled and showing the seconds
 	 * left; when it ends, it re-enables the button with its normal label.
 	 */
 	class MyCount extends CountDownTimer{
 		public MyCount(long millisInFuture, long countDownInterval) {
 			super(millisInFuture, countDownInterval);
 		}
 		@Override
 		public void onFinish() {
 			phoneSendBt.setEnabled(true);
 			phoneSendBt.setText(getResources().getString(R.string.requestSmsCode));
 		}
 		@Override
 		public void onTick(long millisUntilFinished) {
 			phoneSendBt.setEnabled(false);
 			// Integer division drops the fraction, so 59400 ms left shows 59.
 			phoneSendBt.setText("重新获取(" + millisUntilFinished/1000 + ")秒");
 		}
 	}
    
    /**
     * Checks run in order: code present, password present, password at least six characters. The
     * first check that fails shows its warning and stops; otherwise the overload below sends the
     * request.
     */
    void registry() {
		String phoneNum = getPhoneNumber();
		String smsCode = getCode();
		String psw = getFristPsw();
		
		if (smsCode.equals("")) {
			
			MyToast.makeText(RegistryActivity.this, MyToast.TYPE_WARN, getResources().getString(R.string.codeNumberIsNull), MyToast.LENGTH_SHORT).show();
			return;
		}else if (psw.equals("")) {
			
			MyToast.makeText(RegistryActivity.this, MyToast.TYPE_WARN, getResources().getString(R.string.passwordNotNull), MyToast.LENGTH_SHORT).show();
			return;
		}else if(psw.length() < 6) {// 密码长度限制
			Toast.makeText(this, getResources().getString(R.string.smsLimit), Toast.LENGTH_SHORT).show();
			return;
		}
		
		registry(phoneNum, psw, smsCode);

    }
    
    // ----------------------------   base function.
    
	private String getPhoneNumber() {
		return phoneNumber.getText().toString();
	}

	private String getCode() {
		return phoneSmsCode.getText().toString();
	}

	private String getFristPsw() {
		return fristPasswordText.getText().toString();
	}

	// -------------------------------- network part.
	
	private void setSendSmsCode(String phone) {
		GlobalKit.debug("setSendSmsCode -- phone="+phone);
		// Both callbacks only post a message to the handler; the reply body is not examined.
		AuthAPI.requestSmsCode(phone, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				
				sendHandleSerializableMessage(HANDLE_DATA_KEY_FOR_STRING, getResources().getString(R.string.requestSmsCodeSuccess), 116);
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				GlobalKit.volleyError(error);
				
				sendHandleSerializableMessage(HANDLE_DATA_KEY_FOR_STRING, getResources().getString(R.string.requestSmsCodeFail), 117);
			}
		});
	}

	private void registry(final String phone,final String psw,String smsCode) {
		GlobalKit.debug("registry -- phone="+phone + " ; code="+smsCode);
		// The server receives GlobalKit.MD5 of the password, not the typed text.
		AuthAPI.registryByPhone(phone, GlobalKit.MD5(psw), smsCode,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						GlobalKit.debug("注册成功！"+response);
						// Stored for the 110 handler case. Login is chained only after a
						// successful registration, using the same phone and the plain password,
						// which requestLogin hashes the same way.
						registryReturn = new Return().init(response);
						
						requestLogin(phone, psw);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						GlobalKit.volleyError(error);
						// AppException turns the Volley error into an ErrorMsg, and each of the
						// three listed codes maps to its own message. Any other code is appended
						// to the generic failure text, so 1005 gives that text followed by (1005).
						// A null result gives the generic text alone.
						ErrorMsg errorMsg = AppException.getInstance().handleException(RegistryActivity.this, error);
						if (errorMsg !=null) {
							int code = errorMsg.getErrorCode();
							if(code == 1001){
								sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, getResources().getString(R.string.codefaild), 108);
							}else if(code == 1002){
								sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, getResources().getString(R.string.phoneRegisted), 108);
							}else if(code == 1003){
								sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, "该号码已被占用，请选用其他号码！", 108);
							}else {
								sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, getResources().getString(R.string.registFaild)+"("+code+")", 108);
							}
						}else {
							sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, getResources().getString(R.string.registFaild), 108);
						}
					}
				});
	}
	
	void requestLogin(final String name,final String psw) {
		GlobalKit.debug("requestLogin -- name="+name);
		AuthAPI.loginByPhone(name, GlobalKit.MD5(psw), null, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						// If the response is not valid JSON, the exception is only printed, so no
						// token is stored, no 110 message is sent and no user is saved.
						try {
							UserToken userToken = BeanFactory.getInstance().constructUserToken(new JSONObject(response));

							// The token is stored on the application before message 110 is sent.
							// The user is then saved under the token's user id, with the phone
							// number as login name.
							BravobexApplication.getInstance().setUserToken(userToken);
							sendHandleSerializableMessage(HANDLE_DATA_KEY,userToken
									,110);
							
							//save to db
							saveUserToDb(userToken.getUserId(),name,psw);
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
	
	private void saveUserToDb(String userId,String logName,String psw){
		User user = new User();
		user.setActivate(1);
		user.setUserId(userId);
		user.setLogName(logName);
		// 只保存登录时发给服务器的 MD5，不保存明文密码
		user.setPassword(GlobalKit.MD5(psw));
		
		// The row carries setActivate(1), the id from the login token and the phone number as
		// login name.
		DBService.getInstance().saveUser(user);
	}
    
    private void bindListener() {
		// The delete icon clears only the phone number field.
		del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				phoneNumber.setText("");
			}
		});
		
		// Submit runs the no-argument registry(), which validates the form before any request is
		// sent.
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				registry();
			}
		});
			
	}
    
    
    
}
