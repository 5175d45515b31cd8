/*
 * Assigns MySignUpActivity's four view fields from the views with the same ids during ButterKnife
 * binding, and sets them back to null on unbind.
 */
package com.bravobex.mobile.android.activity.my;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.bravobex.mobile.android.R;

/**
 * Auto generated code to simplify APT work.
 */
public class MySignUpActivity$$ViewBinder<T extends MySignUpActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView stops with an error naming the field when an id is absent, and castView does
   * so when a view has the wrong type, so the layout set in onCreate must supply all four.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.toolbarTitle, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbarTitle, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * Clearing the fields lets the views be dropped once the activity unbinds.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.recyclerView = null;
  }
}
