/*
 * Shows a web page, whose address comes from newInstance, in a web view and sends the app's
 * session cookie with it. onCreate copies the URL into the static htmlURL, which every instance
 * shares. onCreateView binds the view, loads the page once, then starts WebViewTask. That task
 * clears session cookies, stores the app cookie for the server path in the background, and when
 * done loads the page a second time so the request carries the cookie.
 */
package com.bravobex.mobile.android.activity.competition;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bravobex.mobile.android.Config;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.activity.BaseFragment;
import com.bravobex.mobile.android.bean.match.X_Race;
import com.bravobex.mobile.android.bean.user.X_UserPKpis;
import com.bravobex.mobile.android.part.Cookie;
import com.bravobex.mobile.android.view.MyWebView;

public class RealTimeTrackFragment extends BaseFragment {

    public static final String ARG_Fragment_ID = "RealTimeTrackFragment";

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_HTML_URL = "param3";


    @Bind(R.id.webView)
    MyWebView webView;

    private X_Race race;
    private X_UserPKpis pKpis;
    /**
     * Static, so a later instance's onCreate replaces the URL that all instances load.
     */
    private static String htmlURL;

    private static String SHARE_URL = "http://register.app.example/";

    @Override
    public String getFragmentID() {
        return ARG_Fragment_ID;
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param url URL of the page to show.
     * @return A new instance of fragment RealTimeTrackFragment.
     */
    public static RealTimeTrackFragment newInstance(String url) {
        RealTimeTrackFragment fragment = new RealTimeTrackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HTML_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public RealTimeTrackFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            htmlURL = getArguments().getString(ARG_HTML_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_real_time_track, container, false);
        ButterKnife.bind(this, view);

        loadHtml();

        WebViewTask task = new WebViewTask();
        task.execute();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);
    }

    /**
     * Does nothing when no URL was passed. webView must be bound, which both callers ensure:
     * onCreateView calls this after binding, and onPostExecute checks for null first.
     */
    private void loadHtml() {

        if(htmlURL != null) {
            showProgressBar();
            webView.loadUrl(htmlURL);
            hindProgressBar();
        }

    }


    /**
     * Runs in AsyncTask order: onPreExecute on the UI thread, doInBackground off it, then
     * onPostExecute back on the UI thread. onPostExecute does not read the Boolean result.
     */
    private class WebViewTask extends AsyncTask<Void, Void, Boolean>
    {

        String sessionCookie;
        CookieManager cookieManager;

        @Override
        protected void onPreExecute() {
            // 同步cookie
            CookieSyncManager.createInstance(getActivity());
            // Session cookies are cleared before the app cookie is set, so an earlier session is
            // not sent with the page.
            cookieManager = CookieManager.getInstance();

            //设置是否允许接受COOKIE
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();

            // The cookie value is read here on the UI thread; doInBackground only stores it.
            Cookie cookie = GlobalKit.getInstance().getAppCookie();
            sessionCookie = cookie.getValue();
            if(sessionCookie != null) {
                cookieManager.removeSessionCookie();
            }

            super.onPreExecute();
        }


        @Override
        protected Boolean doInBackground(Void... param) {

            GlobalKit.debug("sessionCookie present=" + (sessionCookie != null));
            if(sessionCookie != null) {
                // The cookie is scoped to Config.SERVER plus /bravobex, so only pages under that
                // path receive it; sync writes it to persistent cookie storage.
                cookieManager.setCookie(Config.SERVER + "/bravobex", sessionCookie);
                CookieSyncManager.getInstance().sync( );
            }

            // A short pause before onPostExecute loads the page again.
            SystemClock.sleep(100);
            return false;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            // The view may be gone (onDestroyView unbinds webView) by the time the cookie is set.
            if (webView != null) {
                loadHtml();
            }
        }
    }

}
