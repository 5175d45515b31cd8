/*
 * Lists the race groups of one station in pages and opens a race's rankings when it is tapped. The
 * station and a mode arrive as intent extras, and the mode decides which UserAPI call requestDatas
 * makes. Each response listener turns the reply into a list of races and sends it as message 101.
 * The handler built in onCreate then replaces the list on a fresh load or appends to it on
 * load-more. The shared fields page and isLoadMore link each request to how its reply is applied.
 * Pull-to-refresh starts again from page 0, and scrolling to the end fetches the next page.
 */
package com.bravobex.mobile.android.activity.competition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.marshalchen.ultimaterecyclerview.ItemTouchListenerAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.bravobex.mobile.android.Config;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.BaseActivity;
import com.bravobex.mobile.android.bean.ErrorMsg;
import com.bravobex.mobile.android.bean.match.X_Race;
import com.bravobex.mobile.android.bean.match.X_Station;
import com.bravobex.mobile.android.bean.wrapper.RaceWrapper;
import com.bravobex.mobile.android.part.DividerItemDecoration;
import com.bravobex.mobile.android.part.adapter.CompetGroupListAdapter;
import com.bravobex.mobile.android.service.user.UserAPI;
import com.bravobex.mobile.android.util.exception.AppException;

import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

public class CompetGroupActivity extends BaseActivity {


	public final static String MODE_DEFAULT = "DEFAULT";
	public final static String MODE_USER = "USER";
	/**
	 * Extra key for the mode. goToCompetGroupActivity writes it and getIntentData reads it.
	 */
	protected final static String INTENT_ACTIVITY_MODE_KEY = "MODE";

	@Bind(R.id.back)
	ImageView back;
	@Bind(R.id.toolbarTitle)
	TextView toolbarTitle;
	@Bind(R.id.toolbar)
	Toolbar toolbar;
	@Bind(R.id.recyclerView)
	UltimateRecyclerView recyclerView;

	/**
	 * Zero-based page index sent with each request. It is raised before a load-more, lowered again
	 * if that request fails, and set to 0 by a fresh load.
	 */
	private int page = 0;
	/**
	 * Set by the refresh or load-more listener just before requestDatas. The reply is tagged as
	 * replace or append from its value when the reply arrives.
	 */
	private boolean isLoadMore = false;
	String currentMode = MODE_DEFAULT;
	X_Station station;
	CompetGroupListAdapter adapter;

	/**
	 * A null station only logs an error and starts nothing, since requestDatas needs the station's
	 * id.
	 */
	public static void goToCompetGroupActivity(Context mContext, X_Station station, String mode) {
		if (station == null) {
			GlobalKit.error("goToCompetGroupActivity,station=" + station + ";mode=" + mode);
		} else {
			Intent intent = new Intent(mContext, CompetGroupActivity.class);
			intent.putExtra("INTENT_DATA", station);
			intent.putExtra(INTENT_ACTIVITY_MODE_KEY, mode);
			mContext.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Extras are read before init so the station can be passed to the adapter.
		getIntentData(getIntent());

		setContentView(R.layout.activity_compet_group);
		ButterKnife.bind(this);

		init();
		// Assigned before requestDatas sends the first request.
		uiHadler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A reply that comes after onDestroy has unbound the views is dropped.
				if (recyclerView == null) {
					return;
				}
				recyclerView.setRefreshing(false);
				switch (msg.what) {
					case 101:
						// 获取赛段分组列表
						ArrayList<X_Race> races = (ArrayList<X_Race>) msg.getData().getSerializable(
								HANDLE_GET_DATA_KEY);
						if (races != null) {
							// A fresh load replaces the whole list through setAdapter, while a
							// load-more reply is appended to the existing rows.
							if (msg.arg1 == HANDLE_DATA_TYPE_NO_MORE) {
								setAdapter(races);
							}
							if (msg.arg1 == HANDLE_DATA_TYPE_LOAD_MORE) {
								adapter.insertList(races);
							}

							// 没有数据了
							if (races.size() < Config.DefaultCount) {
								// A page shorter than Config.DefaultCount is taken as the last
								// one. setAdapter turns load-more back on after a refresh that
								// returns rows.
								recyclerView.disableLoadmore();
							}
						}
						break;
				}
			}
		};
		requestDatas();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	void getIntentData(Intent intent) {
		station = (X_Station) intent.getSerializableExtra("INTENT_DATA");
		// requestDatas sends no request for a mode other than the two constants.
		currentMode = intent.getStringExtra(INTENT_ACTIVITY_MODE_KEY);
	}

	private void init() {

		setTitleText(toolbar, getResources().getString(R.string.title_activity_compet_group));

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// 指定为列表样式的Adapter
		adapter = new CompetGroupListAdapter(this);
		adapter.setAdapterMode(CompetGroupListAdapter.ADAPTER_LOAD_MODE);
		adapter.setmStation(station);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
		recyclerView.setHasFixedSize(true);

		recyclerView.setEmptyView(R.layout.layout_empty_view);

		// 添加下拉刷新
		recyclerView.enableDefaultSwipeRefresh(true);
		// Moves the refresh spinner's end position 30dp down, converted to pixels for this screen.
		recyclerView.mSwipeRefreshLayout.setProgressViewOffset(false, 0,
				(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
						getResources().getDisplayMetrics()));
		// Shows the spinner before the first request starts.
		recyclerView.mSwipeRefreshLayout.setRefreshing(true);
		ItemTouchListenerAdapter itemTouchListenerAdapter = new ItemTouchListenerAdapter(recyclerView.mRecyclerView, new ItemTouchListenerAdapter.RecyclerViewOnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView parent, View clickedView, int position) {
				GlobalKit.debug("onItemClick -- > " + position);
				// Only a non-null item is cast to X_Race and opened.
				Object data = adapter.getItemData(position);
				if (data != null) {
					itemClick((X_Race)data);
				}
			}

			@Override
			public void onItemLongClick(RecyclerView parent, View clickedView, int position) {

			}
		});
		recyclerView.mRecyclerView.addOnItemTouchListener(itemTouchListenerAdapter);


		// Setting the listeners
		recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh resets page to 0 in the request method, so the reply replaces the
				// list.
				isLoadMore = false;
				requestDatas();
			}
		});
		recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
			@Override
			public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
				// Load-more raises page by one in the request method, so the reply is appended.
				isLoadMore = true;
				requestDatas();
			}
		});

	}

	void itemClick(X_Race race) {
		// A race in state 0 gets a notice dialog; any other state opens the rankings for this race
		// and station.
		if (race.getState() == 0){
			final MaterialDialog dialog = new MaterialDialog(this);
			dialog.setMessage(getResources().getString(R.string.raceNoStart));
			dialog.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}else {
			RankingActivity.goToRankingActivity(this,race,station);
		}
	}

	/**
	 * With no rows, it clears the list, shows the empty view and leaves load-more as it was. With
	 * rows, it fills the list, attaches the bottom progress view and re-enables load-more.
	 */
	void setAdapter(ArrayList<X_Race> datas) {
		GlobalKit.debug("setAdapter -- datas -- >> " + datas);
		if (datas.isEmpty()) {
			adapter.clear();
			recyclerView.setAdapter(adapter);
			showEmptyLayout();
		} else {
			adapter.clear();
			adapter.insertList(datas);
			adapter.setCustomLoadMoreView(LayoutInflater.from(this)
					.inflate(R.layout.layout_custom_bottom_progressbar, null));
			recyclerView.enableLoadmore();
			recyclerView.setAdapter(adapter);
			goneEmptyLayout();
		}
	}

	void showEmptyLayout() {
		recyclerView.showEmptyView();
	}

	void goneEmptyLayout() {
		recyclerView.hideEmptyView();
	}

	/**
	 * Both branches share the same page handling; only the API call differs.
	 */
	void requestDatas() {
		if (currentMode.equals(MODE_DEFAULT)) {
			requestDefaultDatas(station.getId());
		} else if (currentMode.equals(MODE_USER)) {
			requestUserDatas(station.getId());
		}
	}

	void requestDefaultDatas(String stationId) {
		recyclerView.setRefreshing(true);
		// Example: after page 0, two load-mores request pages 1 and 2. If the second fails, page
		// drops back to 1 and the next load-more asks for 2 again.
		if (isLoadMore) {
			page++;
		} else {
			resetDefault();
		}
		UserAPI.requestStationRacesDatas(stationId, page,
				Config.DefaultCount, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						ArrayList<X_Race> races;
						// A reply that can't be turned into a wrapper counts as an empty list. On
						// a fresh load it shows the empty view; on load-more it ends further
						// loading, because 0 is below the page size.
						RaceWrapper rw = X_Race.initList(response);
						if (rw != null) {
							races = (ArrayList<X_Race>) rw.getRaces();
						} else {
							GlobalKit.error("requestStationRacesDatas , RaceWrapper is null ! ");
							races = new ArrayList<>();
						}

						if (!isLoadMore) {
							sendHandleSerializableMessage(HANDLE_GET_DATA_KEY, races,
									101, HANDLE_DATA_TYPE_NO_MORE);
						} else {
							sendHandleSerializableMessage(HANDLE_GET_DATA_KEY, races,
									101, HANDLE_DATA_TYPE_LOAD_MORE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						GlobalKit.volleyError(error);
						// A failed load-more gives its page back; either way the handler gets a
						// message, which stops the spinner.
						if (isLoadMore) {
							page--;
						}
						// The error goes out as message 102, which the handler uses only to stop
						// the spinner. If no message is mapped, a fixed string is sent instead.
						ErrorMsg errorMsg = AppException.getInstance().handleException(CompetGroupActivity.this, error);

						if (errorMsg != null) {
							sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, errorMsg.getErrorMsg(), 102);

						} else {
							sendHandleStringMessage(HANDLE_ERROR_MSG_KEY,
									getResources().getString(R.string.loginFial),
									102);
						}
					}
				});
	}

	/**
	 * Follows requestDefaultDatas step for step, with the same page handling and error reporting,
	 * but calls UserAPI.getUserStationRaces.
	 */
	void requestUserDatas(String stationId) {
		recyclerView.setRefreshing(true);
		if (isLoadMore) {
			page++;
		} else {
			resetDefault();
		}
		UserAPI.getUserStationRaces(stationId, page,
				Config.DefaultCount, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						ArrayList<X_Race> races;
						RaceWrapper rw = X_Race.initList(response);
						if (rw != null) {
							races = (ArrayList<X_Race>) rw.getRaces();
						} else {
							GlobalKit.error("getUserStationRaces , RaceWrapper is null ! ");
							races = new ArrayList<>();
						}

						if (!isLoadMore) {
							sendHandleSerializableMessage(HANDLE_GET_DATA_KEY, races,
									101, HANDLE_DATA_TYPE_NO_MORE);
						} else {
							sendHandleSerializableMessage(HANDLE_GET_DATA_KEY, races,
									101, HANDLE_DATA_TYPE_LOAD_MORE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						GlobalKit.volleyError(error);
						// A failed load-more gives its page back; either way the handler gets a
						// message, which stops the spinner.
						if (isLoadMore) {
							page--;
						}
						ErrorMsg errorMsg = AppException.getInstance().handleException(CompetGroupActivity.this, error);

						if (errorMsg != null) {
							sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, errorMsg.getErrorMsg(), 102);

						} else {
							sendHandleStringMessage(HANDLE_ERROR_MSG_KEY,
									getResources().getString(R.string.loginFial),
									102);
						}
					}
				});

	}

	/**
	 * Called only for a fresh load, so the next reply replaces the list from the first page.
	 */
	private void resetDefault() {
		page = 0;
	}
}
