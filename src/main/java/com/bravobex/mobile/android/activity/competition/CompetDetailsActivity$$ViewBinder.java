/*
 * Binds CompetDetailsActivity's four view fields to the views with the matching ids in its layout,
 * and clears them again on unbind.
 */
package com.bravobex.mobile.android.activity.competition;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.view.MyWebView;

public class CompetDetailsActivity$$ViewBinder<T extends CompetDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, so binding fails on a layout that lacks any of these ids.
   * The found view is then cast to the type of the field it fills.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.toolbarTitle, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbarTitle, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  /**
   * Sets every field that bind filled back to null, so the activity no longer refers to its views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.webView = null;
  }
}
