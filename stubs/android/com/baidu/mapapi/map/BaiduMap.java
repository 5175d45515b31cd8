/* Stand-in for the Baidu Map SDK's BaiduMap (no registry serves it): keeps the added overlays and the last map status, draws nothing, safe from the SDK callbacks' worker threads; "loaded" once its view is attached. */
package com.baidu.mapapi.map;

import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
    }

    private final View view;
    private final List<OverlayOptions> overlays = new CopyOnWriteArrayList<>();
    private MapStatus mapStatus;

    BaiduMap(View view) {
        this.view = view;
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.mapStatus;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public List<OverlayOptions> getOverlays() {
        return overlays;
    }

    public void clear() {
        overlays.clear();
    }
}
