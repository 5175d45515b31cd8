/* Stand-in for the Baidu Map SDK's BitmapDescriptor (no registry serves it): a marker icon; nothing is drawn. */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
