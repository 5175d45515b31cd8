/*
 * Copies seven views from a layout into the fields of a RealTimeTrackActivity and clears them
 * again; ButterKnife.bind on the activity drives bind, and unbind is its reverse.
 */
package com.bravobex.mobile.android.activity.sport;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.view.CountDownTimerView;

public class RealTimeTrackActivity$$ViewBinder<T extends RealTimeTrackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is set in two steps. findRequiredView looks the id up in source and throws, naming
   * the field, when the id is absent. castView then converts the view to the field's type. A
   * layout missing any of these ids therefore fails at bind time rather than later with a null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.toolbarTitle, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbarTitle, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.fragmentContent, "field 'fragmentContent'");
    target.fragmentContent = finder.castView(view, R.id.fragmentContent, "field 'fragmentContent'");
    view = finder.findRequiredView(source, R.id.gps_num, "field 'gps_num'");
    target.gps_num = finder.castView(view, R.id.gps_num, "field 'gps_num'");
    view = finder.findRequiredView(source, R.id.messageText, "field 'messageText'");
    target.messageText = finder.castView(view, R.id.messageText, "field 'messageText'");
    view = finder.findRequiredView(source, R.id.countDownTimerView, "field 'countDownTimerView'");
    target.countDownTimerView = finder.castView(view, R.id.countDownTimerView, "field 'countDownTimerView'");
  }

  /**
   * Nulls the same seven fields that bind set, so the views can be released along with the layout.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.fragmentContent = null;
    target.gps_num = null;
    target.messageText = null;
    target.countDownTimerView = null;
  }
}
