/*
 * Binds EndDialog's three TextView fields to R.id.sure, R.id.cancle and R.id.end_save inside the
 * given source view. findRequiredView throws if any of them is absent. unbind sets all three
 * fields back to null. ButterKnife.bind in EndDialog.initView picks up this class by its name.
 */
package com.bravobex.mobile.android.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class EndDialog$$ViewBinder<T extends EndDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sure, "field 'sure'");
    // castView casts the found view to the field's type, here TextView.
    target.sure = finder.castView(view, R.id.sure, "field 'sure'");
    view = finder.findRequiredView(source, R.id.cancle, "field 'cancle'");
    target.cancle = finder.castView(view, R.id.cancle, "field 'cancle'");
    view = finder.findRequiredView(source, R.id.end_save, "field 'end_save'");
    target.end_save = finder.castView(view, R.id.end_save, "field 'end_save'");
  }

  @Override public void unbind(T target) {
    target.sure = null;
    target.cancle = null;
    target.end_save = null;
  }
}
