/*
 * Looks up each required view of the login layout by id and stores it, cast to the field's
 * declared type, into the matching field of the target activity. unbind clears the same seven
 * fields to null, so the activity no longer holds the views.
 */
package com.bravobex.mobile.android.activity.auth;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hkm.ui.processbutton.iml.ActionProcessButton;
import com.bravobex.mobile.android.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, and
    // castView reuses that description if the cast fails.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.userName, "field 'userName'");
    target.userName = finder.castView(view, R.id.userName, "field 'userName'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    // The layout id is login but the field is loginBt, so each description names the field rather
    // than the id.
    view = finder.findRequiredView(source, R.id.login, "field 'loginBt'");
    target.loginBt = finder.castView(view, R.id.login, "field 'loginBt'");
    view = finder.findRequiredView(source, R.id.forgetPassword, "field 'forgetPassword'");
    target.forgetPassword = finder.castView(view, R.id.forgetPassword, "field 'forgetPassword'");
    view = finder.findRequiredView(source, R.id.regAccount, "field 'regAccount'");
    target.regAccount = finder.castView(view, R.id.regAccount, "field 'regAccount'");
    view = finder.findRequiredView(source, R.id.weixin, "field 'weixin'");
    target.weixin = finder.castView(view, R.id.weixin, "field 'weixin'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.userName = null;
    target.password = null;
    target.loginBt = null;
    target.forgetPassword = null;
    target.regAccount = null;
    target.weixin = null;
  }
}
