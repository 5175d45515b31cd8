/*
 * Binds LauncherActivity's image view. bind finds the required view with id imageView in source
 * and casts it into target.imageView, and unbind clears that field again.
 */
package com.bravobex.mobile.android.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class LauncherActivity$$ViewBinder<T extends com.bravobex.mobile.android.activity.LauncherActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
