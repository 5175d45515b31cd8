/*
 * Rejects location fixes that jump too far from the last accepted one; filterLocal returns each
 * fix it accepts and null for failed or suspect ones. A fix at or beyond the threshold (50 m for
 * running or cycling, 100 m otherwise) is buffered, and a close fix clears the buffer. Once three
 * fixes are buffered, they are thinned to a chain of mutually close points, written to the
 * database and dropped. One shared instance keeps lastLocation and the buffers across calls until
 * reset.
 */
package com.bravobex.mobile.android.track;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.bean.dao.Localtion;
import com.bravobex.mobile.android.bean.user.X_UserTrail;
import com.bravobex.mobile.android.event.FilterLocaltionEvent;
import com.bravobex.mobile.android.service.DBService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FilterLocaltionUtil {
	private BDLocation lastLocation = null;
	private int capacity = 3;
	private List<BDLocation> exceptionList = new ArrayList<BDLocation>(capacity);
	private List<BDLocation> phantomList = new ArrayList<BDLocation>(
			capacity);
	/**
	 * Static and overwritten by every getInstance call, so the latest caller's sport type sets the
	 * threshold for the single shared instance.
	 */
	private static int sportType = 0;

	public static class HOLDER {
		public static FilterLocaltionUtil instance = new FilterLocaltionUtil();
	}

	public static FilterLocaltionUtil getInstance(int sportType) {
		FilterLocaltionUtil.sportType = sportType;
		return HOLDER.instance;
	}

	/**
	 * 过滤异常地点
	 * 
	 * @param currentLocation
	 */
	public BDLocation filterLocal(BDLocation currentLocation) {
		BDLocation result = null;
		if (currentLocation == null
				|| currentLocation.getLatitude() == Double.MIN_VALUE
				|| currentLocation.getLongitude() == Double.MIN_VALUE) {
			GlobalKit.error("定位失败！");
			return null;
		} else {
			// Example with a 50 m threshold: the first fix A is returned. A fix 80 m from A is
			// buffered and null is returned. A following fix 10 m from A clears the buffer and
			// becomes the new lastLocation.
			if (lastLocation == null) {
				lastLocation = currentLocation;
				result = lastLocation;
			} else {
				if (isExceptionLocal(lastLocation, currentLocation)) {
					addExceptionLocal(currentLocation);
				} else {
					if (!exceptionList.isEmpty()) {
						exceptionList.clear();
					}

					lastLocation = currentLocation;
					result = lastLocation;
				}
			}
		}
		return result;
	}

	public void reset() {
		lastLocation = null;
		exceptionList.clear();
		phantomList.clear();
	}

	/**
	 * 存储有漏洞的异常点
	 * 
	 * @param location
	 */
	private void addExceptionLocal(BDLocation location) {
		exceptionList.add(location);
		int size = exceptionList.size();
		if (size >= capacity) {
			filterExceptionList();
			saveExLocationToDB();
		}
	}

	/**
	 * 过滤幻影点
	 */
	private void filterExceptionList() {
		// Walks the buffer from its first entry and keeps a point when it lies under the threshold
		// from the last kept one. For E1, E2 (200 m from E1) and E3 (30 m from E1), the kept chain
		// is E1, E3, and lastLocation ends at E3, so later fixes are measured from there.
		if (!exceptionList.isEmpty()) {
			lastLocation = exceptionList.get(0);
			for (int i = 1; i < exceptionList.size(); i++) {
				BDLocation location = exceptionList.get(i);
				if (isExceptionLocal(lastLocation, location)) {
					phantomList.add(location);
				} else {
					lastLocation = location;
				}
			}
		}

		if (!phantomList.isEmpty()) {
			for (int i = 0; i < phantomList.size(); i++) {
				exceptionList.remove(phantomList.get(i));
			}
		}
		phantomList.clear();
	}

	private void saveExLocationToDB() {
		if (!exceptionList.isEmpty()) {
			for (int i = 0; i < exceptionList.size(); i++) {
				BDLocation exceptionLoc = exceptionList.get(i);
				Localtion dbLocaltion = new Localtion();
				dbLocaltion.setLatitude(exceptionLoc.getLatitude());
				dbLocaltion.setLongitude(exceptionLoc.getLongitude());
				// Each row is stamped with the time of saving, not the time of the fix.
				dbLocaltion.setTime(GlobalKit.getTimeInMillis());
				DBService.getInstance().addLocaltion(dbLocaltion);
			}
		}
		exceptionList.clear();
	}

	/**
	 * 判断经纬度的值是否为存在问题
	 * 
	 * @param lastLocation
	 * @param currentLocation
	 * @return
	 */
	private boolean isExceptionLocal(BDLocation lastLocation,
			BDLocation currentLocation) {
		boolean isException = false;
		StringBuffer sb = new StringBuffer();
		double dis = filterDis(currentLocation);
		LatLng startLoc = new LatLng(lastLocation.getLatitude(),
				lastLocation.getLongitude());
		LatLng secondPoint = new LatLng(currentLocation.getLatitude(),
				currentLocation.getLongitude());
		double mDistance = DistanceUtil.getDistance(startLoc, secondPoint);
		// Both outcomes post a FilterLocaltionEvent on the default EventBus, so subscribers see
		// every comparison.
		if (mDistance >= dis) {
			GlobalKit.info("isExceptionLocal;异常点="
					+ currentLocation.toString() + ";与上一个点的距离="
					+ mDistance);
			String result = "异常点=" + currentLocation.toString()
					+ ";与上一个点的距离=" + mDistance;
			sb.append("FilterLocaltionUtil ---- " + result + "\n");
			EventBus.getDefault().post(new FilterLocaltionEvent(result));
			isException = true;
		} else {
			String result = "非异常点，与上一个点的距离=" + mDistance;
			sb.append("FilterLocaltionUtil ---- " + result + "\n");
			EventBus.getDefault().post(new FilterLocaltionEvent(result));
			GlobalKit.info("isExceptionLocal;非异常点，与上一个点的距离=" + mDistance);
			isException = false;
			debug(sb.toString());
		}
		return isException;
	}

	private void debug(String msg) {
	}

	private double filterDis(BDLocation cu) {
		double dis;
		// The location argument is not read; the threshold depends only on sportType.
		if (sportType == X_UserTrail.T_RUN || sportType == X_UserTrail.T_BIKE) {
			dis = 50;
		} else {
			dis = 100;
		}

		return dis;
	}

}
