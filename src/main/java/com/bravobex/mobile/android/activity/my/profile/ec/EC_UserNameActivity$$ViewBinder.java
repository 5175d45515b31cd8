/*
 * Binds EC_UserNameActivity's toolbar, nickName and submit fields to the views with matching ids
 * in source, in that order, and sets all three back to null in unbind.
 */
package com.bravobex.mobile.android.activity.my.profile.ec;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class EC_UserNameActivity$$ViewBinder<T extends com.bravobex.mobile.android.activity.my.profile.ec.EC_UserNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes a missing id fail the bind instead of leaving the field null, and the
    // quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.nickName, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.nickName, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
  }

  /**
   * Clearing the fields drops the activity's references to its views once unbinding is done.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.nickName = null;
    target.submit = null;
  }
}
