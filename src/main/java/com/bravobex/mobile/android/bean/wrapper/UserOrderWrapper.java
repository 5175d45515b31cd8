/*
 * Holds one list of X_UserOrder objects, set by the constructor or the setter, keeping the
 * caller's list reference as is.
 */
package com.bravobex.mobile.android.bean.wrapper;

import com.bravobex.mobile.android.bean.user.X_UserOrder;

import java.util.List;

public class UserOrderWrapper {
    private List<X_UserOrder> userOrders;

    public UserOrderWrapper(List<X_UserOrder> userOrders) {
        this.userOrders = userOrders;
    }

    public List<X_UserOrder> getUserOrders() {
        return userOrders;
    }

    public void setUserOrders(List<X_UserOrder> userOrders) {
        this.userOrders = userOrders;
    }
}
