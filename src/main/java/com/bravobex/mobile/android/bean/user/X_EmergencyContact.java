/*
 * Holds an emergency contact's name, relation and contact method and maps them to the JSON keys
 * name, relation and contact_way. These are layered on top of whatever BaseBean's init and toJson
 * already handle.
 */
package com.bravobex.mobile.android.bean.user;

import com.bravobex.mobile.android.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class X_EmergencyContact extends BaseBean {
    private String name;
    private String relation;
    private String contactWay;

    @Override
    public X_EmergencyContact init(JSONObject object) throws JSONException {
        // The base class reads its own keys first. The three fields below are then filled, and
        // each becomes null when its key is missing.
        super.init(object);
        name = object.has("name") ? object.optString("name") : null;
        relation = object.has("relation") ? object.optString("relation") : null;
        contactWay = object.has("contact_way") ? object.optString("contact_way") : null;
        return this;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Adds to the object the base class built. putOpt skips null values, so a contact parsed
        // from JSON that lacked a key serializes without that key.
        JSONObject object = super.toJson();
        object.putOpt("name", name);
        object.putOpt("relation", relation);
        object.putOpt("contact_way", contactWay);
        return object;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactWay() {
        return contactWay;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    @Override
    public String toString() {
        return "X_EmergencyContact{" +
                "name='" + name + '\'' +
                ", relation='" + relation + '\'' +
                ", contactWay='" + contactWay + '\'' +
                '}';
    }
}
