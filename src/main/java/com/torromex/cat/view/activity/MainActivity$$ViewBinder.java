/*
 * Connects MainActivity's five view fields and its play button to views in a layout through
 * ButterKnife's Finder. bind casts each required view into a target field, and for the play button
 * it keeps the view in the unbinder and sets a click listener that calls buttonPlayClick. unbind
 * clears the fields and removes that listener, and can be called only once.
 */
package com.torromex.cat.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torromex.cat.R;
import com.torromex.cat.view.LiveIllustration;
import com.torromex.cat.view.NotificationBar;
import com.torromex.cat.view.Records;

public class MainActivity$$ViewBinder<T extends com.torromex.cat.view.activity.MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.text_new_round, "field 'textNewRound'");
    target.textNewRound = finder.castView(view, R.id.text_new_round, "field 'textNewRound'");
    view = finder.findRequiredView(source, R.id.records, "field 'records'");
    target.records = finder.castView(view, R.id.records, "field 'records'");
    view = finder.findRequiredView(source, R.id.notification_bar, "field 'notificationBar'");
    target.notificationBar = finder.castView(view, R.id.notification_bar, "field 'notificationBar'");
    view = finder.findRequiredView(source, R.id.live_illustration, "field 'liveIllustration'");
    target.liveIllustration = finder.castView(view, R.id.live_illustration, "field 'liveIllustration'");
    // The play button has no field in MainActivity; its view is kept in the unbinder only so the
    // listener can be removed in unbind.
    view = finder.findRequiredView(source, R.id.button_play, "method 'buttonPlayClick'");
    unbinder.buttonPlayView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its next posted
    // work, so quick repeated taps reach buttonPlayClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonPlayClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.torromex.cat.view.activity.MainActivity> implements Unbinder {
    private T target;

    View buttonPlayView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the first call set target to null below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rootLayout = null;
      target.textNewRound = null;
      target.records = null;
      target.notificationBar = null;
      target.liveIllustration = null;
      // Removing the listener cuts the path from the button back to the activity through the
      // anonymous class, which the nulled fields alone would leave in place.
      buttonPlayView.setOnClickListener(null);
    }
  }
}
