/*
 * Binds WalletActivity's tv_money and tv_credit fields to the views with the same ids in the
 * inflated layout; reset sets both fields back to null.
 */
package com.example.guanning.parking;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class WalletActivity$$ViewInjector<T extends WalletActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_credit, "field 'tv_credit'");
    target.tv_credit = finder.castView(view, R.id.tv_credit, "field 'tv_credit'");
  }

  @Override public void reset(T target) {
    target.tv_money = null;
    target.tv_credit = null;
  }
}
