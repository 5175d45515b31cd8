/*
 * Looks up the four checkpoint TextViews of ItemBinder.ViewHolder by id in the source view, casts
 * each one and stores it on the holder. unbind clears the same four fields. bind must run before
 * any of those fields is read, and after unbind they are null again.
 */
package com.bravobex.mobile.android.part.adapter.modules;

import android.view.View;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class ItemBinder$ViewHolder$$ViewBinder<T extends ItemBinder.ViewHolder> 
  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A required lookup fails when the id is absent from the source view. The description string
    // names the field in that failure message.
    view = finder.findRequiredView(source, R.id.cpName, "field 'cpName'");
    target.cpName = finder.castView(view, R.id.cpName, "field 'cpName'");
    view = finder.findRequiredView(source, R.id.cpDistance, "field 'cpDistance'");
    target.cpDistance = finder.castView(view, R.id.cpDistance, "field 'cpDistance'");
    view = finder.findRequiredView(source, R.id.cpSpeed, "field 'cpSpeed'");
    target.cpSpeed = finder.castView(view, R.id.cpSpeed, "field 'cpSpeed'");
    view = finder.findRequiredView(source, R.id.cpTimeUsed, "field 'cpTimeUsed'");
    target.cpTimeUsed = finder.castView(view, R.id.cpTimeUsed, "field 'cpTimeUsed'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row's views.
    target.cpName = null;
    target.cpDistance = null;
    target.cpSpeed = null;
    target.cpTimeUsed = null;
  }
}
