/*
 * Connects LoaderActivity's four view fields to views in a layout through ButterKnife's Finder,
 * and gives back an Unbinder that clears them again. bind looks up each view by id and casts it
 * into the target's field, and the InnerUnbinder holds the target until unbind is called once.
 */
package com.torromex.cat.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torromex.cat.R;

public class LoaderActivity$$ViewBinder<T extends com.torromex.cat.view.activity.LoaderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup, and createUnbinder is a protected hook where a
    // subclass can supply its own InnerUnbinder.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field text if source has no view with this id, so
    // binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.card_bottom, "field 'cardBottom'");
    target.cardBottom = finder.castView(view, R.id.card_bottom, "field 'cardBottom'");
    view = finder.findRequiredView(source, R.id.card_middle, "field 'cardMiddle'");
    target.cardMiddle = finder.castView(view, R.id.card_middle, "field 'cardMiddle'");
    view = finder.findRequiredView(source, R.id.card_top, "field 'cardTop'");
    target.cardTop = finder.castView(view, R.id.card_top, "field 'cardTop'");
    view = finder.findRequiredView(source, R.id.center_relative, "field 'centerRelative'");
    target.centerRelative = finder.castView(view, R.id.center_relative, "field 'centerRelative'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.torromex.cat.view.activity.LoaderActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws here, because the first call set target to null below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference marks the bindings as cleared and leaves the unbinder holding no
      // activity.
      target = null;
    }

    protected void unbind(T target) {
      target.cardBottom = null;
      target.cardMiddle = null;
      target.cardTop = null;
      target.centerRelative = null;
    }
  }
}
