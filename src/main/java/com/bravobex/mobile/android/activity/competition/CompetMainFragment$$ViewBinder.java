/*
 * Connects the fragment's five view fields to views in its inflated layout, and disconnects them
 * again. bind looks up each view by its resource ID in source and casts it to the field's type;
 * the quoted field name labels the failure if a view is absent or of the wrong type. unbind sets
 * the same five fields back to null.
 */
package com.bravobex.mobile.android.activity.competition;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.bravobex.android.view.expandview.lib.ExpandView;
import com.bravobex.mobile.android.R;

public class CompetMainFragment$$ViewBinder<T extends CompetMainFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the layout must contain all five IDs; the fragment calls this
   * from onCreateView through ButterKnife.bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.toolbarTitle, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbarTitle, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.expandTab, "field 'expandTab'");
    target.expandTab = finder.castView(view, R.id.expandTab, "field 'expandTab'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * After this the fragment's fields are null, which its message handler checks so that late
   * replies are ignored.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.expandTab = null;
    target.recyclerView = null;
  }
}
