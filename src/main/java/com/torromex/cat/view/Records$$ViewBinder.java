/*
 * Connects a Records view to its inflated children with ButterKnife. bind looks up each required
 * id in source, stores six views in the target's fields, and wires the leaderboard and
 * achievements buttons to the target's click methods. It returns an InnerUnbinder holding the
 * target and both button views, whose unbind later clears those fields and listeners, and may run
 * once per bind.
 */
package com.torromex.cat.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torromex.cat.R;

public class Records$$ViewBinder<T extends Records> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each description names the field or method and is used in ButterKnife's error when the id is
    // absent from source; castView then converts the view to the field's declared type, for
    // example LifesView for userLifes.
    view = finder.findRequiredView(source, R.id.record, "field 'record'");
    target.record = finder.castView(view, R.id.record, "field 'record'");
    view = finder.findRequiredView(source, R.id.record_fantom, "field 'recordFantom'");
    target.recordFantom = finder.castView(view, R.id.record_fantom, "field 'recordFantom'");
    view = finder.findRequiredView(source, R.id.best_record, "field 'bestRecord'");
    target.bestRecord = finder.castView(view, R.id.best_record, "field 'bestRecord'");
    view = finder.findRequiredView(source, R.id.best_record_layout, "field 'bestRecordLayout'");
    target.bestRecordLayout = finder.castView(view, R.id.best_record_layout, "field 'bestRecordLayout'");
    view = finder.findRequiredView(source, R.id.user_lifes, "field 'userLifes'");
    target.userLifes = finder.castView(view, R.id.user_lifes, "field 'userLifes'");
    view = finder.findRequiredView(source, R.id.record_layout, "field 'recordLayout'");
    target.recordLayout = finder.castView(view, R.id.record_layout, "field 'recordLayout'");
    view = finder.findRequiredView(source, R.id.button_leaderboard, "method 'leaderboardClick'");
    // Button views live in the unbinder rather than the target because Records has no fields for
    // them, yet unbind needs them to remove the listeners.
    unbinder.leaderboardButtonView = view;
    // DebouncingOnClickListener drops a click that follows too closely on one already being
    // handled, so a quick double tap calls leaderboardClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leaderboardClick();
      }
    });
    view = finder.findRequiredView(source, R.id.button_achievements, "method 'achievementsClick'");
    unbinder.achievementsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.achievementsClick();
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass can return its own InnerUnbinder that clears further bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends Records> implements Unbinder {
    private T target;

    View leaderboardButtonView;

    View achievementsButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks bindings already cleared, so a second unbind fails at once instead of
      // touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.record = null;
      target.recordFantom = null;
      target.bestRecord = null;
      target.bestRecordLayout = null;
      target.userLifes = null;
      target.recordLayout = null;

      leaderboardButtonView.setOnClickListener(null);
      achievementsButtonView.setOnClickListener(null);
    }
  }
}
