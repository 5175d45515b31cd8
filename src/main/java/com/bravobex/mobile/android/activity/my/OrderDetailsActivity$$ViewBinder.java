/*
 * Connects the sixteen view fields of OrderDetailsActivity to views in the given source by
 * resource id, and releases them in unbind. bind runs when ButterKnife.bind is called on the
 * activity, before the activity fills in the order text.
 */
package com.bravobex.mobile.android.activity.my;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravobex.mobile.android.R;

public class OrderDetailsActivity$$ViewBinder<T extends OrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each pair of statements finds a view and then casts it
    // to the field's type, so a layout widget of the wrong type fails at the cast rather than at a
    // later use.
    View view;
    // findRequiredView throws when the id is missing and quotes the field description string, so
    // this activity's layout must contain every one of these ids.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.toolbarTitle, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbarTitle, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The remaining thirteen fields are the order detail labels that setData writes into; ids and
    // field names match one to one.
    view = finder.findRequiredView(source, R.id.station_name, "field 'station_name'");
    target.station_name = finder.castView(view, R.id.station_name, "field 'station_name'");
    view = finder.findRequiredView(source, R.id.race_name, "field 'race_name'");
    target.race_name = finder.castView(view, R.id.race_name, "field 'race_name'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.id_number, "field 'id_number'");
    target.id_number = finder.castView(view, R.id.id_number, "field 'id_number'");
    view = finder.findRequiredView(source, R.id.name_group, "field 'name_group'");
    target.name_group = finder.castView(view, R.id.name_group, "field 'name_group'");
    view = finder.findRequiredView(source, R.id.classify_name, "field 'classify_name'");
    target.classify_name = finder.castView(view, R.id.classify_name, "field 'classify_name'");
    view = finder.findRequiredView(source, R.id.fee, "field 'fee'");
    target.fee = finder.castView(view, R.id.fee, "field 'fee'");
    view = finder.findRequiredView(source, R.id.raceId, "field 'raceId'");
    target.raceId = finder.castView(view, R.id.raceId, "field 'raceId'");
    view = finder.findRequiredView(source, R.id.submitTime, "field 'submitTime'");
    target.submitTime = finder.castView(view, R.id.submitTime, "field 'submitTime'");
    view = finder.findRequiredView(source, R.id.confirmTime, "field 'confirmTime'");
    target.confirmTime = finder.castView(view, R.id.confirmTime, "field 'confirmTime'");
    view = finder.findRequiredView(source, R.id.state, "field 'state'");
    target.state = finder.castView(view, R.id.state, "field 'state'");
    view = finder.findRequiredView(source, R.id.bib, "field 'bib'");
    target.bib = finder.castView(view, R.id.bib, "field 'bib'");
    view = finder.findRequiredView(source, R.id.payStyle, "field 'payStyle'");
    target.payStyle = finder.castView(view, R.id.payStyle, "field 'payStyle'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the activity's references to the view tree; any field read after
    // unbind is null.
    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.station_name = null;
    target.race_name = null;
    target.name = null;
    target.id_number = null;
    target.name_group = null;
    target.classify_name = null;
    target.fee = null;
    target.raceId = null;
    target.submitTime = null;
    target.confirmTime = null;
    target.state = null;
    target.bib = null;
    target.payStyle = null;
  }
}
