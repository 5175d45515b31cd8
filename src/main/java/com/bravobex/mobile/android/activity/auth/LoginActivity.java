/*
 * Login screen that signs a user in either by name and password or through WEIXIN authorization
 * via UMShareAPI. Both paths send a request through AuthAPI, turn the JSON reply into a UserToken
 * stored on the application, and report the result as a numeric code (110, 109 or 102). The
 * Handler built in onCreate maps those codes to navigation or to states of the
 * ActionProcessButton. That button also shows status: a valid click disables it and shows
 * progress, errors rewrite its text, and any edit to either field resets it. EventBus registration
 * in onCreate is paired with unregistration in onDestroy.
 */
package com.bravobex.mobile.android.activity.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hkm.ui.processbutton.iml.ActionProcessButton;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.activity.BaseActivity;
import com.bravobex.mobile.android.activity.MainActivity;
import com.bravobex.mobile.android.bean.BeanFactory;
import com.bravobex.mobile.android.bean.ErrorMsg;
import com.bravobex.mobile.android.bean.UserToken;
import com.bravobex.mobile.android.bean.dao.User;
import com.bravobex.mobile.android.event.RegistryEvent;
import com.bravobex.mobile.android.service.DBService;
import com.bravobex.mobile.android.service.comment.AuthAPI;
import com.bravobex.mobile.android.util.exception.AppException;
import com.bravobex.mobile.android.view.MyToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	@Bind(R.id.toolbar)
	Toolbar toolbar ; 
	
	@Bind(R.id.userName)
	EditText userName ; 
	@Bind(R.id.password)
	EditText password;
	@Bind(R.id.login) 
	ActionProcessButton loginBt;
	@Bind(R.id.forgetPassword)
	TextView forgetPassword ; 
	@Bind(R.id.regAccount) 
	TextView regAccount ; 
	@Bind(R.id.weixin)
	ImageView weixin ; 

	/**
	 * Obtained in init, which onCreate runs before any listener exists, so doOauthVerify and
	 * onActivityResult find it set.
	 */
	UMShareAPI mShareAPI;

	/**
	 * Starts this screen from any Context without adding flags or extras.
	 */
	public static void goToLoginActivity(Context ctx ){
		Intent intent = new Intent(ctx ,LoginActivity.class);
		ctx.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarTintColor(R.color.theme_main_color);
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		// Created inside onCreate with the no-argument constructor, so it runs on the main
		// thread's Looper and handleMessage may touch views. Codes other than 110, 109 and 102 are
		// ignored.
		uiHadler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// The token is read back only for logging. Finishing after opening MainActivity
				// keeps Back from returning to the login screen.
				case 110:
					UserToken token = (UserToken)msg.getData().getSerializable(HANDLE_DATA_KEY);
					GlobalKit.debug("response -- >> "+token);
					MainActivity.goToMainActivity(LoginActivity.this,null);
					finish();
					break;
				// 109 leaves the button disabled until an edit resets it. 102 re-enables it so the
				// user can retry at once.
				case 109:
					setLoginBtState(109);
					break ;
				case 102:
					setLoginBtState(102);
					break ;
				}
			}
		};
		// Must follow ButterKnife.bind, because init configures loginBt, which is null until
		// bound.
		init();

		regAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegistryActivity.goToRegistryActivity(LoginActivity.this);
			}
		});

		forgetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FindPasswordActivity.goToFindPasswordActivity(LoginActivity.this);
			}
		});

		// Any change in either field sends -1, which re-enables the button after a 109 state
		// disabled it.
		userName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setLoginBtState(-1);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		password.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setLoginBtState(-1);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		loginBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = getUserName();
				final String psw = getPsw();
				// Checks run in order: empty name, then empty password, then password length. For
				// example, a 5-character password only shows a warning and sends nothing.
				if (name == null || name.equals("")) {
					MyToast.makeText(LoginActivity.this,MyToast.TYPE_WARN,getResources().getString(R.string.userNameNotNull),Toast.LENGTH_SHORT).show();
				}else if(psw == null || psw.equals("")){
					MyToast.makeText(LoginActivity.this,MyToast.TYPE_WARN,getResources().getString(R.string.passwordNotNull),Toast.LENGTH_SHORT).show();
				}else{
						if(psw.length() < 6 ){
							MyToast.makeText(LoginActivity.this,MyToast.TYPE_WARN,getResources().getString(R.string.smsLimit),Toast.LENGTH_SHORT).show();
						}else{
							// Disabling the button at the same time as showing progress stops a
							// second click from starting another request while the first is
							// pending.
							loginBt.setProgress(50);
							loginBt.setText(getResources().getString(R.string.logining));
							loginBt.setEnabled(false);
							requestLogin(name, psw);
						}
				}
			}
		});

		weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doOauthVerify();
			}
		});
	}


	@Override
	public void onResume(){
		super.onResume();
		User user = getUserInfo();
		if(user!=null){
			userName.setText(user.getLogName());
		}
	}

	/**
	 * Sets the text shown on completion, the idle label and ENDLESS progress mode before any click
	 * can put the button into progress.
	 */
	private void init(){
		loginBt.setCompleteText(getResources().getString(R.string.loginSuccess));
		loginBt.setText(getResources().getString(R.string.login));
		loginBt.setMode(ActionProcessButton.Mode.ENDLESS);
		mShareAPI = UMShareAPI.get(this);
	}


	/**
	 * Called through EventBus because of the register call in onCreate; any RegistryEvent closes
	 * this screen.
	 */
	public void onEvent(RegistryEvent event) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private String getUserName(){
		return userName.getText().toString() ;
	}

	private String getPsw(){
		return password.getText().toString() ;
	}


	// 109: wrong credentials, 111: account forbidden, 102: login failed, -1: reset
	private void setLoginBtState(int message){
		// Codes other than the four handled leave the button unchanged. For example, 111 or 109
		// disables the button, so the user must edit a field (sending -1) before pressing it
		// again.
		GlobalKit.debug("showState --- message --- >> "+message);
		if(message == 109){
			loginBt.setText(getResources().getString(R.string.usernameOrPasswordError));
			loginBt.setEnabled(false);
			loginBt.setProgress(-2);
		}else if(message == 111){
			loginBt.setText(getResources().getString(R.string.accountForbidden));
			loginBt.setEnabled(false);
			loginBt.setProgress(-2);
		}else if(message == 102){
			loginBt.setText(getResources().getString(R.string.loginFial));
			loginBt.setEnabled(true);
			loginBt.setProgress(-2);
		}else if (message == -1){
			loginBt.setText(getResources().getString(R.string.login));
			loginBt.setEnabled(true);
			loginBt.setProgress(0);
		}

	}

	/**
	 * On success with a non-null map, reads the access_token and openid entries, puts the button
	 * into the same busy state as a password login, and continues in loginByWeixin. A null map
	 * does nothing.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			if(data!=null){
				String access_token = data.get("access_token");
				String opid = data.get("openid");
				loginBt.setProgress(50);
				loginBt.setText(getResources().getString(R.string.logining));
				loginBt.setEnabled(false);
				loginByWeixin(access_token, opid);
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			// Error and cancel only show a toast and do not touch the button, which is still in
			// its idle state here.
			Toast.makeText( LoginActivity.this , getResources().getString(R.string.authorised), Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText( LoginActivity.this , getResources().getString(R.string.cancleAuthor) , Toast.LENGTH_SHORT).show();

		}
	} ;

	/**
	 * Starts authorization on the WEIXIN platform; the answer comes back through umAuthListener.
	 */
	private void doOauthVerify() {
		SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
		mShareAPI.doOauthVerify(this, platform, umAuthListener);
	}


	private void getWeiXin() {
		mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN);
		mShareAPI = UMShareAPI.get(this);
		mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to mShareAPI so the authorization started by doOauthVerify can
		// reach umAuthListener; the opid extra is only logged.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
		if (data != null && data.getExtras() != null) {
			int opid = data.getExtras().getInt("opid") ;
			GlobalKit.error("onActivityResult;opid ="+opid);
		}
	}

	/**
	 * Unlike requestLogin, any non-null ErrorMsg maps to 109 whatever its code, and no user is
	 * saved to the database. A reply that fails to parse maps to 102.
	 */
	private void loginByWeixin(String token,String openId){
		GlobalKit.debug("requestLogin -- openId="+openId);
		AuthAPI.loginByWX(openId, token, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							UserToken userToken = BeanFactory.getInstance().constructUserToken(json);
							BravobexApplication.getInstance().setUserToken(userToken);
							sendHandleSerializableMessage(HANDLE_DATA_KEY, userToken, 110);
						} catch (JSONException e) {
							e.printStackTrace();
							sendHandleStringMessage(HANDLE_ERROR_MSG_KEY,getResources().getString(R.string.loginFial) ,102);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorMsg errorMsg = AppException.getInstance().handleException(LoginActivity.this, error);
						if (errorMsg != null) {
							sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, errorMsg.getErrorMsg(), 109);
						}else{
							sendHandleStringMessage(HANDLE_ERROR_MSG_KEY,getResources().getString(R.string.loginFial) ,102);
						}
					}
				});
	}

	/**
	 * Key under which the UserToken travels in the message data; case 110 in the handler reads it
	 * back with the same key.
	 */
	protected static final String HANDLE_DATA_KEY = "token";

	/**
	 * Sends the name with the MD5 digest of the password. On success the token is stored on the
	 * application, code 110 is sent, and the user is saved. On error, only error code 1000 maps to
	 * 109, which shows a fixed wrong-credentials text and disables the button. Any other code, a
	 * null ErrorMsg or a reply that fails to parse maps to 102, which allows a retry.
	 */
	void requestLogin(final String name ,final String psw){
		GlobalKit.debug("requestLogin -- name="+name);
		AuthAPI.loginByPhone(name, GlobalKit.MD5(psw), null,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							UserToken userToken = BeanFactory.getInstance().constructUserToken(json);
							BravobexApplication.getInstance().setUserToken(userToken);
							sendHandleSerializableMessage(HANDLE_DATA_KEY, userToken, 110);
							saveUserToDb(userToken.getUserId(),name, psw);
						} catch (JSONException e) {
							e.printStackTrace();
							sendHandleStringMessage(HANDLE_ERROR_MSG_KEY,getResources().getString(R.string.loginFial) ,102);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorMsg errorMsg = AppException.getInstance().handleException(LoginActivity.this, error);
						if (errorMsg != null) {
							int errorCode = errorMsg.getErrorCode();
							if(errorCode == 1000){
								sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, errorMsg.getErrorMsg(), 109);
							}else{
								sendHandleStringMessage(HANDLE_ERROR_MSG_KEY,getResources().getString(R.string.loginFial) ,102);
							}
						}else{
							sendHandleStringMessage(HANDLE_ERROR_MSG_KEY,getResources().getString(R.string.loginFial) ,102);
						}
					}
				});
	}

	/**
	 * Stores the user marked with activate 1 under the server's userId. onResume later prefills
	 * from whichever row queryUser returns first.
	 */
	private void saveUserToDb(String userId,String logName ,String psw){
		User user = new User();
		user.setActivate(1);
		user.setUserId(userId);
		user.setLogName(logName);
		// 只保存登录时发给服务器的 MD5，不保存明文密码
		user.setPassword(GlobalKit.MD5(psw));
		DBService.getInstance().saveUser(user);
	}

	/**
	 * Returns the first user that queryUser returns, or null when none is stored, in which case
	 * onResume leaves the name field as it is.
	 */
	User getUserInfo(){
		List<User> userList =  DBService.getInstance().queryUser() ;
		ArrayList<User> users = new ArrayList<>(userList);
		if(!users.isEmpty()){
			 return users.get(0) ; 
		}
		return null ; 
	}
	
	
}
