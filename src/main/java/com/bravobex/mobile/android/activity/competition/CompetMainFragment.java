/*
 * Shows a paged list of X_Station entries filtered by one of three state codes, chosen from an
 * expand tab, with pull-to-refresh and load-more. Each refresh, tab change or load-more goes
 * through requestDatas, which advances or resets the shared page counter and asks UserAPI for that
 * page of the current state. The Volley callbacks drop stale replies and post a message to the
 * handler built in onCreate. That handler replaces the adapter contents for page 0 and appends
 * otherwise. onCreateView must bind the views before onActivityCreated configures the list, and
 * onDestroyView unbinds them so that later messages are dropped.
 */
package com.bravobex.mobile.android.activity.competition;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.marshalchen.ultimaterecyclerview.ItemTouchListenerAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.animators.SlideInUpAnimator;
import com.bravobex.android.view.expandview.lib.ExpandView;
import com.bravobex.mobile.android.Config;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.BaseFragment;
import com.bravobex.mobile.android.bean.ErrorMsg;
import com.bravobex.mobile.android.bean.match.X_Station;
import com.bravobex.mobile.android.bean.wrapper.StationWrapper;
import com.bravobex.mobile.android.part.DividerItemDecoration;
import com.bravobex.mobile.android.part.adapter.CompetListAdapter;
import com.bravobex.mobile.android.service.user.UserAPI;
import com.bravobex.mobile.android.util.exception.AppException;

import java.util.ArrayList;

/**
 * 比赛fragment
 */
public class CompetMainFragment extends BaseFragment {

    /**
     * The value getFragmentID returns to identify this fragment.
     */
    public static final String ARG_Fragment_ID = "CompetMainFragment";

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.toolbarTitle)
    TextView toolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.expandTab)
    ExpandView expandTab;
    @Bind(R.id.recyclerView)
    UltimateRecyclerView recyclerView;

    public CompetMainFragment() {
        // Required empty public constructor
    }

    @Override
    public String getFragmentID() {
        return ARG_Fragment_ID;
    }

    /**
     * The argument bundle is attached empty; nothing here reads from it.
     */
    public static CompetMainFragment newInstance() {
        CompetMainFragment fragment = new CompetMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Responses are posted as messages to this handler and applied to the list here. Every
        // message stops the refresh spinner first, whatever its what code; one that comes after
        // onDestroyView has unbound the views is dropped.
        uiHadler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (recyclerView == null) {
                    return;
                }
                recyclerView.setRefreshing(false);
                switch (msg.what) {
                    // station list received
                    case 101:
                        ArrayList<X_Station> datas = (ArrayList<X_Station>) msg.getData().getSerializable(HANDLE_GET_DATA_KEY);
                        if (datas != null) {
                            // arg1 decides replace or append: the response callback sends
                            // HANDLE_DATA_TYPE_NO_MORE for page 0 replies and
                            // HANDLE_DATA_TYPE_LOAD_MORE for later pages.
                            if (msg.arg1 == HANDLE_DATA_TYPE_NO_MORE) {
                                setAdapter(datas);
                            }
                            if (msg.arg1 == HANDLE_DATA_TYPE_LOAD_MORE) {
                                adapter.insertList(datas);
                            }
                            // This also applies to an empty page; setAdapter turns load-more back
                            // on when a non-empty first page arrives.
                            if (datas.size() < Config.DefaultCount) {
                                recyclerView.disableLoadmore();  //  load more数据小于默认数量，表示后面没有数据了
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compet_main, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before the click listener below, which reads item data from it.
        adapter = new CompetListAdapter(getActivity());
        adapter.setAdapterMode(CompetListAdapter.ADAPTER_LOAD_MODE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new SlideInUpAnimator());
        recyclerView.getItemAnimator().setAddDuration(500);
        recyclerView.getItemAnimator().setRemoveDuration(500);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        recyclerView.setHasFixedSize(true);

        recyclerView.setEmptyView(R.layout.layout_empty_view);

        // enable the swipe to refresh feature
        recyclerView.enableDefaultSwipeRefresh(true);

        // The spinner's end offset is 30dp converted to pixels, for example 60 px on a screen of
        // density 2.0.
        recyclerView.mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
        // The spinner shows at once; the handler hides it when the first message arrives.
        recyclerView.mSwipeRefreshLayout.setRefreshing(true);

        // adapter click
        ItemTouchListenerAdapter itemTouchListenerAdapter = new ItemTouchListenerAdapter(recyclerView.mRecyclerView,
                new ItemTouchListenerAdapter.RecyclerViewOnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent, View clickedView, int position) {
                        GlobalKit.debug("onItemClick -- > " + position);
                        // Only a position with non-null data is cast to X_Station and opened.
                        Object data = adapter.getItemData(position);
                        if (data != null) {
                            itemClick((X_Station) data);
                        }
                    }

                    @Override
                    public void onItemLongClick(RecyclerView parent, View clickedView, int position) {
                    }
                });
        recyclerView.mRecyclerView.addOnItemTouchListener(itemTouchListenerAdapter);

        // refresh
        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the current state from page 0.
                isLoadMore = false;
                requestDatas(currentState);
            }
        });

        // load more
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {

            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // requestDatas increments page because isLoadMore is true.
                isLoadMore = true;
                requestDatas(currentState);
            }
        });

        expandTab.setOnExpandViewListener(new ExpandView.OnExpandViewListener() {

            @Override
            public void onClick(ExpandView expandView) {

            }

            @Override
            public void onSelect(String text, int position) {
                GlobalKit.debug("onSelect =" + text + ";position=" + position);
                resetDefault();
                isLoadMore = false;
                // The tab position indexes expandTextIdArray, so position 1 selects state 8.
                currentState = expandTextIdArray[position];
                requestDatas(currentState);
            }
        });
        expandTab.setValue(expandTextArray);
    }

    /**
     * Labels and state codes are parallel arrays: label i selects code i, so both must keep the
     * same order and length.
     */
    String[] expandTextArray = {"报名中", "比赛中", "已结束"};
    int[] expandTextIdArray = {7, 8, 16};
    private int page = 0;
    private boolean isLoadMore = false;
    /**
     * The list starts on the first tab's code, 7.
     */
    private int currentState = expandTextIdArray[0];

    /**
     * Station state 1, 2 or 4 opens the details screen, and 8 or 16 opens the group screen with
     * "DEFAULT". Any other state, such as 7, does nothing.
     */
    void itemClick(X_Station data) {

        int state = data.getState();
        if (state == 1
                || state == 2
                || state == 4) {
            CompetDetailsActivity.goToCompetDetailsActivity(getActivity(), data);
        }
        if (state == 8) {
            CompetGroupActivity.goToCompetGroupActivity(getActivity(), data, "DEFAULT");
        }
        if (state == 16) {
            CompetGroupActivity.goToCompetGroupActivity(getActivity(), data, "DEFAULT");
        }
    }

    CompetListAdapter adapter;

    /**
     * Called for each page 0 reply. An empty list clears the adapter and shows the empty view.
     * Otherwise the contents are replaced, the progress footer is installed and load-more is
     * re-enabled.
     */
    void setAdapter(ArrayList<X_Station> datas) {
        GlobalKit.debug("setAdapter -- datas -- >> " + datas);
        if(datas.isEmpty()){
            adapter.clear();
            recyclerView.setAdapter(adapter);
            showEmptyLayout();
        }else{
            adapter.clear();
            adapter.insertList(datas);
            adapter.setCustomLoadMoreView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_custom_bottom_progressbar, null));
            recyclerView.enableLoadmore();
            recyclerView.setAdapter(adapter);
            goneEmptyLayout();
        }
    }

    void showEmptyLayout(){
        recyclerView.showEmptyView();
    }

    void goneEmptyLayout(){
        recyclerView.hideEmptyView();
    }

    /**
     * The page is fixed into sentPage before the call. For example, after pages 0 to 2 a load-more
     * sends page 3. If a refresh resets page to 0 before that reply arrives, sentPage 3 > 0 and
     * the reply is discarded.
     */
    void requestDatas(final int state){
        recyclerView.setRefreshing(true);
        if (isLoadMore) {
            page++;
        } else {
            resetDefault();
        }
        final int sentPage = page;

        UserAPI.requestCompetDatas(state, page, Config.DefaultCount, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GlobalKit.debug("requestCompetDatas=" + response);
                // A null wrapper is treated as an empty list, so a first page then clears the list
                // and shows the empty view.
                StationWrapper stationWrapper = X_Station.initList(response);
                ArrayList<X_Station> datas = null;
                if(stationWrapper!=null){
                    datas = (ArrayList<X_Station>) stationWrapper.getStations();
                }else{
                    GlobalKit.error("requestCompetDatas , StationWrapper is null ! ");
                    datas = new ArrayList<>();
                }
                // A reply for another tab, or a load-more that a first page has since overtaken, is
                // dropped. The request's own page tells the handler whether to replace (page 0) or
                // append.
                if (state != currentState || sentPage > page) {
                    return;
                }
                if (sentPage == 0) {
                    sendHandleSerializableMessage(HANDLE_GET_DATA_KEY, datas, 101, HANDLE_DATA_TYPE_NO_MORE);
                } else {
                    sendHandleSerializableMessage(HANDLE_GET_DATA_KEY, datas, 101, HANDLE_DATA_TYPE_LOAD_MORE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalKit.volleyError(error);
                // A failed load-more gives its page back, so the next load-more asks for it again.
                if (state == currentState && sentPage == page && sentPage > 0) {
                    page--;
                }
                // Either way a message reaches the handler, which stops the spinner.
                ErrorMsg msg = AppException.getInstance().handleException(getActivity(), error);
                // Code 102 has no case in the handler, so it only stops the spinner. When
                // handleException returns null, the text of R.string.loginFial is sent instead.
                if (msg != null) {
                    sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, msg.getErrorMsg(), 102);
                } else {
                    sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, getResources().getString(R.string.loginFial), 102);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the handler checks recyclerView against null for this reason.
        ButterKnife.unbind(this);
    }

    /**
     * Only the page counter is reset; the caller sets isLoadMore and currentState itself.
     */
    private void resetDefault() {
        page = 0;
    }
}
