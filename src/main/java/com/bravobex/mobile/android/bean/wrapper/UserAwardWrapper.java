/*
 * Pairs a list of X_UserAward objects with a total count. The constructor sets only the list, so
 * the total stays 0 until setTotal is called, and toString prints both.
 */
package com.bravobex.mobile.android.bean.wrapper;

import com.bravobex.mobile.android.bean.user.X_UserAward;

import java.util.List;

public class UserAwardWrapper {

    /**
     * Not tied to the list's size; it holds whatever value setTotal last stored.
     */
    private int total;
    private List<X_UserAward> userAwards;

    public UserAwardWrapper(List<X_UserAward> userAwards) {
        this.userAwards = userAwards;
    }

    public List<X_UserAward> getUserAwards() {
        return userAwards;
    }

    public void setUserAwards(List<X_UserAward> userAwards) {
        this.userAwards = userAwards;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "UserAwardWrapper{" +
                "userAwards=" + userAwards +
                ", total=" + total +
                '}';
    }
}
