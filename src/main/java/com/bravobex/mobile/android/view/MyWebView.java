/*
 * WebView set up at construction with JavaScript on and a default WebViewClient, so navigation
 * stays in this view. A chrome client forwards each received page title to the listener.
 */
package com.bravobex.mobile.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that keeps links inside itself and reports each page title.
 */
public class MyWebView extends WebView {

    public interface OnWebViewListener {
        void onReceivedTitle(MyWebView view, String title);
    }

    private OnWebViewListener listener;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient loads clicked links here instead of handing them to another app.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Titles that arrive before a listener is set are dropped.
                if (listener != null) {
                    listener.onReceivedTitle(MyWebView.this, title);
                }
            }
        });
    }

    public void setOnWebViewListener(OnWebViewListener listener) {
        this.listener = listener;
    }
}
