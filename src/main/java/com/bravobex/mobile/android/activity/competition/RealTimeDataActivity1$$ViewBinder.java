/*
 * Connects the activity's five view fields to the views in its layout and later releases them.
 * bind looks each id up in source, fails with the quoted field description if that view is absent,
 * casts it to the field's declared type and stores it on target; unbind sets the same five fields
 * back to null so the activity stops holding the views.
 */
package com.bravobex.mobile.android.activity.competition;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.bravobex.mobile.android.R;

public class RealTimeDataActivity1$$ViewBinder<T extends RealTimeDataActivity1> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.toolbarTitle, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbarTitle, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.bmapView, "field 'bmapView'");
    target.bmapView = finder.castView(view, R.id.bmapView, "field 'bmapView'");
    view = finder.findRequiredView(source, R.id.fragmentContent, "field 'fragmentContent'");
    target.fragmentContent = finder.castView(view, R.id.fragmentContent, "field 'fragmentContent'");
  }

  /**
   * After this call every one of the five fields the activity reads is null.
   */
  @Override
  public void unbind(T target) {
    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.bmapView = null;
    target.fragmentContent = null;
  }
}
