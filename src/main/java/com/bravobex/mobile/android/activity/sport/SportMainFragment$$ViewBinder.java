/*
 * Connects the five view fields of a SportMainFragment to the views in an inflated layout, and
 * clears them again. bind looks each field up by its id and casts it to the field's declared type,
 * and unbind sets all five back to null.
 */
package com.bravobex.mobile.android.activity.sport;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class SportMainFragment$$ViewBinder<T extends SportMainFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field description when its id is absent from
   * source, so every one of these ids must exist in the layout passed in.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.indicatorText, "field 'indicatorText'");
    target.indicatorText = finder.castView(view, R.id.indicatorText, "field 'indicatorText'");
    view = finder.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottomLayout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.startButton, "field 'startButton'");
    target.startButton = finder.castView(view, R.id.startButton, "field 'startButton'");
    view = finder.findRequiredView(source, R.id.background, "field 'background'");
    target.background = finder.castView(view, R.id.background, "field 'background'");
  }

  /**
   * Nulling the fields is what lets the fragment test viewPager for null to tell that its view has
   * been torn down.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.indicatorText = null;
    target.bottomLayout = null;
    target.startButton = null;
    target.background = null;
  }
}
