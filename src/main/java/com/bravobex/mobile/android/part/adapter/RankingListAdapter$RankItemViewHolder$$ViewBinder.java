/*
 * Connects the ranking row holder to its layout. bind looks up each of the seven ids in the source
 * view, casts the view to the field's type and stores it. unbind nulls the same seven fields.
 */
package com.bravobex.mobile.android.part.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class RankingListAdapter$RankItemViewHolder$$ViewBinder<T extends RankingListAdapter.RankItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field from the quoted text, when the id is missing.
    // castView fails the same way on a type mismatch.
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.isGps, "field 'isGps'");
    target.isGps = finder.castView(view, R.id.isGps, "field 'isGps'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.step, "field 'step'");
    target.step = finder.castView(view, R.id.step, "field 'step'");
    view = finder.findRequiredView(source, R.id.value, "field 'value'");
    target.value = finder.castView(view, R.id.value, "field 'value'");
    view = finder.findRequiredView(source, R.id.rank, "field 'rank'");
    target.rank = finder.castView(view, R.id.rank, "field 'rank'");
    view = finder.findRequiredView(source, R.id.rankText, "field 'rankText'");
    target.rankText = finder.castView(view, R.id.rankText, "field 'rankText'");
  }

  /**
   * Releases every view reference that bind set.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.isGps = null;
    target.name = null;
    target.step = null;
    target.value = null;
    target.rank = null;
    target.rankText = null;
  }
}
