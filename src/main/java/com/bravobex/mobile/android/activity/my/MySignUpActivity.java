/*
 * Lists X_UserOrder records page by page from UserAPI.getUserRaceOrders and opens
 * OrderDetailsActivity for a tapped row. requestDatas serves the opening load, pull-to-refresh and
 * load-more alike. isLoadMore, set by the listener that calls it, decides whether page resets to 0
 * or advances by one, and whether the result replaces or extends the list. Responses come back as
 * code 101 carrying the list or 102 carrying an error text, and the Handler created in onCreate
 * stops the spinner and applies 101 results to the adapter.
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
import com.bravobex.mobile.android.bean.ErrorMsg;
import com.bravobex.mobile.android.bean.user.X_UserOrder;
import com.bravobex.mobile.android.bean.wrapper.UserOrderWrapper;
import com.bravobex.mobile.android.part.DividerItemDecoration;
import com.bravobex.mobile.android.part.adapter.SignUpListAdapter;
import com.bravobex.mobile.android.part.adapter.RecyclerViewBaseAdapter;
import com.bravobex.mobile.android.service.user.UserAPI;
import com.bravobex.mobile.android.util.exception.AppException;

import java.util.ArrayList;
import java.util.List;

public class MySignUpActivity extends BaseActivity {

    /**
     * These four fields are null until ButterKnife.bind runs in onCreate, and they refer to views
     * of the activity_compet_group layout.
     */
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.toolbarTitle)
    TextView toolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recyclerView)
    UltimateRecyclerView recyclerView;

    SignUpListAdapter adapter;
    /**
     * Zero-based page index: 0 on the first load and after each refresh, raised by one before
     * every load-more, so the second load-more asks for page 2.
     */
    private int page = 0;
    /**
     * Set by the refresh or load-more listener right before requestDatas, which copies it for its
     * response.
     */
    private boolean isLoadMore = false;

    public static void goToMySignUpActivity(Context context) {
        Intent intent = new Intent(context, MySignUpActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTintColor();
        setContentView(R.layout.activity_compet_group);
        ButterKnife.bind(this);

        init();

        // Assigned before requestDatas, so it exists by the time a response message is sent.
        uiHadler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every message stops the spinner, and since error code 102 has no case, that is
                // all it does.
                recyclerView.setRefreshing(false);
                switch (msg.what) {
                    case 101:
                        ArrayList<X_UserOrder> orders = (ArrayList<X_UserOrder>) msg.getData().getSerializable(HANDLE_GET_DATA_KEY);
                        if (orders != null) {

                            // First pages rebuild the list via setAdapter, while load-more pages
                            // are added after the existing rows.
                            if (msg.arg1 == HANDLE_DATA_TYPE_NO_MORE) {
                                setAdapter(orders);
                            }
                            if (msg.arg1 == HANDLE_DATA_TYPE_LOAD_MORE) {
                                adapter.insertList(orders);
                            }
                            // Fewer rows than a full page ends paging: with a page size of 20, a
                            // batch of 12 disables load-more. Because it runs after setAdapter,
                            // this also overrides its enableLoadmore for a short first page.
                            if (orders.size() < Config.DefaultCount) {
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

        setTitleText(toolbar, getResources().getString(R.string.title_activity_my_sign_up));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adapter = new SignUpListAdapter(this);
        adapter.setAdapterMode(RecyclerViewBaseAdapter.ADAPTER_LOAD_MODE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.enableDefaultSwipeRefresh(true);

        // Moves the spinner's end point 30dp down, in pixels for the screen, which is 45 pixels at
        // density 1.5.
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
                            itemClick((X_UserOrder) itemData);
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
     * Every tapped order opens its details screen, whatever its contents.
     */
    void itemClick(X_UserOrder userOrder) {
        OrderDetailsActivity.goToOrderDetailsActivity(this, userOrder);
    }

    /**
     * Handles first pages only. An empty list shows the empty view without changing the adapter. A
     * non-empty one clears old rows, inserts the new ones, sets the footer progress view,
     * re-enables load-more and attaches the adapter.
     */
    void setAdapter(ArrayList<X_UserOrder> datas) {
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
     * Turns the spinner on, picks the page and requests Config.DefaultCount orders. For example,
     * opening loads page 0, two scrolls to the end load pages 1 and 2, and a pull goes back to
     * page 0.
     */
    void requestDatas() {

        recyclerView.setRefreshing(true);
        if (isLoadMore) {
            page++;
        } else {
            resetDefault();
        }

        final boolean loadMore = isLoadMore;
        UserAPI.getUserRaceOrders(page, Config.DefaultCount, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GlobalKit.debug("getUserRaceOrders=" + response);
                // A null parse result becomes an empty list, so a first load shows the empty view.
                // A load-more appends nothing and, being shorter than any positive page size,
                // stops further paging.
                UserOrderWrapper wrapper = X_UserOrder.initList(response);

                List<X_UserOrder> orders = null;
                if (wrapper != null) {
                    orders = wrapper.getUserOrders();
                } else {
                    GlobalKit.error("getUserRaceOrders , UserOrderWrapper is null ! ");
                    orders = new ArrayList<X_UserOrder>();
                }
                // isLoadMore as it was when the request was sent, so a refresh started meanwhile
                // does not make this page replace the list.
                if (!loadMore) {
                    sendHandleSerializableMessage(HANDLE_GET_DATA_KEY,
                            (ArrayList<X_UserOrder>) orders, 101,
                            HANDLE_DATA_TYPE_NO_MORE);
                } else {
                    sendHandleSerializableMessage(HANDLE_GET_DATA_KEY,
                            (ArrayList<X_UserOrder>) orders, 101,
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
                        MySignUpActivity.this, error);

                // The exception handler shows the server's message; the 102 posted here stops the
                // spinner.
                if (errorMsg != null) {
                    sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, errorMsg.getErrorMsg(), 102);
                } else {
                    sendHandleStringMessage(HANDLE_ERROR_MSG_KEY,
                            MySignUpActivity.this.getResources().getString(R.string.loginFial),
                            102);
                }
            }
        });
    }

    /**
     * Resets only the page index, and old rows are not cleared here.
     */
    private void resetDefault() {
        page = 0;
    }
}
