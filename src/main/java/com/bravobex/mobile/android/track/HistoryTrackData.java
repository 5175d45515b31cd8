/*
 * Gson target for a history track reply. status, size and distance map straight from the JSON, and
 * getListPoints turns the points array into map coordinates.
 */
package com.bravobex.mobile.android.track;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 鹰眼历史轨迹应答（Gson）:
 * {"status":0,"size":N,"distance":米,"points":[{"location":[经度,纬度],"loc_time":秒}]}
 */
public class HistoryTrackData {
    private int status;
    private int size;
    public double distance;
    private List<Point> points;

    public int getStatus() {
        return status;
    }

    public int getSize() {
        return size;
    }

    public List<LatLng> getListPoints() {
        if (points == null) {
            // Returns null when the reply had no points array, but an empty list for an empty
            // array.
            return null;
        }
        List<LatLng> list = new ArrayList<>();
        for (Point p : points) {
            if (p.location != null && p.location.length >= 2) {
                // The JSON gives longitude first and LatLng takes latitude first, so the two are
                // swapped. Points with fewer than two numbers are skipped.
                list.add(new LatLng(p.location[1], p.location[0]));
            }
        }
        return list;
    }

    static class Point {
        double[] location;
    }
}
