/*
 * Binds the fragment's contentView container and its two message text views from the inflated
 * view, each looked up as a required view and cast to the field's type; a missing id makes
 * ButterKnife fail with an error naming the field. unbind sets all three fields to null.
 */
package com.bravobex.mobile.android.activity.sport;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class RealTimeControlFragment$$ViewBinder<T extends RealTimeControlFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentView, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.contentView, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.messageText1, "field 'messageText1'");
    target.messageText1 = finder.castView(view, R.id.messageText1, "field 'messageText1'");
    view = finder.findRequiredView(source, R.id.messageText2, "field 'messageText2'");
    target.messageText2 = finder.castView(view, R.id.messageText2, "field 'messageText2'");
  }

  @Override public void unbind(T target) {
    target.contentView = null;
    target.messageText1 = null;
    target.messageText2 = null;
  }
}
