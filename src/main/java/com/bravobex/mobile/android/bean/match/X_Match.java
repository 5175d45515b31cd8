/*
 * Read-only id, name and icon; X_Station refers to one through its match field.
 */
package com.bravobex.mobile.android.bean.match;

import com.bravobex.mobile.android.bean.BaseBean;

public class X_Match extends BaseBean {
    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
