/*
 * Shows a paged list of X_Station items fetched with UserAPI.getUserMatchStations and opens
 * another screen when one is tapped. The first load and each pull-to-refresh fetch page 0 and
 * replace the list, while reaching the end fetches the next page and appends it. Both paths go
 * through requestDatas, steered by the page counter and the isLoadMore flag that the listeners set
 * just before calling it. Its Volley callbacks post code 101 with the parsed list or 102 with an
 * error text, and the Handler built in onCreate stops the spinner and, for 101, updates the
 * adapter and load-more state.
 */
package com.bravobex.mobile.android.activity.my;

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
import com.bravobex.mobile.android.activity.competition.CompetDetailsActivity;
import com.bravobex.mobile.android.activity.competition.CompetGroupActivity;
import com.bravobex.mobile.android.bean.ErrorMsg;
import com.bravobex.mobile.android.bean.match.X_Station;
import com.bravobex.mobile.android.bean.wrapper.StationWrapper;
import com.bravobex.mobile.android.part.DividerItemDecoration;
import com.bravobex.mobile.android.part.adapter.MyRaceListAdapter;
import com.bravobex.mobile.android.part.adapter.RecyclerViewBaseAdapter;
import com.bravobex.mobile.android.service.user.UserAPI;
import com.bravobex.mobile.android.util.exception.AppException;

import java.util.ArrayList;
import java.util.List;

public class MyRaceActivity extends BaseActivity {

    /**
     * The four views below stay null until ButterKnife.bind runs in onCreate, and their ids must
     * exist in the activity_compet_group layout.
     */
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.toolbarTitle)
    TextView toolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recyclerView)
    UltimateRecyclerView recyclerView;

    MyRaceListAdapter adapter;
    /**
     * Zero-based page index sent with each request: the first load and every refresh use 0, and
     * each load-more raises it by one before sending, so the third batch asks for page 2.
     */
    private int page = 0;
    /**
     * Set by the refresh and load-more listeners before requestDatas, which keeps it for its
     * response to choose replace or append.
     */
    private boolean isLoadMore = false;

    /**
     * Starts the screen with no extras, because everything it shows is fetched by the screen
     * itself.
     */
    public static void goToMyRaceActivity(Context context) {
        Intent intent = new Intent(context, MyRaceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTintColor();
        setContentView(R.layout.activity_compet_group);
        ButterKnife.bind(this);

        init();

        // Installed before the first request is sent, so it is in place when a response message
        // comes back.
        uiHadler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Runs for every message, including error code 102, which has no case of its own,
                // so an error only stops the spinner.
                recyclerView.setRefreshing(false);
                switch (msg.what) {
                    case 101:
                        ArrayList<X_Station> races = (ArrayList<X_Station>) msg.getData().getSerializable(HANDLE_GET_DATA_KEY);
                        if (races != null) {

                            // A first page replaces the list through setAdapter, while a load-more
                            // page is appended after the rows the adapter already holds.
                            if (msg.arg1 == HANDLE_DATA_TYPE_NO_MORE) {
                                setAdapter(races);
                            }
                            if (msg.arg1 == HANDLE_DATA_TYPE_LOAD_MORE) {
                                adapter.insertList(races);
                            }
                            // A short page means there is nothing more to fetch: with a page size
                            // of 10, a batch of 7 disables load-more. Because this runs after
                            // setAdapter, it also overrides the enableLoadmore done there when a
                            // refreshed first page is short.
                            if (races.size() < Config.DefaultCount) {
                                // 禁用loadmore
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
    }


    private void init() {

        setTitleText(toolbar, getResources().getString(R.string.title_activity_my_race));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adapter = new MyRaceListAdapter(this);
        adapter.setAdapterMode(RecyclerViewBaseAdapter.ADAPTER_LOAD_MODE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.enableDefaultSwipeRefresh(true);

        // Pushes the spinner's end position 30dp down, converted to pixels for the screen, so at
        // density 2.0 it becomes 60 pixels.
        recyclerView.mSwipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
        recyclerView.mSwipeRefreshLayout.setRefreshing(true);

        ItemTouchListenerAdapter itemTouchListener = new ItemTouchListenerAdapter(recyclerView.mRecyclerView,
                new ItemTouchListenerAdapter.RecyclerViewOnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent, View clickedView, int position) {
                        GlobalKit.debug("onItemClick -- > " + position);
                        Object itemData = adapter.getItemData((position));
                        // Positions that have no data item in the adapter are ignored.
                        if (itemData != null) {
                            itemClick((X_Station) itemData);
                        }
                    }

                    @Override
                    public void onItemLongClick(RecyclerView parent, View clickedView, int position) {

                    }
                });
        recyclerView.mRecyclerView.addOnItemTouchListener(itemTouchListener);


        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the flag first makes requestDatas restart at page 0 and replace the
                // list.
                isLoadMore = false;
                requestDatas();
            }
        });

        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // Setting the flag first makes requestDatas advance the page and append the
                // result.
                isLoadMore = true;
                requestDatas();
            }
        });

    }

    /**
     * Picks the target screen from the item's state. States 1, 2 and 4 open the details screen, 8
     * and 16 open the group screen with the string USER, and any other state does nothing.
     */
    void itemClick(X_Station item) {
        int state = item.getState();
        if(state == 1 ||
                state == 2 ||
                state == 4)
        {
            CompetDetailsActivity.goToCompetDetailsActivity(this, item);
        }

        if(state == 8)
        {
            CompetGroupActivity.goToCompetGroupActivity(this, item, "USER");
        }
        if(state == 16)
        {
            CompetGroupActivity.goToCompetGroupActivity(this, item, "USER");
        }

    }

    /**
     * Used for first pages only. An empty list shows the empty view and leaves the adapter
     * untouched. A non-empty one clears the old rows so a refresh does not keep them, inserts the
     * new rows, re-enables load-more and attaches the adapter.
     */
    void setAdapter(ArrayList<X_Station> datas) {
        GlobalKit.debug("setAdapter -- datas -- >> " + datas);
        if (datas.isEmpty()) {
            showEmptyLayout();
        } else {
            adapter.clear();
            adapter.insertList(datas);
            adapter.setCustomLoadMoreView(LayoutInflater.from(this)
                    .inflate(R.layout.layout_custom_bottom_progressbar, null));
            recyclerView.enableLoadmore();
            recyclerView.setAdapter(adapter);
        }
    }

    void showEmptyLayout() {
        recyclerView.showEmptyView();

    }

    /**
     * Turns the spinner on, picks the page from isLoadMore and asks for Config.DefaultCount
     * stations. For example, after the first load (page 0), two load-mores request pages 1 and 2,
     * and a pull then requests page 0 again.
     */
    void requestDatas() {

        recyclerView.setRefreshing(true);
        if (isLoadMore) {
            page++;
        } else {
            resetDefault();
        }

        final boolean loadMore = isLoadMore;
        UserAPI.getUserMatchStations(page, Config.DefaultCount, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GlobalKit.debug("requestCompetDatas=" + response);
                // A null parse result becomes an empty list. On a first load this shows the empty
                // view; on a load-more it appends nothing and, being shorter than any positive
                // page size, ends paging.
                StationWrapper sw = X_Station.initList(response);

                List<X_Station> stations = null;
                if (sw != null) {
                    stations = sw.getStations();
                } else {
                    GlobalKit.error("requestCompetDatas , StationWrapper is null ! ");
                    stations = new ArrayList<>();
                }
                // The flag as it was when the request was sent, so a refresh started in between
                // does not turn this page into a refresh.
                if (!loadMore) {
                    sendHandleSerializableMessage(HANDLE_GET_DATA_KEY,
                            (ArrayList<X_Station>) stations, 101,
                            HANDLE_DATA_TYPE_NO_MORE);
                } else {
                    sendHandleSerializableMessage(HANDLE_GET_DATA_KEY,
                            (ArrayList<X_Station>) stations, 101,
                            HANDLE_DATA_TYPE_LOAD_MORE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalKit.volleyError(error);
                // When handleException returns null, the loginFial string is posted in place of a
                // server message.
                ErrorMsg errorMsg = AppException.getInstance().handleException(
                        MyRaceActivity.this, error);

                // The exception handler shows the server's message; the 102 posted here stops the
                // spinner.
                if (errorMsg != null) {
                    sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, errorMsg.getErrorMsg(), 102);
                } else {
                    sendHandleStringMessage(HANDLE_ERROR_MSG_KEY,
                            MyRaceActivity.this.getResources().getString(R.string.loginFial),
                            102);
                }
            }
        });
    }

    private void resetDefault() {
        page = 0;
    }
}
