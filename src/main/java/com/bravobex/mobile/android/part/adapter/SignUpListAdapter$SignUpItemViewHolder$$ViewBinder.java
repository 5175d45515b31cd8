/*
 * Binds the seven widgets of one sign-up list row to the matching fields of a
 * SignUpItemViewHolder, and clears them again. bind is called by ButterKnife.bind from the
 * holder's constructor. unbind nulls the same fields, after which the holder must not be drawn
 * again.
 */
package com.bravobex.mobile.android.part.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

// Generated code from Butter Knife. Do not modify!
public class SignUpListAdapter$SignUpItemViewHolder$$ViewBinder<T extends SignUpListAdapter.SignUpItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up in source and then cast to the declared field type. A missing id, or a
   * view of the wrong type, makes the Finder fail here instead of at the first setText in
   * onBindViewHolder.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.race_match, "field 'race_match'");
    target.race_match = finder.castView(view, R.id.race_match, "field 'race_match'");
    view = finder.findRequiredView(source, R.id.race_group, "field 'race_group'");
    target.race_group = finder.castView(view, R.id.race_group, "field 'race_group'");
    view = finder.findRequiredView(source, R.id.submitTime, "field 'submitTime'");
    target.submitTime = finder.castView(view, R.id.submitTime, "field 'submitTime'");
    view = finder.findRequiredView(source, R.id.fee, "field 'fee'");
    target.fee = finder.castView(view, R.id.fee, "field 'fee'");
    view = finder.findRequiredView(source, R.id.state, "field 'state'");
    target.state = finder.castView(view, R.id.state, "field 'state'");
  }

  /**
   * Drops the references in the same order bind set them, so the row views are no longer held by
   * the holder.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.name = null;
    target.race_match = null;
    target.race_group = null;
    target.submitTime = null;
    target.fee = null;
    target.state = null;
  }
}
