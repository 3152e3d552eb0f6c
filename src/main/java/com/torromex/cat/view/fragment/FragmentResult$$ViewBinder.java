/*
 * Wires FragmentResult to its layout: two TextViews are assigned, and the Next and Pause buttons
 * get debouncing listeners that call nextClick and pauseClick. The returned unbinder remembers
 * both buttons because the target has no fields for them, and unbind nulls the texts and removes
 * both listeners.
 */
package com.torromex.cat.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torromex.cat.R;

/**
 * Binds the result's two texts and routes clicks on Next and Pause.
 */
public class FragmentResult$$ViewBinder<T extends FragmentResult> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.text_result, "field 'textResult'");
    target.textResult = finder.castView(view, R.id.text_result, "field 'textResult'");
    view = finder.findRequiredView(source, R.id.text_pause_timer, "field 'textPauseTimer'");
    target.textPauseTimer = finder.castView(view, R.id.text_pause_timer, "field 'textPauseTimer'");
    view = finder.findRequiredView(source, R.id.button_next, "method 'nextClick'");
    // The button views are kept so unbind can detach their listeners.
    unbinder.nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextClick();
      }
    });
    // The local view is reused for Pause; Next was stored in the unbinder just before, so unbind
    // still reaches it.
    view = finder.findRequiredView(source, R.id.button_pause, "method 'pauseClick'");
    unbinder.pauseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pauseClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FragmentResult> implements Unbinder {
    private T target;

    View nextButtonView;

    View pauseButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Bindings can be cleared only once. A second call throws because target is already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Fields and listeners are cleared in one pass; whatever bind attaches must be undone here.
     */
    protected void unbind(T target) {
      target.textResult = null;
      target.textPauseTimer = null;
      // Both button fields are set whenever bind has returned, because findRequiredView fails on a
      // missing id instead of returning.
      nextButtonView.setOnClickListener(null);
      pauseButtonView.setOnClickListener(null);
    }
  }
}
