/*
 * ButterKnife binder for InAppItemView. bind looks up the count, price and lifes layout views by
 * id and assigns them to the view's fields, and the returned unbinder later sets them back to
 * null.
 */
package com.torromex.cat.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torromex.cat.R;

public class InAppItemView$$ViewBinder<T extends InAppItemView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first and holds the target. It is returned only after all three
    // lookups succeed; a required view missing from the source makes bind fail before that.
    InAppItemView$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.count_add_files, "field 'countAddLifes'");
    target.countAddLifes = finder.castView(view, R.id.count_add_files, "field 'countAddLifes'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.lifes_layout, "field 'lifesLayout'");
    target.lifesLayout = finder.castView(view, R.id.lifes_layout, "field 'lifesLayout'");
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can return an unbinder that also clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends InAppItemView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works only once: target is set to null afterward, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.countAddLifes = null;
      target.price = null;
      target.lifesLayout = null;
    }
  }
}
