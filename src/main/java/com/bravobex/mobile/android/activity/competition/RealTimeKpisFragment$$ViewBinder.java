/*
 * Binds the fragment's empty-state text view and its recycler view from the inflated layout into
 * its two fields, failing with the quoted field description if either id is missing, and clears
 * both fields again on unbind.
 */
package com.bravobex.mobile.android.activity.competition;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.bravobex.mobile.android.R;

public class RealTimeKpisFragment$$ViewBinder<T extends RealTimeKpisFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.noData, "field 'noData'");
    target.noData = finder.castView(view, R.id.noData, "field 'noData'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * The fragment's handler checks recyclerView for null once this has run.
   */
  @Override
  public void unbind(T target) {
    target.noData = null;
    target.recyclerView = null;
  }
}
