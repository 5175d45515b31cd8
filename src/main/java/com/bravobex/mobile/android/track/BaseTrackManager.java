/*
 * Holds the context, trace client, map and overlay options that the track managers share, and
 * draws them. Subclasses fill msUpdate, startMarker, endMarker and polyline, then call addMarker
 * to apply them to the map. resetMarker clears them, so a later addMarker draws nothing. Paging
 * state for track queries also lives here and is reset through resetRequestIndex.
 */
package com.bravobex.mobile.android.track;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.trace.LBSTraceClient;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;

public class BaseTrackManager {
	public final static int DEFAULT_REFRESH_TIME = 3000;
	protected final int TRACE_COLOR;
	protected Context mContext;
	protected LBSTraceClient client;
	protected BaiduMap mBaiduMap;
	/**
	 * Line width handed to PolylineOptions.width when a subclass builds the track line.
	 */
	protected int PolylineWidth = 18;

	protected BitmapDescriptor realtimeBitmap;
	protected BitmapDescriptor bmStart;
	protected BitmapDescriptor bmEnd;
	
	/**
	 * Static, so every manager instance shares one page size; resetRequestIndex sets it back to
	 * 5000 and sets pageIndex back to 1.
	 */
	public static int Default_PageSize = 5000;
	public int pageIndex = 1;


	protected MarkerOptions startMarker = null;
	protected MarkerOptions endMarker = null;
	protected PolylineOptions polyline = null;
	protected MapStatusUpdate msUpdate = null;

	public BaseTrackManager(Context mContext, LBSTraceClient client,
			BaiduMap mBaiduMap) {
		this.mContext = mContext;
		this.client = client;
		this.mBaiduMap = mBaiduMap;
		// Read once here, so the trace colour stays fixed for this manager's lifetime.
		this.TRACE_COLOR = mContext.getResources().getColor(R.color.trace_color);
	}

	/**
	 * 添加起点终点轨迹等
	 */
	protected void addMarker() {
		GlobalKit.debug("addMarker;mBaiduMap=" + mBaiduMap + ";msUpdate="
				+ msUpdate + ";startMarker=" + startMarker + ";endMarker="
				+ endMarker);
		// The camera move is applied before the overlays are added. Any option left null, by
		// resetMarker or by never being set, is skipped, so a partial set draws only what it has.
		if (msUpdate != null) {
			mBaiduMap.setMapStatus(msUpdate);
		}
		if (startMarker != null) {
			mBaiduMap.addOverlay(startMarker);
		}
		if (endMarker != null) {
			mBaiduMap.addOverlay(endMarker);
		}
		if (polyline != null) {
			mBaiduMap.addOverlay(polyline);
		}

	}

	/**
	 * Shows the text from the main thread, whatever thread the track listener calls back on.
	 */
	protected void showToast(final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 重置图标
	 */
	protected void resetMarker() {
		msUpdate = null;
		startMarker = null;
		endMarker = null;
		polyline = null;
	}
	
	protected void resetRequestIndex() {
		Default_PageSize = 5000;
		pageIndex = 1;
	}

	/*************************************************************************
	 * Get the ViewBitmap
	 *************************************************************************/
	private Bitmap getViewBitmap(View addViewContent) {

		addViewContent.setDrawingCacheEnabled(true);

		addViewContent.measure(
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED));

		addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
				addViewContent.getMeasuredHeight());

		addViewContent.buildDrawingCache();
		Bitmap cacheBitmap = addViewContent.getDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

		return bitmap;
	}
}
