/*
 * Binds ProfileAddressActivity's five view fields to views in its layout by resource id, and
 * clears them again. bind looks up each id with findRequiredView, which fails with an error naming
 * the field when the view is absent, then casts the view to the field's type. unbind sets every
 * field back to null so the activity no longer refers to those views.
 */
package com.bravobex.mobile.android.activity.my.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class ProfileAddressActivity$$ViewBinder<T extends com.bravobex.mobile.android.activity.my.profile.ProfileAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.area, "field 'area'");
    target.area = finder.castView(view, R.id.area, "field 'area'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.myAddress, "field 'myAddress'");
    target.myAddress = finder.castView(view, R.id.myAddress, "field 'myAddress'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.area = null;
    target.address = null;
    target.submit = null;
    target.myAddress = null;
  }
}
