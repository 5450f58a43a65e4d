/*
 * Binds the three views that CarActivity uses. inject looks up each view by its layout id in the
 * given source, casts it to the field's type and stores it in the target's public field. reset
 * sets the same three fields back to null. ButterKnife.inject in CarActivity runs inject.
 */
package com.example.guanning.parking;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class CarActivity$$ViewInjector<T extends com.example.guanning.parking.CarActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView does not accept a missing view, so a layout without any one of these ids
    // stops injection.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btn_addCar, "field 'btn_addCar'");
    target.btn_addCar = finder.castView(view, R.id.btn_addCar, "field 'btn_addCar'");
    view = finder.findRequiredView(source, R.id.tv_car, "field 'tv_car'");
    target.tv_car = finder.castView(view, R.id.tv_car, "field 'tv_car'");
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.btn_addCar = null;
    target.tv_car = null;
  }
}
