/*
 * Runs DBService's paged location query on a background thread and passes the resulting LatLng
 * list to the listener. loadLocations stores page, count and listener and then starts the thread,
 * so the callback runs on that worker thread. Because the inherited Thread can be started once,
 * each instance serves one load.
 */
package com.bravobex.mobile.android.service;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public class LoadLocationTask extends SimpleAsyncTask {
    public static final int defaultCount = 50000;
    private int page = 0;
    private int count = defaultCount;

    @Override
    public void doWorks() {
        ArrayList<LatLng> lls = DBService.getInstance().queryLocaltion(page, count);
        if (lisener != null) {
            lisener.loaded(lls);
        }
    }

    OnLoadedLisener lisener;

    /**
     * The fields must be set before start, because doWorks reads them on the new thread.
     */
    public void loadLocations(int page, int count, OnLoadedLisener lisener) {
        this.page = page;
        this.count = count;
        this.lisener = lisener;
        start();
    }

    public interface OnLoadedLisener {
        void loaded(ArrayList<LatLng> locations);
    }
}
