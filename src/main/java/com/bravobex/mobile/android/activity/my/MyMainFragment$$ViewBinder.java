/*
 * Connects MyMainFragment's view fields to the widgets of an inflated layout and disconnects them
 * again. ButterKnife.bind calls bind once the layout exists, passing its root view as source, and
 * ButterKnife.unbind calls unbind. Between those two calls each of the seventeen fields refers to
 * a widget of that layout. The fields it writes are package-private on the fragment, so this class
 * has to stay in the same package as MyMainFragment.
 */
package com.bravobex.mobile.android.activity.my;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

/**
 * The type parameter is bounded by the concrete fragment so that the assignments below can write
 * its fields directly.
 */
public class MyMainFragment$$ViewBinder<T extends com.bravobex.mobile.android.activity.my.MyMainFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is bound in two steps. findRequiredView looks the id up under source and fails,
   * naming the quoted field, if the layout lacks it. Then castView converts the found View to the
   * field's declared type and fails with the same name on a type mismatch. A layout missing any
   * one of these ids therefore stops binding at that field, and the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only appears in error messages; the lookup itself uses the id alone.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.toolbarTitle, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbarTitle, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    target.collapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
    view = finder.findRequiredView(source, R.id.raceText, "field 'raceText'");
    target.raceText = finder.castView(view, R.id.raceText, "field 'raceText'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.thumbImage, "field 'thumbImage'");
    target.thumbImage = finder.castView(view, R.id.thumbImage, "field 'thumbImage'");
    view = finder.findRequiredView(source, R.id.userName, "field 'userName'");
    target.userName = finder.castView(view, R.id.userName, "field 'userName'");
    view = finder.findRequiredView(source, R.id.thumbLayout, "field 'thumbLayout'");
    target.thumbLayout = finder.castView(view, R.id.thumbLayout, "field 'thumbLayout'");
    view = finder.findRequiredView(source, R.id.myRace, "field 'myRace'");
    target.myRace = finder.castView(view, R.id.myRace, "field 'myRace'");
    view = finder.findRequiredView(source, R.id.myTrack, "field 'myTrack'");
    target.myTrack = finder.castView(view, R.id.myTrack, "field 'myTrack'");
    view = finder.findRequiredView(source, R.id.myAward, "field 'myAward'");
    target.myAward = finder.castView(view, R.id.myAward, "field 'myAward'");
    view = finder.findRequiredView(source, R.id.mySignUp, "field 'mySignUp'");
    target.mySignUp = finder.castView(view, R.id.mySignUp, "field 'mySignUp'");
    view = finder.findRequiredView(source, R.id.myAlbum, "field 'myAlbum'");
    target.myAlbum = finder.castView(view, R.id.myAlbum, "field 'myAlbum'");
    view = finder.findRequiredView(source, R.id.about, "field 'about'");
    target.about = finder.castView(view, R.id.about, "field 'about'");
  }

  /**
   * Clears the same seventeen fields that bind set. The fragment's null checks on thumbImage then
   * see the view as gone, and the old widgets are no longer held by the fragment.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.appbar = null;
    target.raceText = null;
    target.textView = null;
    target.imageView = null;
    target.thumbImage = null;
    target.userName = null;
    target.thumbLayout = null;
    target.myRace = null;
    target.myTrack = null;
    target.myAward = null;
    target.mySignUp = null;
    target.myAlbum = null;
    target.about = null;
  }
}
