/*
 * Holds one list of UserCpKpi objects, set by the constructor or setter and stored by reference,
 * with a toString that prints the list.
 */
package com.bravobex.mobile.android.bean.wrapper;

import com.bravobex.mobile.android.bean.match.UserCpKpi;

import java.util.List;

public class UserCpKpiWrapper {
    private List<UserCpKpi> userCpKpis;

    public UserCpKpiWrapper(List<UserCpKpi> userCpKpis) {
        this.userCpKpis = userCpKpis;
    }

    public List<UserCpKpi> getUserCpKpis() {
        return userCpKpis;
    }

    public void setUserCpKpis(List<UserCpKpi> userCpKpis) {
        this.userCpKpis = userCpKpis;
    }

    /**
     * The list is printed through its own toString, so the output depends on UserCpKpi's toString.
     */
    @Override
    public String toString() {
        return "UserCpKpiWrapper{" +
                "userCpKpis=" + userCpKpis +
                '}';
    }
}
