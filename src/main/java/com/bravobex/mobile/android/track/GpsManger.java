/*
 * Checks whether the GPS location provider is switched on, and opens the system location settings
 * screen so the user can change it.
 */
package com.bravobex.mobile.android.track;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class GpsManger {
	/*
	 * GPS开关是否打开
	 */
	public static final boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// 只以GPS的开关状态为准
		return gps;
	}

	/*
	 * 跳转GPS设置
	 */
	public static void openGps(Context mcontext) {
		Intent gpsIntent = new Intent();
		gpsIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Only launches the settings screen, so the GPS state has to be read again with isOPen
		// after the user returns.
		mcontext.startActivity(gpsIntent);
	}
}
