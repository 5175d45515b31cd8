/*
 * Shows the user's trail records as a paged, pull-to-refresh list and opens a detail screen for a
 * tapped entry. The refresh and load-more listeners both call requestDatas. It uses the shared
 * isLoadMore flag to either reset page to 0 or advance it, then asks UserAPI for one page of
 * Config.DefaultCount items. The response goes as a message with code 101 to the handler built in
 * onCreate. That handler replaces the adapter contents for a fresh load or appends for a
 * load-more, and stops further loading when a page comes back short.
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
import com.bravobex.mobile.android.bean.user.X_UserTrail;
import com.bravobex.mobile.android.bean.wrapper.UserTrailWrapper;
import com.bravobex.mobile.android.part.DividerItemDecoration;
import com.bravobex.mobile.android.part.adapter.TrackListAdapter;
import com.bravobex.mobile.android.part.adapter.RecyclerViewBaseAdapter;
import com.bravobex.mobile.android.service.user.UserAPI;
import com.bravobex.mobile.android.util.exception.AppException;

import java.util.ArrayList;

public class MyTrackActivity extends BaseActivity {

    @Bind(R.id.recyclerView)
    UltimateRecyclerView recyclerView;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.toolbarTitle)
    TextView toolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.noRank)
    TextView noRank;

    /**
     * Created once in init and reused; setAdapter clears and refills it rather than replacing it.
     */
    TrackListAdapter adapter;

    /**
     * Zero-based page index sent to the server; it is reset to 0 on each fresh load and
     * incremented by one per load-more, so three load-mores after a refresh request pages 1, 2 and
     * 3.
     */
    private int page=0;
    /**
     * Set by whichever listener started the request, and read twice: before the call to pick the
     * page, and again when the response arrives to choose append or replace.
     */
    private boolean isLoadMore=false;

    public static void goToMyTrackActivity(Context context) {
        Intent intent = new Intent(context, MyTrackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTintColor();
        setContentView(R.layout.activity_my_track);
        // Binding has to come before init, which uses toolbar and recyclerView.
        ButterKnife.bind(this);
        init();
        // The handler is assigned before requestDatas so it exists before the first request is
        // sent; every message it handles stops the refresh spinner first.
        uiHadler = new Handler() {
            public void handleMessage(Message msg) {
                recyclerView.setRefreshing(false);
                switch (msg.what) {
                    case 101:
                        ArrayList<X_UserTrail> datas = (ArrayList<X_UserTrail>) msg.getData().getSerializable(HANDLE_GET_DATA_KEY);
                        if(datas != null){
                            noRank.setVisibility(View.GONE);
                            // arg1 carries the load type chosen in requestDatas: a fresh load
                            // replaces the list through setAdapter, and a load-more appends to the
                            // existing adapter.
                            if (msg.arg1 == HANDLE_DATA_TYPE_NO_MORE) {
                                setAdapter(datas);
                            }
                            if (msg.arg1 == HANDLE_DATA_TYPE_LOAD_MORE) {
                                adapter.insertList(datas);
                            }
                            // A page shorter than Config.DefaultCount is taken as the last one. A
                            // full page leaves load-more on, so a final page of exactly that size
                            // leads to one more request, and its empty or short result turns
                            // load-more off.
                            if(datas.size()< Config.DefaultCount){
                                recyclerView.disableLoadmore();
                            }
                        }else {
                            showEmptyLayout();
                            noRank.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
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

    private void init(){
        setTitleText(toolbar, getResources().getString(R.string.myTrack));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        adapter=new TrackListAdapter(this);
        adapter.setAdapterMode(RecyclerViewBaseAdapter.ADAPTER_LOAD_MODE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);

        recyclerView.enableDefaultSwipeRefresh(true);
        // Pushes the refresh indicator 30 dp down, converted to pixels for the screen density, and
        // starts it spinning until the first response is handled.
        recyclerView.mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
        recyclerView.mSwipeRefreshLayout.setRefreshing(true);

        ItemTouchListenerAdapter itemTouchListener=new ItemTouchListenerAdapter(recyclerView.mRecyclerView,new ItemTouchListenerAdapter.RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View clickedView, int position) {
                GlobalKit.debug("onItemClick -- > "+position);
                // Positions for which the adapter returns no data are ignored; any other item is
                // treated as an X_UserTrail and opened.
                Object obj=adapter.getItemData(position);
                if(obj!=null){
                    itemClick((X_UserTrail)obj);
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
                // A pull-to-refresh always restarts from page 0, through resetDefault.
                isLoadMore=false;
                requestDatas();
            }
        });

        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                isLoadMore=true;
                requestDatas();
            }
        });
    }

    void itemClick(X_UserTrail trail){
        TrackDetailsActivity.goToTrackDetailsActivity(this,trail);
    }

    /**
     * Reached only for fresh loads. An empty list shows the empty view and the noRank text.
     * Otherwise the adapter is cleared, refilled, given its footer view and reattached, and
     * load-more is turned back on in case an earlier short page had turned it off.
     */
    void setAdapter(ArrayList<X_UserTrail> datas){
        GlobalKit.debug("setAdapter -- datas -- >> "+datas);
        if(datas.isEmpty()){
            showEmptyLayout();
            noRank.setVisibility(View.VISIBLE);
        }else{
            noRank.setVisibility(View.GONE);
            adapter.clear();
            adapter.insertList(datas);
            adapter.setCustomLoadMoreView(LayoutInflater.from(this).inflate(R.layout.layout_custom_bottom_progressbar, null));
            recyclerView.enableLoadmore();
            recyclerView.setAdapter(adapter);
        }
    }

    void showEmptyLayout(){
        recyclerView.showEmptyView();
    }

    void requestDatas(){
        recyclerView.setRefreshing(true);
        // The page counter changes before the request is built, so the value sent is already the
        // new page.
        if(isLoadMore){
            page+=1;
        }else{
            resetDefault();
        }
        UserAPI.getUserTrails(page, Config.DefaultCount, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GlobalKit.debug("getUserRaceOrders="+response);
                // When parsing yields no wrapper, the callback shows a toast and still sends an
                // empty list, so the handler stops the spinner and a fresh load shows the empty
                // state.
                UserTrailWrapper wrapper= X_UserTrail.initList(response);
                ArrayList<X_UserTrail> datas;
                if(wrapper!=null){
                    datas=(ArrayList)wrapper.getUserTrails();
                }else{
                    GlobalKit.error("getUserTrails , UserTrailWrapper is null ! ");
                    datas=new ArrayList<>();
                    Toast.makeText(MyTrackActivity.this, getResources().getString(R.string.emptyText),Toast.LENGTH_SHORT).show();
                }
                // Both cases use message code 101; only arg1 tells the handler whether to replace
                // or append.
                if(!isLoadMore){
                    sendHandleSerializableMessage(HANDLE_GET_DATA_KEY,datas,101,HANDLE_DATA_TYPE_NO_MORE);
                }
                else{
                    sendHandleSerializableMessage(HANDLE_GET_DATA_KEY,datas,101,HANDLE_DATA_TYPE_LOAD_MORE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalKit.volleyError(error);
                // AppException turns the failure into an ErrorMsg; when that is null a fixed
                // resource string is sent instead, both with message code 102.
                ErrorMsg errorMsg= AppException.getInstance().handleException(MyTrackActivity.this,error);
                if(errorMsg!=null){
                    sendHandleStringMessage(HANDLE_ERROR_MSG_KEY,errorMsg.getErrorMsg(),102);
                }else{
                    sendHandleStringMessage(HANDLE_ERROR_MSG_KEY,getResources().getString(R.string.loginFial),102);
                }
            }
        });
    }

    private void resetDefault(){
        page=0;
    }

}
