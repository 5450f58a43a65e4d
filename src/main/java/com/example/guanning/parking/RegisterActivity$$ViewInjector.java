/*
 * Connects RegisterActivity's annotated fields to views in its layout. inject looks up five views
 * by id and casts each one into the matching field of the target, and it wires the get-code button
 * to call getverify. Each lookup is a required one, and its description string names the field or
 * method in the error it reports. reset sets the same five fields back to null.
 */
package com.example.guanning.parking;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RegisterActivity$$ViewInjector<T extends RegisterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_verify, "field 'et_verify'");
    target.et_verify = finder.castView(view, R.id.et_verify, "field 'et_verify'");
    view = finder.findRequiredView(source, R.id.btn_getverify, "field 'btn_getverify' and method 'getverify'");
    target.btn_getverify = finder.castView(view, R.id.btn_getverify, "field 'btn_getverify'");
    // The debouncing listener drops rapid repeat clicks, so one tap sends one request for a code.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.getverify();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_getverify, "field 'layout_getverify'");
    target.layout_getverify = finder.castView(view, R.id.layout_getverify, "field 'layout_getverify'");
    view = finder.findRequiredView(source, R.id.tv_wait, "field 'tv_wait'");
    target.tv_wait = finder.castView(view, R.id.tv_wait, "field 'tv_wait'");
  }

  /**
   * Clears the references so that the unbound activity no longer holds its views.
   */
  @Override public void reset(T target) {
    target.et_phone = null;
    target.et_verify = null;
    target.btn_getverify = null;
    target.layout_getverify = null;
    target.tv_wait = null;
  }
}
