/*
 * Attaches the nickname screen's toolbar, nickname EditText, clear icon and submit button to a
 * ProfileNickNameActivity through ButterKnife. bind resolves each view by resource ID in the
 * source and assigns it to the field of the same name, and unbind nulls all four.
 */
package com.bravobex.mobile.android.activity.my.profile;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class ProfileNickNameActivity$$ViewBinder<T extends ProfileNickNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.nickName, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.nickName, "field 'nickName'");
    // The clear icon is also a required view, so a layout without ico_del fails binding before
    // submit is assigned.
    view = finder.findRequiredView(source, R.id.ico_del, "field 'ico_del'");
    target.ico_del = finder.castView(view, R.id.ico_del, "field 'ico_del'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.nickName = null;
    target.ico_del = null;
    target.submit = null;
  }
}
