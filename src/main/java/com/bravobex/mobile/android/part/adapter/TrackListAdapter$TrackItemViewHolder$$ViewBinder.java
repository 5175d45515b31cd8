/*
 * Binds the seven widgets of one track list row to the matching fields of a TrackItemViewHolder,
 * and clears them again. bind is called through ButterKnife.bind in the holder's constructor.
 * unbind nulls each field that bind assigned.
 */
package com.bravobex.mobile.android.part.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

// Generated code from Butter Knife. Do not modify!
public class TrackListAdapter$TrackItemViewHolder$$ViewBinder<T extends TrackListAdapter.TrackItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required view is found by id in source and cast to the field's type. A layout without one
   * of these ids makes binding fail here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.startTime, "field 'startTime'");
    target.startTime = finder.castView(view, R.id.startTime, "field 'startTime'");
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.timeUsed, "field 'timeUsed'");
    target.timeUsed = finder.castView(view, R.id.timeUsed, "field 'timeUsed'");
    view = finder.findRequiredView(source, R.id.speed, "field 'speed'");
    target.speed = finder.castView(view, R.id.speed, "field 'speed'");
    view = finder.findRequiredView(source, R.id.endTime, "field 'endTime'");
    target.endTime = finder.castView(view, R.id.endTime, "field 'endTime'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
  }

  /**
   * Clears every bound widget reference, so the holder no longer points into the row's view tree.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.startTime = null;
    target.distance = null;
    target.timeUsed = null;
    target.speed = null;
    target.endTime = null;
    target.text = null;
  }
}
