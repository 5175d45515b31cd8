/*
 * Builds a user profile from a JSONObject in init, which each caller must run after construction
 * because no other code fills the fields. The string fields stay null when their key is missing,
 * authState falls back to the unauthenticated constant, and birthDay and the nested UserAuth go
 * through their own parsing. Only some fields have setters, so the rest can change only through
 * init.
 */
package com.bravobex.mobile.android.bean.user;

import com.bravobex.mobile.android.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * 用户资料，snake_case 键
 */
public class X_UserProfile extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * The three values authState is compared with; AUTH_STATE_UNAUTH (0) is also used when the key
     * is missing.
     */
    public static final int AUTH_STATE_UNAUTH = 0;
    public static final int AUTH_STATE_AUTHING = 1;
    public static final int AUTH_STATE_AUTHED = 2;

    private String nickName;
    private String thumb;
    private String address;
    private String province;
    private String city;
    private String phone;
    private String ecName;
    private String ecRelation;
    private String ecPhone1;
    private String ecPhone2;
    private int authState;
    private String name;
    private Date birthDay;
    private String idNumber;
    private UserAuth userAuth;

    /**
     * Overwrites every field from obj and returns this so the call can be chained after new; keys
     * that are absent clear the field, not keep its old value.
     */
    @Override
    public X_UserProfile init(JSONObject obj) throws JSONException {
        // Checking has first gives null for a missing key, where optString alone would give an
        // empty string; a key present with JSON null still yields the text null.
        this.nickName = obj.has("nick_name") ? obj.optString("nick_name") : null;
        this.thumb = obj.has("thumb") ? obj.optString("thumb") : null;
        this.address = obj.has("address") ? obj.optString("address") : null;
        this.province = obj.has("province") ? obj.optString("province") : null;
        this.city = obj.has("city") ? obj.optString("city") : null;
        this.phone = obj.has("phone") ? obj.optString("phone") : null;
        this.ecName = obj.has("ec_name") ? obj.optString("ec_name") : null;
        this.ecRelation = obj.has("ec_relation") ? obj.optString("ec_relation") : null;
        this.ecPhone1 = obj.has("ec_phone1") ? obj.optString("ec_phone1") : null;
        this.ecPhone2 = obj.has("ec_phone2") ? obj.optString("ec_phone2") : null;
        // optInt also accepts numeric strings, so auth_state 2 or "2" give 2; a missing or
        // non-numeric value gives 0.
        this.authState = obj.optInt("auth_state", AUTH_STATE_UNAUTH);
        this.name = obj.has("name") ? obj.optString("name") : null;
        this.birthDay = getDate(obj, "birth_day");
        this.idNumber = obj.has("id_number") ? obj.optString("id_number") : null;
        // optJSONObject is null when user_auth is absent or not an object, and then userAuth stays
        // null instead of being parsed.
        JSONObject auth = obj.optJSONObject("user_auth");
        this.userAuth = auth != null ? new UserAuth().init(auth) : null;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEcName() {
        return ecName;
    }

    public void setEcName(String ecName) {
        this.ecName = ecName;
    }

    public String getEcRelation() {
        return ecRelation;
    }

    public void setEcRelation(String ecRelation) {
        this.ecRelation = ecRelation;
    }

    public String getEcPhone1() {
        return ecPhone1;
    }

    public void setEcPhone1(String ecPhone1) {
        this.ecPhone1 = ecPhone1;
    }

    public String getEcPhone2() {
        return ecPhone2;
    }

    public void setEcPhone2(String ecPhone2) {
        this.ecPhone2 = ecPhone2;
    }

    public int getAuthState() {
        return authState;
    }

    public String getName() {
        return name;
    }

    public Date getBirthDay() {
        return birthDay;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public UserAuth getUserAuth() {
        return userAuth;
    }
}
