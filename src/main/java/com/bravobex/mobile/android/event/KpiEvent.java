/*
 * Wraps one Kpis object, set at construction or through setmKpis, and prints it through toString.
 */
package com.bravobex.mobile.android.event;

import com.bravobex.mobile.android.bean.dao.Kpis;

public class KpiEvent {

    private Kpis mKpis;

    public KpiEvent(Kpis mKpis) {
        this.mKpis = mKpis;
    }

    public Kpis getmKpis() {
        return mKpis;
    }

    public void setmKpis(Kpis mKpis) {
        this.mKpis = mKpis;
    }

    @Override
    public String toString() {
        return "KpiEvent{" +
                "mKpis=" + mKpis +
                '}';
    }
}
