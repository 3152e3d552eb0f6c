/*
 * Wires a FragmentGameOver to its inflated views: the item list goes into the target's layoutItems
 * field, and taps on the Lose button call the target's loseClick through a debouncing listener.
 * The returned unbinder keeps the target and the button, so that unbind can later clear the field
 * and detach the listener.
 */
package com.torromex.cat.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torromex.cat.R;

/**
 * Binds the offer's item list and routes clicks on Lose.
 */
public class FragmentGameOver$$ViewBinder<T extends FragmentGameOver> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.layout_items, "field 'layoutItems'");
    target.layoutItems = finder.castView(view, R.id.layout_items, "field 'layoutItems'");
    view = finder.findRequiredView(source, R.id.button_lose, "method 'loseClick'");
    // The button is kept here because unbind must remove its listener, and the target holds no
    // field for it.
    unbinder.loseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loseClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FragmentGameOver> implements Unbinder {
    private T target;

    View loseButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is set to null after the first unbind, so a second call fails here instead of
      // touching stale views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.layoutItems = null;
      loseButtonView.setOnClickListener(null);
    }
  }
}
