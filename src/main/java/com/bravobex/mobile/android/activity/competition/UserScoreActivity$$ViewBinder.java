/*
 * Connects the fields of UserScoreActivity to views from its layout, and releases them again. bind
 * looks up each id in source through the Finder, casts the view it finds to the field's declared
 * type and assigns it. unbind sets the same seventeen fields back to null. bind has to run after
 * the layout is in place, because every lookup is required.
 */
package com.bravobex.mobile.android.activity.competition;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

/**
 * The type parameter lets this binder fill UserScoreActivity or any subclass of it, since it only
 * touches fields declared in that class.
 */
public class UserScoreActivity$$ViewBinder<T extends UserScoreActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an exception when an id is absent from source, and the exception
   * message includes the quoted description. A layout missing any of these ids therefore stops
   * binding at that view.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view into the castView call
    // that follows.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.toolbarTitle, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbarTitle, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.station, "field 'station'");
    target.station = finder.castView(view, R.id.station, "field 'station'");
    view = finder.findRequiredView(source, R.id.group, "field 'group'");
    target.group = finder.castView(view, R.id.group, "field 'group'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.rank, "field 'rank'");
    target.rank = finder.castView(view, R.id.rank, "field 'rank'");
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.linearLayout, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.row1, "field 'row1'");
    target.row1 = finder.castView(view, R.id.row1, "field 'row1'");
    view = finder.findRequiredView(source, R.id.row2, "field 'row2'");
    target.row2 = finder.castView(view, R.id.row2, "field 'row2'");
    view = finder.findRequiredView(source, R.id.row3, "field 'row3'");
    target.row3 = finder.castView(view, R.id.row3, "field 'row3'");
    // From here on the resource ids differ from the field names: speed fills kSpeed, and so on
    // through the KPI views down to use_time, which fills kTimeUsed.
    view = finder.findRequiredView(source, R.id.speed, "field 'kSpeed'");
    target.kSpeed = finder.castView(view, R.id.speed, "field 'kSpeed'");
    view = finder.findRequiredView(source, R.id.distance, "field 'kDistance'");
    target.kDistance = finder.castView(view, R.id.distance, "field 'kDistance'");
    view = finder.findRequiredView(source, R.id.heartRate, "field 'kHeartRate'");
    target.kHeartRate = finder.castView(view, R.id.heartRate, "field 'kHeartRate'");
    view = finder.findRequiredView(source, R.id.stampRate, "field 'kStampRate'");
    target.kStampRate = finder.castView(view, R.id.stampRate, "field 'kStampRate'");
    view = finder.findRequiredView(source, R.id.powerRate, "field 'kPowerRate'");
    target.kPowerRate = finder.castView(view, R.id.powerRate, "field 'kPowerRate'");
    view = finder.findRequiredView(source, R.id.use_time, "field 'kTimeUsed'");
    target.kTimeUsed = finder.castView(view, R.id.use_time, "field 'kTimeUsed'");
  }

  /**
   * Clears every reference that bind set, so the activity no longer holds the views; any of these
   * fields read after this call is null.
   */
  @Override
  public void unbind(T target) {
    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.station = null;
    target.group = null;
    target.time = null;
    target.rank = null;
    target.linearLayout = null;
    target.row1 = null;
    target.row2 = null;
    target.row3 = null;
    target.kSpeed = null;
    target.kDistance = null;
    target.kHeartRate = null;
    target.kStampRate = null;
    target.kPowerRate = null;
    target.kTimeUsed = null;
  }
}
