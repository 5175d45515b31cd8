/*
 * Shows the user's awards in a three-column grid with a total above it. It supports
 * pull-to-refresh and paging on scroll. The refresh and load-more listeners set isLoadMore and
 * call requestDatas, which picks the page and calls UserAPI.getUserAwards. The response is posted
 * to uiHadler as message 102 (the total, first page only) and then 101 (the list), and a failure
 * is posted as 103. The handler must be assigned before the first requestDatas, which is why
 * onCreate builds it between init and that call.
 */
package com.bravobex.mobile.android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.bravobex.mobile.android.Config;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.BaseActivity;
import com.bravobex.mobile.android.bean.user.X_UserAward;
import com.bravobex.mobile.android.bean.wrapper.UserAwardWrapper;
import com.bravobex.mobile.android.part.adapter.AwardGridAdapter;
import com.bravobex.mobile.android.service.user.UserAPI;
import com.bravobex.mobile.android.util.StringFormatUtil;
import com.bravobex.mobile.android.util.exception.AppException;

import java.util.ArrayList;

/**
 * The user's awards in a grid, page by page, with their total above.
 */
public class MyAwardActivity extends BaseActivity {
    private static final int SPAN_COUNT = 3;

    UltimateRecyclerView recyclerView;
    TextView awardTotal;
    AwardGridAdapter adapter;

    /**
     * Zero-based page index of the last request, advanced only by load-more requests.
     */
    private int page = 0;
    /**
     * Written by the listeners just before requestDatas, and read again when the response arrives
     * to choose the message kind.
     */
    private boolean isLoadMore = false;

    public static void goToMyAwardActivity(Context context) {
        context.startActivity(new Intent(context, MyAwardActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTintColor();
        setContentView(R.layout.activity_my_award);
        init();
        uiHadler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every message kind, errors included, ends the refresh spinner.
                recyclerView.setRefreshing(false);
                switch (msg.what) {
                    case 101:
                        ArrayList<X_UserAward> datas = (ArrayList<X_UserAward>) msg.getData().getSerializable(HANDLE_GET_DATA_KEY);
                        // A first page replaces the grid; a later page is appended.
                        if (msg.arg1 == HANDLE_DATA_TYPE_NO_MORE) {
                            adapter.clear();
                            // A fresh first page re-enables load-more, which a short page in an
                            // earlier round may have turned off.
                            recyclerView.enableLoadmore();
                        }
                        adapter.insertList(datas);
                        // A page shorter than Config.DefaultCount is taken as the last one: with a
                        // page size of 20, pages of 20 then 7 turn load-more off after the second.
                        // A last page of exactly 20 costs one more request, which returns an empty
                        // page and turns it off.
                        if (datas.size() < Config.DefaultCount) {
                            recyclerView.disableLoadmore();
                        }
                        break;
                    case 102:
                        // Message 102 carries the total as a serializable Integer, unboxed here.
                        int total = (Integer) msg.getData().getSerializable(HANDLE_GET_DATA_KEY);
                        awardTotal.setText(StringFormatUtil.formatStringToAwardTotal(MyAwardActivity.this, total));
                        break;
                    case 103:
                        Toast.makeText(MyAwardActivity.this, msg.getData().getString(HANDLE_ERROR_MSG_KEY), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };
        requestDatas();
    }

    private void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitleText(toolbar, getResources().getString(R.string.title_activity_my_award));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        awardTotal = (TextView) findViewById(R.id.awardTotal);
        recyclerView = (UltimateRecyclerView) findViewById(R.id.recyclerView);

        adapter = new AwardGridAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        recyclerView.setAdapter(adapter);
        recyclerView.enableDefaultSwipeRefresh(true);
        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                requestDatas();
            }
        });
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                isLoadMore = true;
                requestDatas();
            }
        });
    }

    void requestDatas() {
        recyclerView.setRefreshing(true);
        // A refresh resets to page 0, while each load-more adds one: refresh, load more, load more
        // gives pages 0, 1, 2, and another refresh goes back to 0.
        page = isLoadMore ? page + 1 : 0;
        UserAPI.getUserAwards(page, Config.DefaultCount, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GlobalKit.debug("getUserAwards=" + response);
                UserAwardWrapper wrapper = X_UserAward.initList(response);
                ArrayList<X_UserAward> datas = new ArrayList<>();
                // A failed parse or a missing list still yields an empty list, so the handler
                // always gets a non-null list.
                if (wrapper != null && wrapper.getUserAwards() != null) {
                    datas.addAll(wrapper.getUserAwards());
                }
                if (!isLoadMore) {
                    // The total is sent before the list, and both only for a first page; a null
                    // wrapper shows a total of 0.
                    sendHandleSerializableMessage(HANDLE_GET_DATA_KEY, wrapper == null ? 0 : wrapper.getTotal(), 102);
                    sendHandleSerializableMessage(HANDLE_GET_DATA_KEY, datas, 101, HANDLE_DATA_TYPE_NO_MORE);
                } else {
                    sendHandleSerializableMessage(HANDLE_GET_DATA_KEY, datas, 101, HANDLE_DATA_TYPE_LOAD_MORE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalKit.volleyError(error);
                if (AppException.getInstance().handleException(MyAwardActivity.this, error) == null) {
                    // Only when handleException returns null is the loginFial text shown through
                    // message 103.
                    sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, getResources().getString(R.string.loginFial), 103);
                } else {
                    // Otherwise no message is sent, so the spinner is stopped here directly.
                    recyclerView.setRefreshing(false);
                }
            }
        });
    }
}
