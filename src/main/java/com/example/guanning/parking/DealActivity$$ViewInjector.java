/*
 * Binds the ten annotated view fields of a DealActivity. inject looks up each required view by its
 * resource id in the source, casts it to the field's declared type and assigns it. reset sets
 * those same fields back to null so the activity stops holding the views.
 */
package com.example.guanning.parking;

import android.view.View;

import butterknife.ButterKnife;

public class DealActivity$$ViewInjector<T extends DealActivity> implements ButterKnife.Injector<T> {

  /**
   * Every lookup is required, so a layout without one of these ids fails here instead of leaving a
   * null field. The string argument only names the field in that failure message. current_view and
   * history_view are declared as plain View, so they are assigned without a cast.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.current_text, "field 'current_text'");
    target.current_text = finder.castView(view, R.id.current_text, "field 'current_text'");
    view = finder.findRequiredView(source, R.id.history_text, "field 'history_text'");
    target.history_text = finder.castView(view, R.id.history_text, "field 'history_text'");
    view = finder.findRequiredView(source, R.id.current_view, "field 'current_view'");
    target.current_view = view;
    view = finder.findRequiredView(source, R.id.history_view, "field 'history_view'");
    target.history_view = view;
    view = finder.findRequiredView(source, R.id.current_deal, "field 'current_deal'");
    target.current_deal = finder.castView(view, R.id.current_deal, "field 'current_deal'");
    view = finder.findRequiredView(source, R.id.history_deal, "field 'history_deal'");
    target.history_deal = finder.castView(view, R.id.history_deal, "field 'history_deal'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.tv_current, "field 'tv_current'");
    target.tv_current = finder.castView(view, R.id.tv_current, "field 'tv_current'");
    view = finder.findRequiredView(source, R.id.tv_history, "field 'tv_history'");
    target.tv_history = finder.castView(view, R.id.tv_history, "field 'tv_history'");
    view = finder.findRequiredView(source, R.id.btn_repayment, "field 'btn_repayment'");
    target.btn_repayment = finder.castView(view, R.id.btn_repayment, "field 'btn_repayment'");
  }

  /**
   * Clears exactly the fields inject set, in the same order; the views themselves are left
   * untouched.
   */
  @Override public void reset(T target) {
    target.current_text = null;
    target.history_text = null;
    target.current_view = null;
    target.history_view = null;
    target.current_deal = null;
    target.history_deal = null;
    target.listview = null;
    target.tv_current = null;
    target.tv_history = null;
    target.btn_repayment = null;
  }
}
