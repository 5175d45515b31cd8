/* Stand-in for the Baidu Map SDK's MapStatusUpdate (no registry serves it): what BaiduMap.setMapStatus takes (nothing is drawn). */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
}
