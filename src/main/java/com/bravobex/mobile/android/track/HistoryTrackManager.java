/*
 * Requests and draws a stored track. queryHistoryTrack asks the trace client for one page of
 * points and hands the result to the given listener. showHistoryTrack turns a successful
 * HistoryTrackData into start and end markers, a polyline and a camera move, drawn through the
 * base class. Paging uses the inherited pageIndex and the shared page size.
 */
package com.bravobex.mobile.android.track;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnTrackListener;
import com.bravobex.mobile.android.Config;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryTrackManager extends BaseTrackManager {

	public HistoryTrackManager(Context mContext, LBSTraceClient client,
			BaiduMap mBaiduMap) {
		super(mContext, client, mBaiduMap);
	}

	public void queryHistoryTrack(String entityName, int startTime,
			int endTime, boolean isLoadMore, OnTrackListener trackListener) {
		// Times are Unix seconds: a start of 0 means twelve hours (43,200 s) before now, and an
		// end of 0 means now.
		int simpleReturn = 0;
		if (startTime == 0) {
			startTime = (int) (System.currentTimeMillis() / 1000 - 12 * 60 * 60);
		}
		if (endTime == 0) {
			endTime = (int) (System.currentTimeMillis() / 1000);
		}

		// A load-more call asks for the next page of the same range; any other call starts again
		// from page 1 with a page size of 5000.
		if (isLoadMore) {
			pageIndex++;
		} else {
			resetRequestIndex();
		}

		client.queryHistoryTrack(Config.serviceId, entityName, simpleReturn,
				startTime, endTime, Default_PageSize, pageIndex, trackListener);
	}

	/**
	 * 展示历史轨迹
	 * 
	 * @param historyTrackData
	 */
	public void showHistoryTrack(HistoryTrackData historyTrackData) {
		GlobalKit.debug("showHistoryTrack;historyTrackData=="
				+ historyTrackData);
		List<LatLng> latLngList = new ArrayList<LatLng>();
		// Only status 0 draws; a null result or any other status leaves the map unchanged. Status
		// 0 with no points still reaches drawHistoryTrack and shows the empty-track toast.
		if (historyTrackData != null && historyTrackData.getStatus() == 0) {
			if (historyTrackData.getListPoints() != null) {
				GlobalKit.debug("showHistoryTrack==" + historyTrackData.getListPoints());
				latLngList.addAll(historyTrackData.getListPoints());
			}
			drawHistoryTrack(latLngList, historyTrackData.distance);
		}
	}

	/**
	 * 绘制历史轨迹
	 * 
	 * @param points
	 * @param distance
	 */
	private void drawHistoryTrack(final List<LatLng> points,
			final double distance) {
		if (points == null || points.size() == 0) {
			// The listener's thread may have no looper: the Toast shows from the main thread.
			showToast("当前查询无轨迹点");
			resetMarker();
		} else if (points.size() > 1) {
			// Reached only with two or more points; a single point draws nothing and keeps the
			// previous overlay options.
			LatLng[] llArray = GlobalKit.getMinMaxLoc(points);
			if (llArray.length >= 2) {
				LatLng llC = llArray[0];
				LatLng llD = llArray[1];

				// 缩放地图，使所有Overlay都在合适的视野内
				LatLngBounds bounds = new LatLngBounds.Builder().include(llC)
						.include(llD).build();
				msUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds);
			}

			View view = LayoutInflater.from(mContext).inflate(
					R.layout.layout_user_mark, null);
			ImageView iconStart = ButterKnife.findById(view, R.id.thumb);
			iconStart.setBackgroundResource(R.mipmap.icon_start);
			// fromView captures the view at this moment, which lets one ImageView be reused: the
			// start icon is snapshotted before the background switches to the end icon.
			bmStart = BitmapDescriptorFactory.fromView(iconStart);
			iconStart.setBackgroundResource(R.mipmap.icon_end);
			bmEnd = BitmapDescriptorFactory.fromView(iconStart);
			// The start icon goes on the list's last point, and the end icon goes on its first.
			startMarker = new MarkerOptions().position(points.get(points.size() - 1))
					.icon(bmStart).zIndex(9).draggable(true);
			endMarker = new MarkerOptions().position(points.get(0)).icon(bmEnd)
					.zIndex(9).draggable(true);
			polyline = new PolylineOptions().width(PolylineWidth)
					.color(TRACE_COLOR).points(points);
			addMarker();
		}

	}

}
