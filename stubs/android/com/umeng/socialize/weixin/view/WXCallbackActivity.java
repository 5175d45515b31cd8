/* Stand-in for Umeng social's WeChat callback activity (no registry serves it): a plain Activity (no WeChat here). */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
