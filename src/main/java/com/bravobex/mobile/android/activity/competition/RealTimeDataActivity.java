/*
 * Shows one race participant's live data in an activity that switches between a KPI fragment and a
 * GPS track fragment inside one container. The race and KPI objects arrive serialized in a nested
 * intent bundle built by the static launcher. They are read back in onCreate and feed the fragment
 * factories and the toolbar title. Menu items swap the visible fragment by hiding both cached
 * fragments and then showing or adding the chosen one, and swap the map menu for the table menu
 * and back. A location request posts its result to a handler as message 101, which can also open
 * the track view.
 */
package com.bravobex.mobile.android.activity.competition;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.BaseActivity;
import com.bravobex.mobile.android.activity.BaseFragment;
import com.bravobex.mobile.android.bean.GsonService;
import com.bravobex.mobile.android.bean.match.X_Race;
import com.bravobex.mobile.android.bean.user.X_UserLocation;
import com.bravobex.mobile.android.bean.user.X_UserPKpis;
import com.bravobex.mobile.android.service.user.UserAPI;
import com.bravobex.mobile.android.util.exception.AppException;

public class RealTimeDataActivity extends BaseActivity {

	/**
	 * Bundle keys shared by the launcher that writes the extras and getIntentData that reads them;
	 * both sides must use the same strings.
	 */
	private static final String BUNDLE_DATA_KEY_RACE = "RACE";
	private static final String BUNDLE_DATA_KEY_KPI = "KPI";

	@Bind(R.id.back)
	ImageView back;

	@Bind(R.id.toolbarTitle)
	TextView toolbarTitle;

	@Bind(R.id.toolbar)
	Toolbar toolbar;
	private FragmentManager fragmentManager;

	@Bind(R.id.realtabcontent)
	FrameLayout realtabcontent;

	private FragmentTransaction transaction;
	X_UserLocation location;
	String htmlUrl;
	X_Race race;
	X_UserPKpis pKpis;
	String currentUserId;


	/**
	 * Starts the activity only when both objects are present, wrapping them in a bundle under the
	 * INTENT_DATA extra; if either is null it only logs, since init dereferences the KPI object.
	 */
	public static void goToRealTimeDataActivity(Context mContext, X_Race race, X_UserPKpis kpis) {
		if (race != null && kpis != null) {
			Bundle data = new Bundle();
			data.putSerializable(BUNDLE_DATA_KEY_RACE, race);
			data.putSerializable(BUNDLE_DATA_KEY_KPI, kpis);
			Intent mIntent = new Intent(mContext, RealTimeDataActivity.class);
			mIntent.putExtra("INTENT_DATA", data);
			mContext.startActivity(mIntent);
		} else
			GlobalKit.error("goToRealTimeDataActivity ; race=" + race + ";pKpis=" + kpis);

	}

	/**
	 * Cached instances, filled only from onAttachFragment, so a newly created fragment is reused
	 * only after its transaction has attached it.
	 */
	private RealTimeKpisFragment mRealTimeKpisFragment;
	private RealTimeTrackFragment mRealTimeTrackFragment;

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Keeps the first attached instance of each type; because of the else, one fragment fills
		// at most one slot.
		if (mRealTimeKpisFragment == null && (fragment instanceof RealTimeKpisFragment))
			mRealTimeKpisFragment = (RealTimeKpisFragment) fragment;
		else
		if (mRealTimeTrackFragment == null && (fragment instanceof RealTimeTrackFragment))
			mRealTimeTrackFragment = (RealTimeTrackFragment) fragment;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStatusBarTintColor();
		// Intent data is read before init because init dereferences pKpis, and ButterKnife.bind
		// runs before init because init uses the bound toolbar.
		getIntentData(getIntent());
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_real_time_data2);
		ButterKnife.bind(this);
		init();

		uiHadler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 101:// 得到需要的数据
						location = (X_UserLocation) msg.getData().getSerializable(HANDLE_GET_DATA_KEY);
						// An empty or missing URL shows a toast and leaves the current view;
						// otherwise the URL becomes htmlUrl and the activity switches to the track
						// fragment with the table menu, as the map item does.
						if (location == null || location.getUrl() == null || location.getUrl().equals("")) {
							Toast.makeText(RealTimeDataActivity.this, getResources().getString(R.string.noSupposedGPStrack), Toast.LENGTH_SHORT).show();

							toolbar.getMenu().setGroupCheckable(R.menu.map, false, false);
							break;
						}

						htmlUrl = location.getUrl();
						addFragment("RealTimeTrackFragment");
						clearMenu(toolbar);
						setTitleText(toolbar, getString(R.string.gpsTrack));
						addNewMenu(R.menu.table, toolbar);
						break;
					default:
						break;
				}
			}
		};

	}

	public void getIntentData(Intent mIntent) {
		// Without this bundle, race and pKpis stay null, and init needs pKpis.
		Bundle dataBundle = mIntent.getBundleExtra("INTENT_DATA");
		if (dataBundle != null) {
			race = (X_Race) dataBundle.getSerializable(BUNDLE_DATA_KEY_RACE);
			pKpis = (X_UserPKpis) dataBundle.getSerializable(BUNDLE_DATA_KEY_KPI);
			// The runner's user id; pKpis must not be null once the bundle exists.
			currentUserId = pKpis.getUserId();
		}
	}

	void init() {

		setTitleText(toolbar, pKpis.getUserName());

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		if (fragmentManager == null)
			fragmentManager = getSupportFragmentManager();
		addFragment("RealTimeKpisFragment");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The map item appears only when the race state is 1 and the KPI object has a non-empty
		// GPS URL; for example, state 1 with an empty URL gives an empty menu. This also resets
		// htmlUrl each time the menu is created.
		int state = race.getState();
		htmlUrl = pKpis.getGpsUrl();
		if (state == 1 && htmlUrl != null && !htmlUrl.isEmpty()) {

			getMenuInflater().inflate(R.menu.map, menu);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// Map and table toggle each other: each switch clears the toolbar menu and inflates the
		// menu that leads back.
		if (id == R.id.action_map) {
			if (htmlUrl == null || htmlUrl.isEmpty()) {
				Toast.makeText(this, getResources().getString(R.string.noSupposedGPStrack), Toast.LENGTH_SHORT).show();

				toolbar.getMenu().setGroupCheckable(R.menu.map, false, false);
			} else {
				addFragment("RealTimeTrackFragment");
				clearMenu(toolbar);
				setTitleText(toolbar, getString(R.string.gpsTrack));
				addNewMenu(R.menu.table, toolbar);
			}
		} else if (id == R.id.action_table) {
			addFragment("RealTimeKpisFragment");
			clearMenu(toolbar);
			setTitleText(toolbar, pKpis.getUserName());
			addNewMenu(R.menu.map, toolbar);
		} else {
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	void addFragment(String fragmentMark) {
		BaseFragment mBaseFragment = getFragmentByID(fragmentMark);
		if (mBaseFragment != null)
			addFragment(mBaseFragment);
		else
			GlobalKit.error("addFragment ,mBaseFragment is null ! ");
	}

	void addFragment(BaseFragment fragment) {
		if (fragment == null) {
			GlobalKit.error("replaceFragment , fragment is null ?!");
			return;
		}
		// Uses a fresh transaction on each call: both known fragments are hidden first, then the
		// target is shown if already added or added to the container, so only the target stays
		// visible.
		transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(R.id.realtabcontent, fragment);
		}
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		// commitAllowingStateLoss lets the switch proceed even after state has been saved; any
		// exception is printed and the switch is dropped.
		try {
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	BaseFragment getFragmentByID(String mark) {

		if (mark == null || mark.equals("")) {
			GlobalKit.error("getFragmentByID , id =" + mark);

			return null;
		}
		BaseFragment result = null;
		if (mark.equals("RealTimeKpisFragment")) {
			// A new track fragment takes the htmlUrl current at its creation, so later URL changes
			// do not reach an existing instance.
			result = mRealTimeKpisFragment == null ? RealTimeKpisFragment.newInstance(race, pKpis) : mRealTimeKpisFragment;
		}
		if (mark.equals("RealTimeTrackFragment")) {
			result = mRealTimeTrackFragment == null ? RealTimeTrackFragment.newInstance(htmlUrl) : mRealTimeTrackFragment;
		}
		return result;
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (mRealTimeKpisFragment != null) {
			transaction.hide(mRealTimeKpisFragment);
		}
		if (mRealTimeTrackFragment != null) {
			transaction.hide(mRealTimeTrackFragment);
		}
	}

	/**
	 * clear menu
	 */
	void clearMenu(Toolbar toolbar) {
		toolbar.getMenu().clear();
	}

	/*
	 * add new menu
	 */
	void addNewMenu(int menuRid, Toolbar toolbar) {
		getMenuInflater().inflate(menuRid, toolbar.getMenu());
	}

	/**
	 * Shows the progress indicator and hides it on either outcome; only a response reaches the
	 * handler, as message 101.
	 */
	void getUserLocation(String raceId, String userId) {
		GlobalKit.debug("getUserLocation;race_id=" + raceId + ";user_id=" + userId);

		showProgressBar();
		UserAPI.getRaceUserLocation(

				raceId,
				userId,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						hindProgressBar();
						X_UserLocation location = GsonService.parseJson(response, X_UserLocation.class);
						if (location == null) {
							GlobalKit.error("getRaceUserLoacation , location is null ! ");
							// An unparsable response becomes an empty location, so the handler
							// still receives a message and decides from its URL.
							location = new X_UserLocation();

						}
						sendHandleSerializableMessage(HANDLE_GET_DATA_KEY, location, 101);

					}

				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hindProgressBar();
						GlobalKit.volleyError(error);
						AppException.getInstance().handleException(RealTimeDataActivity.this, error);
					}
				}
		);
	}
}
