/*
 * Connects BindPhoneFragment's four view fields to the inflated layout and clears them again. bind
 * finds each view by its resource id in the source, casts it to the field's type and stores it on
 * the target. unbind sets the same four fields back to null, and the fragment's handler checks for
 * that null once the view is gone.
 */
package com.bravobex.mobile.android.activity.my.profile.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class BindPhoneFragment$$ViewBinder<T extends BindPhoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the layout has no view with this id,
    // so a renamed id breaks binding instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.phoneNumber, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phoneNumber, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.smsCode, "field 'smsCode'");
    target.smsCode = finder.castView(view, R.id.smsCode, "field 'smsCode'");
    view = finder.findRequiredView(source, R.id.pwd, "field 'pwd'");
    target.pwd = finder.castView(view, R.id.pwd, "field 'pwd'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
  }

  @Override public void unbind(T target) {
    target.phoneNumber = null;
    target.smsCode = null;
    target.pwd = null;
    target.submit = null;
  }
}
