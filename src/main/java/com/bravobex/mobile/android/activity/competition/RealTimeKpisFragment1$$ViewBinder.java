/*
 * Attaches the six TextViews of RealTimeKpisFragment1 to views in the inflated layout, and later
 * detaches them. ButterKnife.bind in onCreateView runs bind, and ButterKnife.unbind in
 * onDestroyView runs unbind. Each field is filled in two steps: the view is found by its id, then
 * cast to the field's type.
 */
package com.bravobex.mobile.android.activity.competition;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class RealTimeKpisFragment1$$ViewBinder<T extends RealTimeKpisFragment1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView does not return null, and the quoted text names the field in the error
    // raised when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.speed, "field 'speed'");
    target.speed = finder.castView(view, R.id.speed, "field 'speed'");
    view = finder.findRequiredView(source, R.id.heartRate, "field 'heartRate'");
    target.heartRate = finder.castView(view, R.id.heartRate, "field 'heartRate'");
    view = finder.findRequiredView(source, R.id.stampRate, "field 'stampRate'");
    target.stampRate = finder.castView(view, R.id.stampRate, "field 'stampRate'");
    view = finder.findRequiredView(source, R.id.powerRate, "field 'powerRate'");
    target.powerRate = finder.castView(view, R.id.powerRate, "field 'powerRate'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields lets setViewData see that the views are gone and skip its update.
    target.time = null;
    target.distance = null;
    target.speed = null;
    target.heartRate = null;
    target.stampRate = null;
    target.powerRate = null;
  }
}
