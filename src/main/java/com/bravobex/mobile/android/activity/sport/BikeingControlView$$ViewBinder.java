/*
 * Fills the view fields of a BikeingControlView from the views found under source, and clears them
 * again. bind looks up each id as a required view, so ButterKnife fails with an error naming the
 * field when that id is absent, then casts the view to the field's type. The two dividers are
 * plain View fields and take the lookup result without a cast. unbind sets the same eleven fields
 * back to null.
 */
package com.bravobex.mobile.android.activity.sport;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class BikeingControlView$$ViewBinder<T extends BikeingControlView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only describes the field in that error message.
    view = finder.findRequiredView(source, R.id.speed, "field 'speed'");
    target.speed = finder.castView(view, R.id.speed, "field 'speed'");
    view = finder.findRequiredView(source, R.id.totalTime, "field 'totalTime'");
    target.totalTime = finder.castView(view, R.id.totalTime, "field 'totalTime'");
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.heights, "field 'heights'");
    target.heights = finder.castView(view, R.id.heights, "field 'heights'");
    view = finder.findRequiredView(source, R.id.ll_distance, "field 'll_distance'");
    target.ll_distance = finder.castView(view, R.id.ll_distance, "field 'll_distance'");
    view = finder.findRequiredView(source, R.id.ll_speed, "field 'll_speed'");
    target.ll_speed = finder.castView(view, R.id.ll_speed, "field 'll_speed'");
    view = finder.findRequiredView(source, R.id.ll_totalTime, "field 'll_totalTime'");
    target.ll_totalTime = finder.castView(view, R.id.ll_totalTime, "field 'll_totalTime'");
    view = finder.findRequiredView(source, R.id.ll_heights, "field 'll_heights'");
    target.ll_heights = finder.castView(view, R.id.ll_heights, "field 'll_heights'");
    view = finder.findRequiredView(source, R.id.kpiLayout, "field 'kpiLayout'");
    target.kpiLayout = finder.castView(view, R.id.kpiLayout, "field 'kpiLayout'");
    view = finder.findRequiredView(source, R.id.divider_right, "field 'divider_right'");
    target.divider_right = view;
    view = finder.findRequiredView(source, R.id.divider_left, "field 'divider_left'");
    target.divider_left = view;
  }

  /**
   * After this the fields are null, so setKpiData or setTimer would reach null views until the
   * fields are bound again.
   */
  @Override public void unbind(T target) {
    target.speed = null;
    target.totalTime = null;
    target.distance = null;
    target.heights = null;
    target.ll_distance = null;
    target.ll_speed = null;
    target.ll_totalTime = null;
    target.ll_heights = null;
    target.kpiLayout = null;
    target.divider_right = null;
    target.divider_left = null;
  }
}
