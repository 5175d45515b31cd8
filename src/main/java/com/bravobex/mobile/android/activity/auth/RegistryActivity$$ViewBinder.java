/*
 * Wires the registration screen's views into the activity. bind looks up each of seven required
 * views by resource id in the source and casts it into the matching target field. unbind nulls the
 * same seven fields, so the target stops referring to the views.
 */
package com.bravobex.mobile.android.activity.auth;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class RegistryActivity$$ViewBinder<T extends com.bravobex.mobile.android.activity.auth.RegistryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent and puts the quoted field description in its
    // error, so the source must contain every id listed here.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.phoneNumber, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phoneNumber, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.phoneSmsCode, "field 'phoneSmsCode'");
    target.phoneSmsCode = finder.castView(view, R.id.phoneSmsCode, "field 'phoneSmsCode'");
    view = finder.findRequiredView(source, R.id.phoneSendBt, "field 'phoneSendBt'");
    target.phoneSendBt = finder.castView(view, R.id.phoneSendBt, "field 'phoneSendBt'");
    view = finder.findRequiredView(source, R.id.fristPasswordText, "field 'fristPasswordText'");
    target.fristPasswordText = finder.castView(view, R.id.fristPasswordText, "field 'fristPasswordText'");
    view = finder.findRequiredView(source, R.id.del, "field 'del'");
    target.del = finder.castView(view, R.id.del, "field 'del'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
  }

  /**
   * Clears exactly the fields that bind filled; call it after bind, once the views are no longer
   * needed.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.phoneNumber = null;
    target.phoneSmsCode = null;
    target.phoneSendBt = null;
    target.fristPasswordText = null;
    target.del = null;
    target.submit = null;
  }
}
