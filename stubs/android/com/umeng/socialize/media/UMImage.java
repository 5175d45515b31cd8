/* Stand-in for Umeng social's UMImage (no registry serves it): an image to share (from a URL or a drawable); nothing is shared here. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int drawableRes) {
    }
}
