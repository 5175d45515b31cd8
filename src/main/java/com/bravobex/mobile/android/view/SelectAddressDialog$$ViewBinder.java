/*
 * Connects the five view fields of a SelectAddressDialog to views found by id in source: bind
 * looks up each view with findRequiredView, casts it to the field's type with castView and assigns
 * it, in the order button1, title text, button2, province, city. The string passed with each id
 * names the field in the error ButterKnife raises when a required view is absent.
 */
package com.bravobex.mobile.android.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.view.wheelview.WheelView;

public class SelectAddressDialog$$ViewBinder<T extends com.bravobex.mobile.android.view.SelectAddressDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button1, "field 'button1'");
    target.button1 = finder.castView(view, R.id.button1, "field 'button1'");
    view = finder.findRequiredView(source, R.id.diaolog_title_tv, "field 'diaologTitleTv'");
    target.diaologTitleTv = finder.castView(view, R.id.diaolog_title_tv, "field 'diaologTitleTv'");
    view = finder.findRequiredView(source, R.id.button2, "field 'button2'");
    target.button2 = finder.castView(view, R.id.button2, "field 'button2'");
    view = finder.findRequiredView(source, R.id.province, "field 'province'");
    target.province = finder.castView(view, R.id.province, "field 'province'");
    view = finder.findRequiredView(source, R.id.city, "field 'city'");
    target.city = finder.castView(view, R.id.city, "field 'city'");
  }

  /**
   * Clears the same five fields so the target no longer references the views.
   */
  @Override public void unbind(T target) {
    target.button1 = null;
    target.diaologTitleTv = null;
    target.button2 = null;
    target.province = null;
    target.city = null;
  }
}
