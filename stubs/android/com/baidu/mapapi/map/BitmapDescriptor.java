/* Stand-in for the Baidu Map SDK's BitmapDescriptor (no registry serves it): a marker icon, kept as the view it was made from; nothing is drawn. */
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {

    private final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
