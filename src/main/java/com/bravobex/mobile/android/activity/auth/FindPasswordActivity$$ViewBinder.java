/*
 * Wires the views of a FindPasswordActivity to its fields. bind looks up each of seven view ids in
 * the given source, casts each view to its field's type and stores it on the target. unbind sets
 * the same seven fields back to null, so the target no longer holds references to the views.
 */
package com.bravobex.mobile.android.activity.auth;

import android.view.View;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class FindPasswordActivity$$ViewBinder<T extends com.bravobex.mobile.android.activity.auth.FindPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a missing id fails at bind time with an error that
   * includes the quoted field description, rather than leaving the field null. The cast type is
   * inferred from the field being assigned.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.logName, "field 'logName'");
    target.logName = finder.castView(view, R.id.logName, "field 'logName'");
    view = finder.findRequiredView(source, R.id.phoneSmsCode, "field 'phoneSmsCode'");
    target.phoneSmsCode = finder.castView(view, R.id.phoneSmsCode, "field 'phoneSmsCode'");
    view = finder.findRequiredView(source, R.id.phoneSendBt, "field 'phoneSendBt'");
    target.phoneSendBt = finder.castView(view, R.id.phoneSendBt, "field 'phoneSendBt'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.sureButton, "field 'sureButton'");
    target.sureButton = finder.castView(view, R.id.sureButton, "field 'sureButton'");
    view = finder.findRequiredView(source, R.id.findPwdLayout, "field 'findPwdLayout'");
    target.findPwdLayout = finder.castView(view, R.id.findPwdLayout, "field 'findPwdLayout'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.logName = null;
    target.phoneSmsCode = null;
    target.phoneSendBt = null;
    target.password = null;
    target.sureButton = null;
    target.findPwdLayout = null;
  }
}
