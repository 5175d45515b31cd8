/*
 * Connects the seven view fields of a station race row holder to the views with matching ids in a
 * row, and nulls all seven on unbind. The holder's fields can only be read between bind and
 * unbind, and unbind lets the row's views be released.
 */
package com.bravobex.mobile.android.part.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class CompetGroupListAdapter$CompetItemViewHolder$$ViewBinder<T extends CompetGroupListAdapter.CompetItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so if the row layout lacks any of the seven ids, binding throws at
   * that id instead of leaving a field null. The quoted field name goes into that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.timeKey, "field 'timeKey'");
    target.timeKey = finder.castView(view, R.id.timeKey, "field 'timeKey'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.competTimeInterval, "field 'competTimeInterval'");
    target.competTimeInterval = finder.castView(view, R.id.competTimeInterval, "field 'competTimeInterval'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.state, "field 'state'");
    target.state = finder.castView(view, R.id.state, "field 'state'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.name = null;
    target.timeKey = null;
    target.time = null;
    target.competTimeInterval = null;
    target.address = null;
    target.state = null;
  }
}
