/* Stand-in for the Baidu Map SDK's BitmapDescriptorFactory (no registry serves it): makes marker icons (nothing is drawn). */
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view);
    }
}
