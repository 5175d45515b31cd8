/*
 * Binds ProfileBindPhoneActivity's toolbar and fragment container fields from its layout by id,
 * failing with a message naming the field if either view is absent. unbind nulls both fields so
 * the activity stops holding the views.
 */
package com.bravobex.mobile.android.activity.my.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class ProfileBindPhoneActivity$$ViewBinder<T extends com.bravobex.mobile.android.activity.my.profile.ProfileBindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.fragmentContent, "field 'fragmentContent'");
    target.fragmentContent = finder.castView(view, R.id.fragmentContent, "field 'fragmentContent'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.fragmentContent = null;
  }
}
