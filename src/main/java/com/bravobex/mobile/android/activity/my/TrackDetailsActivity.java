/*
 * Shows one recorded workout: summary figures from the X_UserTrail passed in the launch intent,
 * and its route drawn on a Baidu map from the trace service's history. onCreate reads the extra,
 * binds the views and runs init. init builds the trace client, map and HistoryTrackManager, fills
 * the text fields, and waits for the map to load before the first history query. Results arrive on
 * trackListener, which draws each page, queries again while full pages come back, and reports
 * failures as toasts through the UI handler. Diagnostic text also goes to UserAPI.debugApi.
 */
package com.bravobex.mobile.android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnTrackListener;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.BaseActivity;
import com.bravobex.mobile.android.bean.GsonService;
import com.bravobex.mobile.android.bean.match.X_MapId;
import com.bravobex.mobile.android.bean.user.X_UserTrail;
import com.bravobex.mobile.android.service.user.UserAPI;
import com.bravobex.mobile.android.track.HistoryTrackData;
import com.bravobex.mobile.android.track.HistoryTrackManager;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class TrackDetailsActivity extends BaseActivity {

	/**
	 * The trail travels as a serializable extra under "INTENT_DATA", the same key getIntentData
	 * reads back.
	 */
	public static void goToTrackDetailsActivity(Context mContext, X_UserTrail userTrail) {
		Intent intent = new Intent(mContext, TrackDetailsActivity.class);
		intent.putExtra("INTENT_DATA", userTrail);
		mContext.startActivity(intent);
	}

	@Bind(R.id.back)
	ImageView back;
	@Bind(R.id.toolbarTitle)
	TextView toolbarTitle;
	@Bind(R.id.toolbar)
	Toolbar toolbar;
	@Bind(R.id.speed)
	TextView speed;
	@Bind(R.id.distance)
	TextView distance;
	@Bind(R.id.time)
	TextView time;
	@Bind(R.id.text_speed)
	TextView text_speed;
	@Bind(R.id.bmapView)
	TextureMapView bmapView;
	@Bind(R.id.heights)
	TextView heights;

	public LBSTraceClient client = null;
	X_UserTrail userTrail;

	public OnTrackListener trackListener = null;
	HistoryTrackManager mHistoryTrackManager;
	public BaiduMap mBaiduMap = null;

	/**
	 * Both track callbacks set this to false once the trace service answers.
	 */
	private boolean isTimeOut = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setStatusBarTintColor();

		// Must run before init, because setData and requestTrack read userTrail.
		getIntentData(getIntent());

		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		setContentView(R.layout.activity_trace_details);
		// Binding comes before init, which uses toolbar, bmapView and the text views.
		ButterKnife.bind(this);
		init();

		this.uiHadler = new Handler() {

			@Override
			public void handleMessage(final Message msg) {
				switch (msg.what) {
				// Code 102 and HANDLE_GET_DATA_KEY match what both track callbacks send, so a
				// failure text ends up in a short toast.
				case 102:
					String result = (String) msg.getData().getSerializable(HANDLE_GET_DATA_KEY);
					Toast.makeText(TrackDetailsActivity.this, result, Toast.LENGTH_SHORT).show();
					break;
				}
			}

		};
	}

	private void getIntentData(Intent intent) {
		userTrail = (X_UserTrail) intent.getSerializableExtra("INTENT_DATA");
		GlobalKit.debug("TrackDetailsActivity;userTrail=" + userTrail);
	}

	@Override
	public void onPause() {
		super.onPause();
		bmapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		bmapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		client.onDestroy();
		mBaiduMap.clear();

		bmapView.onDestroy();
	}

	private void init() {
		setTitleText(toolbar, getResources().getString(R.string.track));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The manager shares this client and map, and draws the queried points onto mBaiduMap.
		client = new LBSTraceClient(this);
		mBaiduMap = bmapView.getMap();
		bmapView.showZoomControls(false);
		mHistoryTrackManager = new HistoryTrackManager(this, client, mBaiduMap);

		initOnTrackListener();
		setData();
		// The first query waits until the map has loaded, so the returned track has a ready map to
		// be drawn on.
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				requestTrack(false);
			}
		});

	}

	private void setData() {
		if (userTrail != null) {
			DecimalFormat df = new DecimalFormat("0.00");
			DecimalFormat df1 = new DecimalFormat("0.0");
			// m/s -> km/h, rounded to two decimals
			double df_speed = Math.floor(userTrail.getSpeed() * 3.6 * 100.0 + 0.5) / 100.0;

			// m -> km, rounded to two decimals
			double df_distance = Math.floor(userTrail.getDistance() / 10.0 + 0.5) / 100.0;

			// Seconds are rounded to the nearest whole, e.g. 59.6 becomes 60.
			int usetime = (int) Math.floor(userTrail.getTimeUsed() + 0.5);

			time.setText(formatTimer(usetime));
			// E.g. 12345 m gives 1234.5 + 0.5 = 1235, floored and divided by 100: "12.35".
			distance.setText(df.format(df_distance));
			if (userTrail.getType() == X_UserTrail.T_RUN) {
				text_speed.setText(getResources().getString(R.string.sport_PaceSpeed1));
				// seconds per kilometre
				int pace = userTrail.getSpeed() > 0 ? (int) (1000.0 / userTrail.getSpeed()) : 0;
				// Seconds under ten get a leading zero, e.g. speed 3.28 m/s gives pace 304, shown
				// as "5:04". Zero speed shows "0:00".
				if (pace % 60 < 10) {
					speed.setText(pace / 60 + ":" + "0" + pace % 60);

				} else {
					speed.setText(pace / 60 + ":" + pace % 60);

				}

			} else {
				text_speed.setText(getResources().getString(R.string.sport_Speed2));
				// E.g. 2.5 m/s gives 900 after scaling and rounding, shown as "9.00".
				speed.setText(df.format(df_speed));
			}
			// Altitude is rounded to one decimal, e.g. 12.34 becomes 123.4 + 0.5, floored to 123,
			// shown as "12.3".
			heights.setText(df1.format(Math.floor(userTrail.getAltitude() * 10.0 + 0.5) / 10.0));
		}
	}

	/**
	 * 格式化时间显示
	 * 
	 * @param time
	 *            单位秒
	 * @return
	 */
	private String formatTimer(int time) {
		// Splits seconds into hours, minutes and seconds; e.g. 3725 gives h=1, f=2, m=5 and
		// returns "1:02:05". Hours are not padded and are not capped at 24.
		int m = time % 60;
		int f = (time / 60) % 60;
		int h = (time / 60) / 60;
		String ms, fs, str;
		if (m < 10) {
			ms = "0" + m;
		} else {
			ms = m + "";
		}
		if (f < 10) {
			fs = "0" + f;
		} else {
			fs = f + "";
		}
		if (h < 10) {
			str = h + "";
		} else {
			str = h + "";
		}
		str += ":" + fs + ":" + ms;
		return str;
	}

	// 初始化OnTrackListener
	private void initOnTrackListener() {
		trackListener = new OnTrackListener() {

			// 请求失败回调接口
			@Override
			public void onRequestFailedCallback(String message) {
				isTimeOut = false;
				sendHandleSerializableMessage(HANDLE_GET_DATA_KEY,
						getResources().getString(R.string.trackFaild) + message, 102);
				debug("百度历史轨迹请求失败：" + message);

				hindProgressBar();

			}

			// 查询历史轨迹回调接口
			@Override
			public void onQueryHistoryTrackCallback(String json) {
				isTimeOut = false;
				debug("百度历史轨迹请求返回：" + json);
				GlobalKit.debug("onQueryHistoryTrackCallback;返回数据为：" + json);
				HistoryTrackData historyTrackData = GsonService.parseJson(json, HistoryTrackData.class);
				// A non-zero status is reported with its code, but the data is still passed on for
				// drawing.
				if (historyTrackData.getStatus() != 0) {
					sendHandleSerializableMessage(HANDLE_GET_DATA_KEY,
							getResources().getString(R.string.trackFaild) + historyTrackData.getStatus(),
							102);
				}
				showRaceTrack(historyTrackData);
				hindProgressBar();
				// A page at least as large as Default_PageSize reissues the query with flag true,
				// so paging goes on until a shorter page arrives.
				if (historyTrackData.getSize() >= HistoryTrackManager.Default_PageSize)
					requestTrack(true);
			}

			@Override
			public Map<String, String> onTrackAttrCallback() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("column1", "testColumnValue1");
				map.put("column2", "testColumnValue2");
				return map;
			}
		};
	}

	private void requestTrack(boolean flag) {
		// A trail with no map id issues no query, and the map stays empty.
		X_MapId mapID = userTrail.getMapId();
		if (mapID != null)
			queryHistoryTrack(mapID, flag);
	}

	private void queryHistoryTrack(X_MapId mapId, boolean flag) {
		GlobalKit.debug("queryHistoryTrack ;mapId=" + mapId);
		showProgressBar();
		setProgressBarText(getResources().getString(R.string.requesting));
		if (mapId != null)
			debug(mapId.toString());
		else
			debug("查询历史轨迹出错！传入的mapId为空！");
		if (mapId != null) {
			// The start and end times are held as strings; parseInt throws NumberFormatException
			// if either is not a whole number.
			int start = Integer.parseInt(mapId.getStartTime());
			int end = Integer.parseInt(mapId.getEndTime());
			mHistoryTrackManager.queryHistoryTrack(mapId.getEntity(), start, end, flag, trackListener);
		}
	}

	private void showRaceTrack(HistoryTrackData historyTrackData) {
		mHistoryTrackManager.showHistoryTrack(historyTrackData);
	}

	private void debug(String str) {
		// Sends the text to the server log; success or failure is only written locally through
		// GlobalKit.debug.
		UserAPI.debugApi(str, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				GlobalKit.debug("发送日志成功");
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				GlobalKit.debug("发送日志失败");
			}
		});
	}
}
