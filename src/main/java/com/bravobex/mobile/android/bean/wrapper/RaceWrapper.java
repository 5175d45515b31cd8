/*
 * Holds one list of X_Race objects, set by the constructor or setter; the reference is stored as
 * given, not copied.
 */
package com.bravobex.mobile.android.bean.wrapper;

import com.bravobex.mobile.android.bean.match.X_Race;

import java.util.List;

public class RaceWrapper {
    private List<X_Race> races;

    public RaceWrapper(List<X_Race> races) {
        this.races = races;
    }

    public List<X_Race> getRaces() {
        return races;
    }

    public void setRaces(List<X_Race> races) {
        this.races = races;
    }
}
