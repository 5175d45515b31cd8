/*
 * Builds beans from JSON objects or JSON text, and turns a UserToken back into JSON, through one
 * lazily created shared instance.
 */
package com.bravobex.mobile.android.bean;

import com.bravobex.mobile.android.bean.user.X_UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanFactory {
    static BeanFactory factory = null;

    public static BeanFactory getInstance() {
        // The first call creates the instance, and later calls return that same object.
        if (factory == null) {
            factory = new BeanFactory();
        }
        return factory;
    }



    public UserToken constructUserToken(JSONObject jsonObject) throws JSONException {
        return new UserToken().init(jsonObject);
    }

    public JSONObject destructUserToken(UserToken token) throws JSONException {
        return  token.toJson();

    }

    public X_UserProfile constructUserProfile(JSONObject jsonObject) throws JSONException {
        return  new X_UserProfile().init(jsonObject);
    }
    public ErrorMsg constructErrorMsg(String json) throws JSONException {

        // Null or empty text returns null. Any other text must be valid JSON, or the JSONObject
        // constructor throws JSONException.
        if(json != null && !json.equals("")){

            return new ErrorMsg().init(new JSONObject(json));
        }
        return null;
    }


}
