/*
 * Lists one user's UserCpKpi entries for one race in a recycler view. newInstance stores the race
 * and KPIs as arguments, onCreate reads them back and sets up uiHadler, onCreateView binds the
 * views and shows the refresh spinner, and onActivityCreated fires the KPI request. The Volley
 * response is sent to uiHadler as message 101 with the list, and errors as 102; the handler stops
 * the spinner for either and, for 101, refills kpis and hands it to the adapter. onDestroyView
 * unbinds the views, and the handler's null check drops results that arrive afterwards.
 */
package com.bravobex.mobile.android.activity.competition;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.BaseFragment;
import com.bravobex.mobile.android.bean.ErrorMsg;
import com.bravobex.mobile.android.bean.GsonService;
import com.bravobex.mobile.android.bean.match.UserCpKpi;
import com.bravobex.mobile.android.bean.match.X_Race;
import com.bravobex.mobile.android.bean.user.X_UserPKpis;
import com.bravobex.mobile.android.bean.wrapper.UserCpKpiWrapper;
import com.bravobex.mobile.android.part.DividerItemDecoration;
import com.bravobex.mobile.android.part.adapter.CpKpiListAdapter;
import com.bravobex.mobile.android.service.user.UserAPI;
import com.bravobex.mobile.android.util.exception.AppException;

import java.util.ArrayList;

/**
 * 实时KPIs  fragment
 */
public class RealTimeKpisFragment extends BaseFragment{

    @Bind(R.id.recyclerView)
    UltimateRecyclerView recyclerView;
    @Bind(R.id.noData)
    TextView noData;

    /**
     * Built in init with the race each time the view is created, then reattached by every
     * setAdapter call.
     */
    CpKpiListAdapter adapter;

    private static final String ARG_RACE = "param1";
    private static final String ARG_KPIS = "param2";

    public static final String ARG_Fragment_ID = "RealTimeKpisFragment";
    private X_Race race;
    private X_UserPKpis pKpis;

    /**
     * Backing list handed to the adapter; it lives as long as the fragment, across view
     * recreation.
     */
    ArrayList<UserCpKpi> kpis = new ArrayList<UserCpKpi>();


    @Override
    public String getFragmentID() {
        return ARG_Fragment_ID;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param race Parameter 1.
     * @param pKpis Parameter 2.
     * @return A new instance of fragment RealTimeKpisFragment.
     */
    public static RealTimeKpisFragment newInstance(X_Race race, X_UserPKpis pKpis) {
        // Both objects go into the arguments bundle so a recreated fragment still has them;
        // onCreate reads them back under the same keys.
        RealTimeKpisFragment fragment = new RealTimeKpisFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_RACE, race);
        args.putSerializable(ARG_KPIS, pKpis);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A public no-argument constructor is needed because the framework recreates fragments by
     * reflection; data goes in through newInstance.
     */
    public RealTimeKpisFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments race and pKpis stay null, and onActivityCreated then fails on pKpis.
        if (getArguments() != null) {
            race = (X_Race) getArguments().getSerializable(ARG_RACE);
            pKpis = (X_UserPKpis) getArguments().getSerializable(ARG_KPIS);
        }

        // Refreshing and swipe-refresh are turned off on any message, even ones this switch does
        // not handle; one that comes after onDestroyView has unbound the views is dropped.
        uiHadler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (recyclerView == null) {
                    return;
                }
                recyclerView.setRefreshing(false);
                recyclerView.enableDefaultSwipeRefresh(false);
                switch (msg.what) {
                    case 101:
                        Bundle bundle = msg.getData();
                        ArrayList<UserCpKpi> cpKpis = (ArrayList<UserCpKpi>) bundle.getSerializable(HANDLE_GET_DATA_KEY);
                        // An empty or null result still appends a blank UserCpKpi, so the list
                        // shows one row instead of nothing. Each load replaces what an earlier
                        // one (before the view was recreated) left in kpis.
                        kpis.clear();
                        if (cpKpis == null || cpKpis.isEmpty()) {
                            kpis.add(getEmptyData());
                            setAdapter();
                        } else {
                            kpis.addAll(cpKpis);
                            setAdapter();
                        }
                            break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_real_time_kpis2, container, false);
        // Binding must come before init, which configures the bound recyclerView.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls recyclerView and noData, which is what the handler's null check relies
        // on.
        ButterKnife.unbind(this);
    }

    private void init(){
        // The adapter is built before any data arrives and is filled later in setAdapter.
        adapter = new CpKpiListAdapter(getActivity(), race);
        adapter.setAdapterMode(CpKpiListAdapter.ADAPTER_NO_MODE);
        recyclerView.setLayoutManager(new LinearLayoutManager(
                getActivity())); // layout manager
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), LinearLayoutManager.VERTICAL));
        // Fixed size tells the recycler view that item changes never alter its own size, so it
        // skips re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.enableDefaultSwipeRefresh(true);
        // The spinner is pushed down by 30 dp converted to pixels for the screen density; at
        // density 2.0 that is 60 px.
        recyclerView.mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
                        .getDisplayMetrics()));
        // The spinner shows from the start and is cleared by the handler when the first message
        // arrives.
        recyclerView.mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires race and pKpis from the arguments; this is the fragment's only KPI request.
        getRaceUserCpKpis(pKpis.getUserId(), race.getId());
    }

    /**
     * 设置listAdapter
     */
    void setAdapter(){
        GlobalKit.debug("kpis=" + kpis);
        // The adapter is reattached and handed the whole kpis list on every load.
        recyclerView.setAdapter(adapter);
        adapter.addArrayList(kpis);
        goneEmptyLayout();
    }

    private void insertDatas(ArrayList<UserCpKpi> datas) {
        if(!datas.isEmpty()){
            adapter.clear();
            adapter.insertList(datas);
        }else {
            showEmptyLayout();
        }
    }

    /**
     * 没有数据时，显示
     */
    void showEmptyLayout(){
        showHintToast(getResources().getString(R.string.noKpisData));
    }

    void goneEmptyLayout(){

    }

    /**
     * The method takes userId first but UserAPI.getRaceUserCpKpis takes raceId first.
     */
    private void getRaceUserCpKpis(String userId, String raceId) {
        recyclerView.setRefreshing(true);
        UserAPI.getRaceUserCpKpis(raceId, userId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GlobalKit.debug("getRaceUserCpKpis=" + response);
                ArrayList<UserCpKpi> userCpKpis;
                // If the JSON does not parse into a wrapper, an empty list is sent, which the
                // handler turns into one blank row.
                UserCpKpiWrapper mUserCpKpiWrapper = GsonService.parseJson(response,
                        UserCpKpiWrapper.class);
                if (mUserCpKpiWrapper != null) {

                    userCpKpis = (ArrayList<UserCpKpi>) mUserCpKpiWrapper.getUserCpKpis();
                } else {
                    GlobalKit.error("getRaceUserCpKpis , UserCpKpiWrapper is null ! ");
                    userCpKpis = new ArrayList<>();
                }
                sendHandleSerializableMessage(HANDLE_GET_DATA_KEY,
                        userCpKpis,
                        101,
                        HANDLE_DATA_TYPE_NO_MORE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalKit.volleyError(error);
                // AppException supplies the message text when it can; otherwise the loginFial
                // string is used.
                ErrorMsg msg = AppException.getInstance().handleException(getActivity(),
                        error);
                // Either way the handler gets a message 102, which stops the spinner.
                if (msg != null) {
                    sendHandleStringMessage(HANDLE_ERROR_MSG_KEY, msg.getErrorMsg(), 102);
                } else {
                    sendHandleStringMessage(HANDLE_ERROR_MSG_KEY,
                            getResources().getString(R.string.loginFial), 102);
                }
            }
        });
    }

    UserCpKpi getEmptyData(){
        return new UserCpKpi();
    }
}
