/*
 * Copies seven views from the inflated MainActivity layout into the activity's fields and clears
 * them again. ButterKnife.bind(this) in MainActivity reaches bind through this class, so each
 * field is set before init() adds click listeners to the layouts.
 */
package com.bravobex.mobile.android.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class MainActivity$$ViewBinder<T extends com.bravobex.mobile.android.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds a view by resource id in source and casts it to the field's type.
   * These are required views: ButterKnife fails with the quoted field description if an id is
   * missing or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.realtabcontent, "field 'realtabcontent'");
    target.realtabcontent = finder.castView(view, R.id.realtabcontent, "field 'realtabcontent'");
    view = finder.findRequiredView(source, R.id.image_bs, "field 'imageBs'");
    target.imageBs = finder.castView(view, R.id.image_bs, "field 'imageBs'");
    view = finder.findRequiredView(source, R.id.layout_bs, "field 'layoutBs'");
    target.layoutBs = finder.castView(view, R.id.layout_bs, "field 'layoutBs'");
    view = finder.findRequiredView(source, R.id.image_gr, "field 'imageGr'");
    target.imageGr = finder.castView(view, R.id.image_gr, "field 'imageGr'");
    view = finder.findRequiredView(source, R.id.layout_gr, "field 'layoutGr'");
    target.layoutGr = finder.castView(view, R.id.layout_gr, "field 'layoutGr'");
    view = finder.findRequiredView(source, R.id.image_yd, "field 'imageYd'");
    target.imageYd = finder.castView(view, R.id.image_yd, "field 'imageYd'");
    view = finder.findRequiredView(source, R.id.layout_yd, "field 'layoutYd'");
    target.layoutYd = finder.castView(view, R.id.layout_yd, "field 'layoutYd'");
  }

  /**
   * Sets every bound field back to null so the target no longer holds references to its views.
   */
  @Override public void unbind(T target) {
    target.realtabcontent = null;
    target.imageBs = null;
    target.layoutBs = null;
    target.imageGr = null;
    target.layoutGr = null;
    target.imageYd = null;
    target.layoutYd = null;
  }
}
