/*
 * Connects RealTimeTrackFragment's webView field to the R.id.webView view when ButterKnife.bind
 * runs in onCreateView, and clears it in unbind so onPostExecute can tell the view is gone.
 */
package com.bravobex.mobile.android.activity.competition;

import android.view.View;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.view.MyWebView;

public class RealTimeTrackFragment$$ViewBinder<T extends RealTimeTrackFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
