/*
 * Connects each view field of MyProfileActivity to the layout view with the matching id, and later
 * clears those fields. bind looks up each of the 24 ids in source through the finder and casts the
 * found view to the type of the field it is assigned to. unbind sets the same 24 fields back to
 * null. The activity calls ButterKnife.bind(this) right after setContentView, so every field holds
 * a view before init and setData use them.
 */
package com.bravobex.mobile.android.activity.my;

import android.view.View;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class MyProfileActivity$$ViewBinder<T extends MyProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView does not return null for a missing id: it fails, and its last argument names
   * the field in that failure message. So a layout that loses any of these ids stops binding at
   * that lookup instead of leaving a null field that crashes later. The one local view is reused
   * for each lookup, and castView takes its target type from the field being assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // toolbar must be bound before init runs in onCreate, because init passes it to
    // setSupportActionBar and attaches the back-navigation listener to it.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.myThumb, "field 'myThumb'");
    target.myThumb = finder.castView(view, R.id.myThumb, "field 'myThumb'");
    view = finder.findRequiredView(source, R.id.nickName, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.nickName, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.myNickName, "field 'myNickName'");
    target.myNickName = finder.castView(view, R.id.myNickName, "field 'myNickName'");
    view = finder.findRequiredView(source, R.id.bindPhone, "field 'bindPhone'");
    target.bindPhone = finder.castView(view, R.id.bindPhone, "field 'bindPhone'");
    view = finder.findRequiredView(source, R.id.myBindPhone, "field 'myBindPhone'");
    target.myBindPhone = finder.castView(view, R.id.myBindPhone, "field 'myBindPhone'");
    // myEditPwd is the only clickable row with no text field paired with it, so it is bound alone.
    view = finder.findRequiredView(source, R.id.myEditPwd, "field 'myEditPwd'");
    target.myEditPwd = finder.castView(view, R.id.myEditPwd, "field 'myEditPwd'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.myAddress, "field 'myAddress'");
    target.myAddress = finder.castView(view, R.id.myAddress, "field 'myAddress'");
    view = finder.findRequiredView(source, R.id.ecContant, "field 'ecContant'");
    target.ecContant = finder.castView(view, R.id.ecContant, "field 'ecContant'");
    view = finder.findRequiredView(source, R.id.myEcContant, "field 'myEcContant'");
    target.myEcContant = finder.castView(view, R.id.myEcContant, "field 'myEcContant'");
    view = finder.findRequiredView(source, R.id.auth, "field 'auth'");
    target.auth = finder.castView(view, R.id.auth, "field 'auth'");
    view = finder.findRequiredView(source, R.id.myAuth, "field 'myAuth'");
    target.myAuth = finder.castView(view, R.id.myAuth, "field 'myAuth'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.myName, "field 'myName'");
    target.myName = finder.castView(view, R.id.myName, "field 'myName'");
    view = finder.findRequiredView(source, R.id.birthday, "field 'birthday'");
    target.birthday = finder.castView(view, R.id.birthday, "field 'birthday'");
    view = finder.findRequiredView(source, R.id.myBirthday, "field 'myBirthday'");
    target.myBirthday = finder.castView(view, R.id.myBirthday, "field 'myBirthday'");
    view = finder.findRequiredView(source, R.id.identification, "field 'identification'");
    target.identification = finder.castView(view, R.id.identification, "field 'identification'");
    view = finder.findRequiredView(source, R.id.myIdentification, "field 'myIdentification'");
    target.myIdentification = finder.castView(view, R.id.myIdentification, "field 'myIdentification'");
    // authLayout, name, birthday and identification are filled only for an authenticated profile,
    // but they are still required here. The layout must therefore always contain them, even when
    // they stay hidden.
    view = finder.findRequiredView(source, R.id.authLayout, "field 'authLayout'");
    target.authLayout = finder.castView(view, R.id.authLayout, "field 'authLayout'");
    view = finder.findRequiredView(source, R.id.logoutButton, "field 'logoutButton'");
    target.logoutButton = finder.castView(view, R.id.logoutButton, "field 'logoutButton'");
    view = finder.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.mainLayout, "field 'mainLayout'");
  }

  /**
   * Only drops the references the target holds. The views themselves, their listeners and their
   * visibility are left untouched. Each field set in bind is cleared here, so the two lists must
   * change together when a binding is added or removed.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.textView = null;
    target.thumb = null;
    target.myThumb = null;
    target.nickName = null;
    target.myNickName = null;
    target.bindPhone = null;
    target.myBindPhone = null;
    target.myEditPwd = null;
    target.address = null;
    target.myAddress = null;
    target.ecContant = null;
    target.myEcContant = null;
    target.auth = null;
    target.myAuth = null;
    target.name = null;
    target.myName = null;
    target.birthday = null;
    target.myBirthday = null;
    target.identification = null;
    target.myIdentification = null;
    target.authLayout = null;
    target.logoutButton = null;
    target.mainLayout = null;
  }
}
