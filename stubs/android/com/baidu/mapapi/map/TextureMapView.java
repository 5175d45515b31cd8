/* Stand-in for the Baidu Map SDK's TextureMapView (no registry serves it): the plain MapView stand-in with the lifecycle calls (no-ops). */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
