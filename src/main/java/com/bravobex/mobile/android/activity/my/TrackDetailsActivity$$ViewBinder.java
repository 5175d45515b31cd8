/*
 * Binds the nine view fields of TrackDetailsActivity to their layout views and clears them again.
 * bind is run with the activity and its content view after setContentView, and unbind drops every
 * reference it set.
 */
package com.bravobex.mobile.android.activity.my;

import android.view.View;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class TrackDetailsActivity$$ViewBinder<T extends com.bravobex.mobile.android.activity.my.TrackDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by its id with findRequiredView, which fails at once if the layout
   * lacks that id, and castView then casts it to the field's declared type. The text names the
   * field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup before its result is cast and stored.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.toolbarTitle, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbarTitle, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.speed, "field 'speed'");
    target.speed = finder.castView(view, R.id.speed, "field 'speed'");
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.text_speed, "field 'text_speed'");
    target.text_speed = finder.castView(view, R.id.text_speed, "field 'text_speed'");
    view = finder.findRequiredView(source, R.id.bmapView, "field 'bmapView'");
    target.bmapView = finder.castView(view, R.id.bmapView, "field 'bmapView'");
    view = finder.findRequiredView(source, R.id.heights, "field 'heights'");
    target.heights = finder.castView(view, R.id.heights, "field 'heights'");
  }

  /**
   * Nulls the same nine fields that bind set, so the activity no longer holds its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.speed = null;
    target.distance = null;
    target.time = null;
    target.text_speed = null;
    target.bmapView = null;
    target.heights = null;
  }
}
