/*
 * Binds the four widgets of one trail statistics pager page to a PagerViewHolder, and clears them
 * again. bind runs when the holder's constructor calls ButterKnife.bind. unbind nulls the same
 * fields.
 */
package com.bravobex.mobile.android.part.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

// Generated code from Butter Knife. Do not modify!
public class TrailStatPagerAdapter$PagerViewHolder$$ViewBinder<T extends TrailStatPagerAdapter.PagerViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in source and be castable to the field type, or binding fails at this
   * point.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.background, "field 'background'");
    target.background = finder.castView(view, R.id.background, "field 'background'");
    view = finder.findRequiredView(source, R.id.totalDistance, "field 'totalDistance'");
    target.totalDistance = finder.castView(view, R.id.totalDistance, "field 'totalDistance'");
    view = finder.findRequiredView(source, R.id.totalText, "field 'totalText'");
    target.totalText = finder.castView(view, R.id.totalText, "field 'totalText'");
    view = finder.findRequiredView(source, R.id.totalName, "field 'totalName'");
    target.totalName = finder.castView(view, R.id.totalName, "field 'totalName'");
  }

  /**
   * Releases each of the four widget references set in bind.
   */
  @Override public void unbind(T target) {
    target.background = null;
    target.totalDistance = null;
    target.totalText = null;
    target.totalName = null;
  }
}
