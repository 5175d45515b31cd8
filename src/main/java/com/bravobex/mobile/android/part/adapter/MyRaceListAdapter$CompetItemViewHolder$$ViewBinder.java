/*
 * Connects the race row holder to its layout. bind looks up each of the eight ids in the source
 * view, casts the view to the field's declared type and stores it. unbind sets the same eight
 * fields back to null.
 */
package com.bravobex.mobile.android.part.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class MyRaceListAdapter$CompetItemViewHolder$$ViewBinder<T extends MyRaceListAdapter.CompetItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted field text
    // names the field in that error. castView fails the same way when the found view does not fit
    // the field type.
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.timeKey, "field 'timeKey'");
    target.timeKey = finder.castView(view, R.id.timeKey, "field 'timeKey'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.competAddress, "field 'competAddress'");
    target.competAddress = finder.castView(view, R.id.competAddress, "field 'competAddress'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.state, "field 'state'");
    target.state = finder.castView(view, R.id.state, "field 'state'");
    view = finder.findRequiredView(source, R.id.baoming, "field 'baoming'");
    target.baoming = finder.castView(view, R.id.baoming, "field 'baoming'");
  }

  /**
   * Clears every field that bind set, so the holder keeps no references to the row's views.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.name = null;
    target.timeKey = null;
    target.time = null;
    target.competAddress = null;
    target.address = null;
    target.state = null;
    target.baoming = null;
  }
}
