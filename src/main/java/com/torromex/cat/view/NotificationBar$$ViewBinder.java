/*
 * Binds the single text view of a NotificationBar from source by id and returns an unbinder that
 * later sets that field back to null.
 */
package com.torromex.cat.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torromex.cat.R;

public class NotificationBar$$ViewBinder<T extends com.torromex.cat.view.NotificationBar> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The view must exist under text_notification; the quoted field name labels the failure if it
    // does not.
    view = finder.findRequiredView(source, R.id.text_notification, "field 'textNotification'");
    target.textNotification = finder.castView(view, R.id.text_notification, "field 'textNotification'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends NotificationBar> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because target is set to null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.textNotification = null;
    }
  }
}
