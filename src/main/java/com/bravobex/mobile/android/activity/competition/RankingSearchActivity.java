/*
 * Lets the user look up a race's ranking by bib number and shows the matches in a pageable list.
 * The static launcher packs a race and a station into the intent, and onCreate reads them back
 * before binding views, configuring the list and installing a message handler. Searches from the
 * keyboard action or the menu, pull-to-refresh and load-more all go through requestDatas.
 * requestDatas tracks paging in the shared page and isLoadMore fields and posts each parsed page
 * as message 101. The handler then either replaces the rows or appends to them, and turns
 * load-more off when a page comes back short.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class RankingSearchActivity extends BaseActivity {

    /**
     * The launcher and getIntentData must use these same keys inside the bundle stored under the
     * "INTENT_DATA" extra.
     */
    private static final String BUNDLE_DATA_KEY_RACE = "RACE";
    private static final String BUNDLE_DATA_KEY_STATION = "STATION";
    /**
     * Read from the intent. Its id goes with every search and its state decides what happens on
     * start and on a row tap.
     */
    X_Race race;
    X_Station mStation;
    RankingListAdapter adapter;

    @Bind(R.id.recyclerView)
    UltimateRecyclerView recyclerView;

    @Bind(R.id.search_et_input)
    EditText search_et_input;
    @Bind(R.id.search_iv_delete)
    ImageView search_iv_delete;

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The last submitted search text, kept null until the first search. Pull-to-refresh checks for
     * that null, and load-more reuses this value rather than the field's current text.
     */
    private String bib;

    /**
     * Starts the screen only when both race and station are non-null; otherwise it just logs the
     * two values. The race and station travel in a bundle nested inside the intent.
     */
    public static void goToRankingSearchActivity(Context context, X_Race race, X_Station station) {
        if (null != race && null != station) {
            Bundle data = new Bundle();
            data.putSerializable(BUNDLE_DATA_KEY_RACE, race);
            data.putSerializable(BUNDLE_DATA_KEY_STATION, station);

            Intent intent = new Intent(context, RankingSearchActivity.class);
            intent.putExtra("INTENT_DATA", data);
            context.startActivity(intent);
        } else GlobalKit.error("goToRankingActivity,race=" + race + ";station=" + station);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent data must be read before init, because init builds the adapter from race.
        getIntentData(getIntent());
        setContentView(R.layout.activity_ranking_search);
        ButterKnife.bind(this);
        init();
        bindListener();
        // The no-argument Handler attaches to the thread running onCreate, so results posted from
        // the network callbacks are handled there. Every message first stops the refresh spinner,
        // including error messages, which fall through the switch.
        uiHadler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                recyclerView.setRefreshing(false);
                switch (msg.what) {
                    case 101:
                        ArrayList<X_UserPKpis> ds = (ArrayList<X_UserPKpis>) msg.getData().getSerializable(HANDLE_GET_DATA_KEY);
                        if (ds != null) {
                            // arg1 tells a fresh search, which replaces the rows through
                            // setAdapter, apart from a further page, which is appended to the
                            // existing adapter.
                            if (msg.arg1 == HANDLE_DATA_TYPE_NO_MORE) {
                                setAdapter(ds);
                            }
                            if (msg.arg1 == HANDLE_DATA_TYPE_LOAD_MORE) {
                                adapter.insertList(ds);
                            }
                            // A page shorter than Config.DefaultCount means the results are
                            // exhausted. For example, with a count of 20, a page of 7 rows
                            // disables load-more until setAdapter enables it again.
                            if (ds.size() < Config.DefaultCount) {
                                recyclerView.disableLoadmore();
                            }
                        }
                        break;
                }
            }
        };
        // A race in state 0 hides the list entirely; any other state leaves it as laid out.
        int raceState = race.getState();
        switch (raceState) {
            case 0://未开始
                showNoStartView();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The 0 means no enter animation for the screen beneath; the leaving screen slides out at
        // the bottom.
        overridePendingTransition(0, R.anim.silde_bottom_out);
    }

    private void bindListener() {

        search_iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_et_input.setText("");
            }
        });

        search_et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Prefixing "" turns the Editable into a String so that an empty input can be
                // compared.
                if (null != search_et_input.getText() && !"".equals("" + search_et_input.getText())) {
                    bib = "" + search_et_input.getText();
                    // Clearing isLoadMore makes requestDatas restart at page 0 instead of
                    // advancing.
                    isLoadMore = false;
                    recyclerView.setVisibility(View.VISIBLE);
                    requestDatas(race.getId(), bib);
                } else {
                    Toast.makeText(RankingSearchActivity.this, getResources().getString(R.string.inputBiB), Toast.LENGTH_SHORT).show();
                    recyclerView.setVisibility(View.INVISIBLE);
                }
                // Returning false leaves the editor action to its default handling as well.
                return false;
            }
        });
    }


    public void getIntentData(Intent intent) {
        Bundle data = intent.getBundleExtra("INTENT_DATA");
        if (null != data) {
            race = (X_Race) data.getSerializable(BUNDLE_DATA_KEY_RACE);
            mStation = (X_Station) data.getSerializable(BUNDLE_DATA_KEY_STATION);
        }
    }

    public void init() {
        race.getState();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The adapter is created once here and reused; setAdapter clears and refills it for each
        // new search.
        adapter = new RankingListAdapter(this, race);

        // The load mode is passed straight to RankingListAdapter; its meaning is defined there.
        adapter.setAdapterMode(RankingListAdapter.ADAPTER_LOAD_MODE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);

        // Taps are read by a touch listener on the inner RecyclerView. The position is mapped back
        // to the adapter's data, and a position without data is ignored.
        ItemTouchListenerAdapter itemTouchListenerAdapter = new ItemTouchListenerAdapter(recyclerView.mRecyclerView, new ItemTouchListenerAdapter.RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View clickedView, int position) {
                GlobalKit.debug("onItemClick -- > " + position);
                Object obj = adapter.getItemData(position);
                if (obj != null) {
                    itemClick((X_UserPKpis) obj);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView parent, View clickedView, int position) {

            }
        });
        // The listener is added to the inner RecyclerView, the same view the touch adapter was
        // built on.
        recyclerView.mRecyclerView.addOnItemTouchListener(itemTouchListenerAdapter);
        // Pull-to-refresh asks again for the first page of the last search; before any search
        // there is nothing to refresh, so it only stops the spinner.
        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                if (bib != null) {
                    requestDatas(race.getId(), bib);
                } else {
                    recyclerView.setRefreshing(false);
                }
            }
        });

        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Setting isLoadMore makes requestDatas advance the page. The request uses the
                // stored bib, so later pages match the search that produced the first one.
                isLoadMore = true;
                if (null != search_et_input.getText()) {
                    requestDatas(race.getId(), bib);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_ranking, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //点击搜索按钮
        if (null != search_et_input.getText() && !"".equals("" + search_et_input.getText())) {
            bib = "" + search_et_input.getText();
            isLoadMore = false;
            recyclerView.setVisibility(View.VISIBLE);
            requestDatas(race.getId(), bib);
        } else {
            Toast.makeText(RankingSearchActivity.this, getResources().getString(R.string.inputBiB), Toast.LENGTH_SHORT).show();
            recyclerView.setVisibility(View.INVISIBLE);
        }

        // The superclass result is returned whether or not a search was started.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Only states 1 and 2 open the participant's real-time data. A tap in state 0 or any other
     * state does nothing.
     */
    void itemClick(X_UserPKpis pKpis) {

        int raceState = race.getState();
        switch (raceState) {
            case 0://未开始

                break;
            case 1:
                RealTimeDataActivity.goToRealTimeDataActivity(this, race, pKpis);
                break;
            case 2:
                RealTimeDataActivity.goToRealTimeDataActivity(this, race, pKpis);
                break;
        }


    }

    /**
     * Called with the first page of a fresh search. A non-empty page replaces the rows and adds
     * the bottom progress view. It also re-enables load-more, which an earlier short page may have
     * disabled, and re-attaches the adapter.
     */
    void setAdapter(ArrayList<X_UserPKpis> datas) {
        GlobalKit.debug("setAdapter -- datas -- >> " + datas);
        // An empty first page clears the previous rows and shows the empty view.
        if (datas.isEmpty()) {
            adapter.clear();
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
     * GONE also frees the list's layout space, unlike the INVISIBLE used after an empty search.
     */
    void showNoStartView() {
        recyclerView.setVisibility(View.GONE);
    }

    void requestDatas(String raceId, String bib) {
        recyclerView.setRefreshing(true);

        // Paging is zero-based. A new search resets page to 0, and each load-more advances it by
        // one before sending. A failed load-more gives its page back.
        if (isLoadMore) {
            page++;
        } else {
            resetDefault();
        }
        // For example, a new search sends page 0, and two load-mores send pages 1 and 2. If page 2
        // fails, page drops back to 1, so the next load-more asks for 2 again.
        UserAPI.getRaceSearch(raceId, bib, page, Config.DefaultCount, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // When parsing yields no wrapper, an empty list is posted instead. For a fresh
                // search that clears the rows and shows the empty view.
                UserPKpisWrapper up = X_UserPKpis.initList(response);
                ArrayList<X_UserPKpis> ds = null;
                if (null != up) {
                    ds = (ArrayList<X_UserPKpis>) up.getUserPKpis();
                } else {
                    GlobalKit.error("getRaceUserRanks , RaceWrapper is null ! ");
                    ds = new ArrayList<X_UserPKpis>();
                }


                // arg1 carries the paging mode so the handler knows whether to replace or append.
                if (!isLoadMore) {
                    sendHandleSerializableMessage(BaseActivity.HANDLE_GET_DATA_KEY, ds, 101, HANDLE_DATA_TYPE_NO_MORE);
                } else {
                    sendHandleSerializableMessage(BaseActivity.HANDLE_GET_DATA_KEY, ds, 101, HANDLE_DATA_TYPE_LOAD_MORE);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                GlobalKit.volleyError(volleyError);
                if (isLoadMore) {
                    // Undoes the increment made before this load-more request was sent.
                    page--;
                }
                // AppException turns the Volley error into a message. If it returns null, the
                // generic loginFial string is posted instead.
                ErrorMsg errorMsg = AppException.getInstance().handleException(RankingSearchActivity.this, volleyError);
                if (null != errorMsg) {
                    // Error code -1 needs no extra action here. Either way a message 102 is
                    // posted, which this screen's handler does not handle beyond stopping the
                    // spinner.
                    switch (errorMsg.getErrorCode()) {
                        case -1:
                            break;

                    }
                    sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, errorMsg.getErrorMsg(), 102);

                } else
                    sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, getResources().getString(R.string.loginFial), 102);
            }
        });
    }

    /**
     * Called only for a non-load-more request, so each new search or refresh starts from the first
     * page.
     */
    private void resetDefault() {
        page = 0;
    }

    /**
     * True while the current request is a further page. It is set by the load-more listener and
     * cleared by searches and refreshes.
     */
    private boolean isLoadMore = false;
    /**
     * Zero-based index of the last requested page. It is shared by the request and its error
     * callback, which may step it back.
     */
    private int page = 0;
}
