/*
 * Connects RankingSearchActivity's view fields to its layout. bind looks up each view by resource
 * id in the given source and casts it into the matching field. unbind nulls the same five fields
 * so the activity stops holding the views.
 */
package com.bravobex.mobile.android.activity.competition;

import android.view.View;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class RankingSearchActivity$$ViewBinder<T extends com.bravobex.mobile.android.activity.competition.RankingSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent. A layout
    // missing any of these ids therefore stops binding at that view.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.search_et_input, "field 'search_et_input'");
    target.search_et_input = finder.castView(view, R.id.search_et_input, "field 'search_et_input'");
    view = finder.findRequiredView(source, R.id.search_iv_delete, "field 'search_iv_delete'");
    target.search_iv_delete = finder.castView(view, R.id.search_iv_delete, "field 'search_iv_delete'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.search_et_input = null;
    target.search_iv_delete = null;
    target.back = null;
    target.toolbar = null;
  }
}
