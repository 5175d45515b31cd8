/*
 * Pairs a user with an X_Location and a url string. It parses either one record or a
 * UserLocationWrapper list from JSON text through GsonService.
 */
package com.bravobex.mobile.android.bean.user;

import com.bravobex.mobile.android.bean.GsonService;
import com.bravobex.mobile.android.bean.match.X_Location;
import com.bravobex.mobile.android.bean.wrapper.UserLocationWrapper;

public class X_UserLocation extends X_User {
    private X_Location location;
    private String url;

    public static UserLocationWrapper initList(String gson) {
        return GsonService.parseJson(gson, UserLocationWrapper.class);
    }

    /**
     * Single-record counterpart of initList, for a response holding one object rather than a
     * wrapper.
     */
    public static X_UserLocation init(String gson) {
        return GsonService.parseJson(gson, X_UserLocation.class);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public X_Location getLocation() {
        return location;
    }

    public void setLocation(X_Location location) {
        this.location = location;
    }

    @Override
    public String toString() {
        // Prints only the two fields declared here, not the inherited user data.
        return "X_UserLocation{" +
                "location=" + location +
                ", url='" + url + '\'' +
                '}';
    }
}
