/* Stand-in for the Baidu Map SDK's OverlayOptions (no registry serves it): the common type of what the app adds to the map. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
