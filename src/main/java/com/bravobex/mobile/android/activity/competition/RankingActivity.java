/*
 * Shows a paged list of user rankings for one race, opened with a race and a station packed into
 * an intent bundle. onCreate reads the bundle, binds the views and sets up the list. Then, unless
 * the race state is 0, it fetches the first page through UserAPI.getRaceUserRanks. Each result is
 * posted to uiHadler as message 101. arg1 tells the handler whether to replace the rows (a fresh
 * load) or append them (a load-more). The page counter and the isLoadMore flag are shared by the
 * refresh and load-more listeners and by the response callbacks, so the flag is set before each
 * request. Tapping a row opens the real-time data screen when the state is 1 or 2.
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
import android.view.Menu;
import android.view.MenuItem;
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
import com.bravobex.mobile.android.bean.user.X_UserPKpis;
import com.bravobex.mobile.android.bean.wrapper.UserPKpisWrapper;
import com.bravobex.mobile.android.part.DividerItemDecoration;
import com.bravobex.mobile.android.part.adapter.RankingListAdapter;
import com.bravobex.mobile.android.service.user.UserAPI;
import com.bravobex.mobile.android.util.exception.AppException;

import java.util.ArrayList;

public class RankingActivity extends BaseActivity {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.toolbarTitle)
    TextView toolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recyclerView)
    UltimateRecyclerView recyclerView;
    @Bind(R.id.noRank)
    View noRank;

    RankingListAdapter adapter;
    X_Race race;
    X_Station mStation;

    /**
     * The same keys are written by goToRankingActivity and read back by getIntentData, so the two
     * must match.
     */
    private static final String BUNDLE_DATA_KEY_RACE = "RACE";
    private static final String BUNDLE_DATA_KEY_STATION = "STATION";
    /**
     * Zero-based page index sent with each request. It is reset to 0 on a fresh load, raised by
     * one per load-more, and lowered again when a load-more fails.
     */
    private int page = 0;
    /**
     * True while the current request is a load-more. requestDatas reads it to pick the page, and
     * the response reads it to pick append or replace.
     */
    private boolean isLoadMore = false;


    /**
     * 跳转至排名页面
     *
     * @param context
     */
    public static void goToRankingActivity(Context context, X_Race race, X_Station station) {
        // Both values are needed, because onCreate and init call race.getState(). If either is
        // null, nothing is started and only an error is logged.
        if (race != null && station != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(BUNDLE_DATA_KEY_RACE, race);
            bundle.putSerializable(BUNDLE_DATA_KEY_STATION, station);
            Intent intent = new Intent(context, RankingActivity.class);
            // The bundle travels under the "INTENT_DATA" extra, which getIntentData reads.
            intent.putExtra("INTENT_DATA", bundle);
            context.startActivity(intent);
        } else {
            GlobalKit.error("goToRankingActivity,race=" + race + ";station=" + station);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before init, which reads race's state. setContentView and bind must also
        // come before init, which uses toolbar and recyclerView.
        getIntentData(getIntent());
        setContentView(R.layout.activity_ranking);
        ButterKnife.bind(this);
        init();
        uiHadler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every message turns the spinner off, including 102 from the error path, which
                // has no case of its own.
                recyclerView.setRefreshing(false);
                switch (msg.what) {
                    case 101:
                        ArrayList<X_UserPKpis> users = (ArrayList) msg.getData().getSerializable(HANDLE_GET_DATA_KEY);
                        if (users != null) {
                            // A fresh load replaces the rows through setAdapter, while a load-more
                            // appends to the current rows.
                            if(msg.arg1 == HANDLE_DATA_TYPE_NO_MORE){
                                setAdapter(users);
                            }
                            if(msg.arg1 == HANDLE_DATA_TYPE_LOAD_MORE){
                                adapter.insertList(users);
                            }

                            // A page shorter than the requested count is taken as the last one.
                            // For example, with a count of 10, a page of 7 rows turns off
                            // load-more. This check runs after setAdapter, so it can undo the
                            // enableLoadmore done there.
                            if (users.size() < Config.DefaultCount)
                                recyclerView.disableLoadmore();
                        }
                        break;
                }
            }
        };
        // State 0 shows the noRank view and sends no request. Any other state loads the first
        // page.
        int state = race.getState();
        if (state != 0) {
            requestDatas(race.getId());
        } else {
            showNoStartView();
        }
    }


    /**
     * race and mStation stay null if the extra is missing. goToRankingActivity only starts this
     * screen with both values set.
     */
    public void getIntentData(Intent intent) {
        Bundle bundle = intent.getBundleExtra("INTENT_DATA");
        if (bundle != null) {
            race = (X_Race) bundle.getSerializable(BUNDLE_DATA_KEY_RACE);
            mStation = (X_Station) bundle.getSerializable(BUNDLE_DATA_KEY_STATION);
        }
    }


    public void init() {
        // States 0 and 1 get the ranking title and state 2 the ranked title. Any other state
        // leaves the title unset here.
        int state = race.getState();
        if (state == 0 || state == 1) {
            setTitleText(toolbar, getResources().getString(R.string.title_activity_ranking));
        }
        if (state == 2) {
            setTitleText(toolbar, getResources().getString(R.string.title_activity_ranked));
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter = new RankingListAdapter(this, race);
        adapter.setAdapterMode(RankingListAdapter.ADAPTER_LOAD_MODE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(
                new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.enableDefaultSwipeRefresh(true);
        // Moves the pull-to-refresh spinner 30dp down, converted to pixels for the device's
        // density.
        recyclerView.mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
        // The spinner starts right away, even when state 0 will send no request.
        recyclerView.mSwipeRefreshLayout.setRefreshing(true);
        ItemTouchListenerAdapter itemTouchListenerAdapter = new
                ItemTouchListenerAdapter(recyclerView.mRecyclerView,
                new ItemTouchListenerAdapter.RecyclerViewOnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent,
                                            View clickedView,
                                            int position) {
                        GlobalKit.debug("onItemClick -- > " + position);
                        // getItemData can return null for a position, and only non-null rows are
                        // opened.
                        Object data = adapter.getItemData(position);
                        if(data != null){
                            itemClick((X_UserPKpis)data);
                        }
                    }

                    @Override
                    public void onItemLongClick(RecyclerView parent,
                                                View clickedView,
                                                int position) {
                    }
                });
        recyclerView.mRecyclerView.addOnItemTouchListener(itemTouchListenerAdapter);
        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh clears the flag, so requestDatas resets the page to 0.
                isLoadMore = false;
                requestDatas(race.getId());
            }
        });
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // The flag is set before the request, so requestDatas moves to the next page.
                isLoadMore  = true;
                requestDatas(race.getId());
            }
        });
    }

    void itemClick(X_UserPKpis pKpis) {
        int state = race.getState();
        // States 1 and 2 open the same screen. Any other state ignores the tap.
        if( state == 1){
            RealTimeDataActivity.goToRealTimeDataActivity(this,race,pKpis);
        }
        if(state == 2) {
            RealTimeDataActivity.goToRealTimeDataActivity(this,race,pKpis);
        }
    }

    void setAdapter(ArrayList<X_UserPKpis> datas) {
            GlobalKit.debug("setAdapter -- datas -- >> " + datas);
            // An empty result clears the old rows and shows the empty view.
            if (datas.isEmpty()) {
                adapter.clear();
                showEmptyLayout();
            } else {
                adapter.clear();
                adapter.insertList(datas);
                // The custom footer and load-more are set up again on every non-empty fresh load,
                // which turns back on a load-more that an earlier short page had turned off.
                adapter.setCustomLoadMoreView(LayoutInflater.from(this)
                        .inflate(R.layout.layout_custom_bottom_progressbar, null));
                recyclerView.enableLoadmore();
                // Only the non-empty branch sets the adapter on the view.
                recyclerView.setAdapter(adapter);
                goneEmptyLayout();
            }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_ranking, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens the search screen with the same race and station, using a slide-up
        // transition.
        RankingSearchActivity.goToRankingSearchActivity(this,race,mStation);
        overridePendingTransition(R.anim.slide_bottom_in,R.anim.fake_anim);
        return super.onOptionsItemSelected(item);
    }


    void showEmptyLayout() {
        recyclerView.showEmptyView();
    }

    void goneEmptyLayout() {
        recyclerView.hideEmptyView();
    }

    void showNoStartView() {
        recyclerView.setVisibility(View.GONE);
        noRank.setVisibility(View.VISIBLE);
    }

    /**
     * Example trace: a refresh asks for page 0, the next two load-mores ask for pages 1 and 2, and
     * if page 2 fails the counter drops back to 1.
     */
    void requestDatas(String raceId) {
        recyclerView.setRefreshing(true);
        if(isLoadMore) {
            page++;
        }else{
            resetDefault();
        }
        UserAPI.getRaceUserRanks(raceId, page, Config.DefaultCount, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null wrapper becomes an empty list. On a fresh load, that shows the empty
                // view.
                UserPKpisWrapper up = X_UserPKpis.initList(response);
                ArrayList<X_UserPKpis> userPKpises;
                if (up != null) {
                    userPKpises = (ArrayList<X_UserPKpis>) up.getUserPKpis();
                } else {
                    GlobalKit.error("getRaceUserRanks , RaceWrapper is null ! ");
                    userPKpises = new ArrayList<X_UserPKpis>();
                }
                // The flag is read when the response arrives, and it picks whether the handler
                // replaces or appends.
                if(!isLoadMore) {
                    sendHandleSerializableMessage(HANDLE_GET_DATA_KEY, userPKpises, 101 ,HANDLE_DATA_TYPE_NO_MORE);
                }else{
                    sendHandleSerializableMessage(HANDLE_GET_DATA_KEY, userPKpises, 101 ,HANDLE_DATA_TYPE_LOAD_MORE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalKit.volleyError(error);
                // A failed load-more gives its page back, so the next load-more asks for it again.
                if (isLoadMore) {
                    page--;
                }
                // Either way the handler gets a message 102, which stops the spinner.
                ErrorMsg errorMsg = AppException.getInstance().handleException(RankingActivity.this, error);
                // If the exception handler gives no ErrorMsg, the loginFial string resource is
                // sent as the message instead.
                if (errorMsg != null) {
                    sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, errorMsg.getErrorMsg(), 102);
                } else {
                    sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, getResources().getString(R.string.loginFial), 102);
                }
            }
        });
    }


    /**
     * Only the page counter is reset. The rows are cleared later, when the fresh result reaches
     * setAdapter.
     */
    private void resetDefault() {
        page = 0;
    }


}
