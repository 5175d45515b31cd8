/*
 * Wires the password screen's four views onto a ProfileEditPwdActivity for ButterKnife: bind looks
 * up each view by resource ID in the given source and stores it in the field of the same name, and
 * unbind clears those fields again.
 */
package com.bravobex.mobile.android.activity.my.profile;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class ProfileEditPwdActivity$$ViewBinder<T extends ProfileEditPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks this ID, and
    // castView fails if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.oldPwd, "field 'oldPwd'");
    target.oldPwd = finder.castView(view, R.id.oldPwd, "field 'oldPwd'");
    view = finder.findRequiredView(source, R.id.newPwd, "field 'newPwd'");
    target.newPwd = finder.castView(view, R.id.newPwd, "field 'newPwd'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.oldPwd = null;
    target.newPwd = null;
    target.submit = null;
  }
}
