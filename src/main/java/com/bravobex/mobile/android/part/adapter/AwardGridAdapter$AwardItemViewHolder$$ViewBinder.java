/*
 * Connects an award tile holder's four view fields to the views with matching ids in a row, and
 * nulls them again on unbind. The holder's fields can only be read between bind and unbind.
 */
package com.bravobex.mobile.android.part.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class AwardGridAdapter$AwardItemViewHolder$$ViewBinder<T extends AwardGridAdapter.AwardItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a row layout missing any of the four ids makes binding
   * throw rather than leave a field null. The quoted field name is used in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.match_name, "field 'match_name'");
    target.match_name = finder.castView(view, R.id.match_name, "field 'match_name'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.name = null;
    target.match_name = null;
    target.time = null;
  }
}
