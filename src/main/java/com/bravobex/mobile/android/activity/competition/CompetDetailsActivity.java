/*
 * Shows a competition station's enrollment page in a web view and lets the user share the station.
 * The station arrives as a Serializable intent extra. onCreate binds the views, sets up the
 * toolbar and then runs WebViewTask, which copies the app's session cookie into the web view's
 * cookie store. When that task finishes, loadHtml builds the page URL from the match id, the
 * station id and the user's access token. loadHtml also stores the share link in S_URL, which the
 * share board callback later sends as its target URL.
 */
package com.bravobex.mobile.android.activity.competition;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.bravobex.mobile.android.Config;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.activity.BaseActivity;
import com.bravobex.mobile.android.bean.match.X_Match;
import com.bravobex.mobile.android.bean.match.X_Station;
import com.bravobex.mobile.android.part.Cookie;
import com.bravobex.mobile.android.view.MyToast;
import com.bravobex.mobile.android.view.MyWebView;

public class CompetDetailsActivity extends BaseActivity {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.toolbarTitle)
    TextView toolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.webView)
    MyWebView webView;
    X_Station station;
    /**
     * Base of both the shared link and the loaded page. loadHtml appends /matchId/stationId to it,
     * and adds the access token only for the page.
     */
    private static String SHARE_URL = "https://enroll.sportsreg.example/baoming/intro";
    /**
     * Share link used by shareBoardlistener. It keeps its initial value until loadHtml runs with a
     * non-null match.
     */
    private String S_URL="";

    /**
     * onCreate reads the station back under the same "INTENT_DATA" key.
     */
    public static void goToCompetDetailsActivity(Context mContext, X_Station station) {

        Intent intent = new Intent(mContext, CompetDetailsActivity.class);
        intent.putExtra("INTENT_DATA", station);
        mContext.startActivity(intent);
    }

    /**
     * Runs once from onCreate to put the session cookie in place before the page is requested.
     * onPostExecute runs on the UI thread and is what calls loadHtml, so the page loads only after
     * the cookie step is done.
     */
    private class WebViewTask extends AsyncTask<Void, Void, Boolean> {

        CookieManager cookieManager;
        String sessionCookie;
        @Override
        protected void onPreExecute() {
            // Creates the sync manager that doInBackground later reaches through
            // getInstance().sync().
            CookieSyncManager.createInstance(CompetDetailsActivity.this);
            cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            // The app-wide cookie is read on the UI thread. If its value is null, doInBackground
            // sets no cookie.
            Cookie cookie = GlobalKit.getInstance().getAppCookie();
            sessionCookie = cookie.getValue();
            if (sessionCookie != null) {
                cookieManager.removeSessionCookie();
            }

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... param) {

            GlobalKit.debug("sessionCookie="+(sessionCookie != null ? "<set>" : null));
            if (sessionCookie != null) {
                // Scopes the session cookie to the server's /portal path, then syncs so the web
                // view can send it.
                cookieManager.setCookie(Config.SERVER + "/portal", sessionCookie);
                CookieSyncManager.getInstance().sync();
            }
            // Short pause after the sync, before onPostExecute loads the page.
            SystemClock.sleep(100);

            // onPostExecute ignores this result.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            loadHtml();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before loadHtml and the share callback, because both call
        // station.getMatch().
        station = (X_Station) getIntent().getSerializableExtra("INTENT_DATA");

        setContentView(R.layout.activity_compet_details);
        ButterKnife.bind(this);

        init();
        // The page loads when this task finishes, not here.
        new WebViewTask().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK so a share flow that returns to this screen
        // can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Platforms offered on the share board opened from the menu.
     */
    final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
            {
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
            };

    @Override
    public boolean onCreateOptionsMenu (Menu menu){
        getMenuInflater().inflate(R.menu.share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share item opens a board limited to displaylist. Picking a platform calls
        // shareBoardlistener, which builds the actual share from the station.
        if (item.getItemId() == R.id.action_share) {
            UMImage image = new UMImage(CompetDetailsActivity.this, "http://www.umeng.com/images/pic/social/integrated_3.png");
            new ShareAction(CompetDetailsActivity.this).setDisplayList(displaylist)
                    .withText( "呵呵" )
                    .withTitle("title")
                    .withTargetUrl("http://www.baidu.com")
                    .withMedia(image)
                    .setListenerList(testmulListener, testmulListener, testmulListener)
                    .setShareboardclickCallback(shareBoardlistener)
                    .open();
        } else {
            // Other items, such as up navigation, go to the default handling.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Toasts the platform followed by the success, failure or cancel string. It fills all three
     * listener slots of the menu's share action.
     */
    private UMShareListener testmulListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(CompetDetailsActivity.this,platform + getResources().getString(R.string.shareSucceed), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(CompetDetailsActivity.this,platform + getResources().getString(R.string.shareFaild), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(CompetDetailsActivity.this,platform + getResources().getString(R.string.shareCancle), Toast.LENGTH_SHORT).show();

        }
    };

    private ShareBoardlistener  shareBoardlistener= new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // With a match, the text starts with the match name and the image is the match icon.
            // Without one, a fixed label and the bundled share icon are used. For example, match
            // "A" and station "B" give the text "A | B".
            UMImage image=null;
            String infor = "赛事名";
            X_Match match = station.getMatch();
            if (match != null){
                infor = match.getName();
                image =new UMImage(CompetDetailsActivity.this, match.getIcon());
            }else {
                image = new UMImage(CompetDetailsActivity.this, R.drawable.ico_share);
            }

            // Shares straight to the chosen platform with S_URL as the link. Results report
            // through umShareListener.
            new ShareAction(CompetDetailsActivity.this).setPlatform(share_media)
                    .setCallback(umShareListener)
                    .withText(infor+" | "+station.getName())
                    .withMedia(image)
                    .withTitle("Xrace新赛事报名开始啦")
                    .withTargetUrl(S_URL)
                    .share();
        }
    };


    /**
     * Shows the same toasts as testmulListener, for the direct share made from the share board.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(CompetDetailsActivity.this,platform + getResources().getString(R.string.shareSucceed), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(CompetDetailsActivity.this,platform + getResources().getString(R.string.shareFaild), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(CompetDetailsActivity.this,platform + getResources().getString(R.string.shareCancle), Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Makes the toolbar the action bar, with an up arrow that acts as back. Once the web page's
     * title is received, it replaces the toolbar title.
     */
    private void init() {

        setTitleText(toolbar, getResources().getString(R.string.title_activity_compet_details));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView.setOnWebViewListener(new MyWebView.OnWebViewListener() {
            @Override
            public void onReceivedTitle(MyWebView view, String title) {
                setTitle(title);
            }
        });
    }

    /**
     * Example: with match id 7 and station id 12, the shared link is SHARE_URL + "/7/12", and the
     * page URL adds "/" plus the access token. Without a match, nothing loads and an error toast
     * is shown.
     */
    private void loadHtml() {
        X_Match match = station.getMatch();
        if (match != null){
            S_URL = SHARE_URL+"/"+match.getId()+"/"+station.getId();
            String pageUrl = S_URL + "/" +
                    BravobexApplication.getInstance().getUserToken().getAccessToken();
            webView.loadUrl(pageUrl);
        }else {
            MyToast.makeText(this, MyToast.TYPE_ERROR, "页面载入错误", MyToast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends the page title to the toolbar through setTitleText.
     */
    private void setTitle(String title) {
        setTitleText(toolbar, title);
    }
}
