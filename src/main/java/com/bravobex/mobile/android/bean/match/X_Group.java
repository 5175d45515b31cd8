/*
 * Holds only a name, read through getName; it has no setter.
 */
package com.bravobex.mobile.android.bean.match;

import com.bravobex.mobile.android.bean.BaseBean;

public class X_Group extends BaseBean {
    private String name;

    public String getName() {
        return name;
    }
}
