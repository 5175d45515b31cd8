/*
 * Connects the emergency-contact screen's views to a ProfileEmeContactActivity using ButterKnife.
 * bind fetches ten views by resource ID from the source: the toolbar, four value TextViews, the
 * four RelativeLayout rows that hold them, and the submit button. It assigns each to the field of
 * the same name, and unbind sets all ten back to null.
 */
package com.bravobex.mobile.android.activity.my.profile;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class ProfileEmeContactActivity$$ViewBinder<T extends ProfileEmeContactActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a missing ID stops binding with an error naming the field, and the
    // fields after it are not assigned.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ecName, "field 'ecName'");
    target.ecName = finder.castView(view, R.id.ecName, "field 'ecName'");
    view = finder.findRequiredView(source, R.id.ecRlation, "field 'ecRlation'");
    target.ecRlation = finder.castView(view, R.id.ecRlation, "field 'ecRlation'");
    view = finder.findRequiredView(source, R.id.ecPhone1, "field 'ecPhone1'");
    target.ecPhone1 = finder.castView(view, R.id.ecPhone1, "field 'ecPhone1'");
    view = finder.findRequiredView(source, R.id.ecPhone2, "field 'ecPhone2'");
    target.ecPhone2 = finder.castView(view, R.id.ecPhone2, "field 'ecPhone2'");
    view = finder.findRequiredView(source, R.id.ecNameLayout, "field 'ecNameLayout'");
    // The row layouts are bound separately from their text views because the activity puts its
    // click listeners on the rows, not on the texts.
    target.ecNameLayout = finder.castView(view, R.id.ecNameLayout, "field 'ecNameLayout'");
    view = finder.findRequiredView(source, R.id.ecRlationLayout, "field 'ecRlationLayout'");
    target.ecRlationLayout = finder.castView(view, R.id.ecRlationLayout, "field 'ecRlationLayout'");
    view = finder.findRequiredView(source, R.id.ecPhone1Layout, "field 'ecPhone1Layout'");
    target.ecPhone1Layout = finder.castView(view, R.id.ecPhone1Layout, "field 'ecPhone1Layout'");
    view = finder.findRequiredView(source, R.id.ecPhone2Layout, "field 'ecPhone2Layout'");
    target.ecPhone2Layout = finder.castView(view, R.id.ecPhone2Layout, "field 'ecPhone2Layout'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views, so none of them is reached
    // after unbinding.
    target.toolbar = null;
    target.ecName = null;
    target.ecRlation = null;
    target.ecPhone1 = null;
    target.ecPhone2 = null;
    target.ecNameLayout = null;
    target.ecRlationLayout = null;
    target.ecPhone1Layout = null;
    target.ecPhone2Layout = null;
    target.submit = null;
  }
}
