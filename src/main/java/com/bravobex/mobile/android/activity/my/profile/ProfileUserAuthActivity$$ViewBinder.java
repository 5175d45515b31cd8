/*
 * Connects each view field of a ProfileUserAuthActivity to the view with the same id in its
 * layout, and later clears those fields. bind looks up each of the ten ids in source through the
 * finder and casts the result to the field's type. unbind sets the same ten fields to null. Both
 * lists have to match the activity's @Bind fields one for one.
 */
package com.bravobex.mobile.android.activity.my.profile;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hkm.ui.processbutton.iml.ActionProcessButton;
import com.bravobex.mobile.android.R;

public class ProfileUserAuthActivity$$ViewBinder<T extends ProfileUserAuthActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls: findRequiredView fails if the id is absent, and castView converts
   * the view to the field's type. The quoted string names the field in either failure. The single
   * local view is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
    target.imageView1 = finder.castView(view, R.id.imageView1, "field 'imageView1'");
    view = finder.findRequiredView(source, R.id.imageView1Layout, "field 'imageView1Layout'");
    target.imageView1Layout = finder.castView(view, R.id.imageView1Layout, "field 'imageView1Layout'");
    view = finder.findRequiredView(source, R.id.imageView2, "field 'imageView2'");
    target.imageView2 = finder.castView(view, R.id.imageView2, "field 'imageView2'");
    view = finder.findRequiredView(source, R.id.imageView2Layout, "field 'imageView2Layout'");
    target.imageView2Layout = finder.castView(view, R.id.imageView2Layout, "field 'imageView2Layout'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.authResp, "field 'authResp'");
    target.authResp = finder.castView(view, R.id.authResp, "field 'authResp'");
    view = finder.findRequiredView(source, R.id.authRespLayout, "field 'authRespLayout'");
    target.authRespLayout = finder.castView(view, R.id.authRespLayout, "field 'authRespLayout'");
  }

  /**
   * After this, every bound field reads null, so code that touches these views after unbinding
   * gets a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.title = null;
    target.imageView1 = null;
    target.imageView1Layout = null;
    target.imageView2 = null;
    target.imageView2Layout = null;
    target.submit = null;
    target.time = null;
    target.authResp = null;
    target.authRespLayout = null;
  }
}
