/*
 * ButterKnife binder for LifesView. bind finds the full and empty icon for each of the three
 * lives, plus two separators, by id and stores them in the view's fields. Its unbinder clears
 * those same eight fields, and only once.
 */
package com.torromex.cat.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torromex.cat.R;

public class LifesView$$ViewBinder<T extends LifesView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before the lookups, so it already holds the target; a required view missing from the
    // layout stops bind before this unbinder is returned.
    LifesView$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.life1_empty, "field 'life1Empty'");
    target.life1Empty = finder.castView(view, R.id.life1_empty, "field 'life1Empty'");
    view = finder.findRequiredView(source, R.id.life1_full, "field 'life1Full'");
    target.life1Full = finder.castView(view, R.id.life1_full, "field 'life1Full'");
    view = finder.findRequiredView(source, R.id.life2_empty, "field 'life2Empty'");
    target.life2Empty = finder.castView(view, R.id.life2_empty, "field 'life2Empty'");
    view = finder.findRequiredView(source, R.id.life2_full, "field 'life2Full'");
    target.life2Full = finder.castView(view, R.id.life2_full, "field 'life2Full'");
    view = finder.findRequiredView(source, R.id.life3_empty, "field 'life3Empty'");
    target.life3Empty = finder.castView(view, R.id.life3_empty, "field 'life3Empty'");
    view = finder.findRequiredView(source, R.id.life3_full, "field 'life3Full'");
    target.life3Full = finder.castView(view, R.id.life3_full, "field 'life3Full'");
    // The separators are plain View fields, so they are stored without the cast used for the image
    // views.
    view = finder.findRequiredView(source, R.id.separator1, "field 'separator1'");
    target.separator1 = view;
    view = finder.findRequiredView(source, R.id.separator2, "field 'separator2'");
    target.separator2 = view;
    return unbinder;
  }

  /**
   * Protected hook that a subclass can override to supply a different unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends LifesView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target null and throws IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Sets every bound field to null so the view no longer references its child views.
     */
    protected void unbind(T target) {
      target.life1Empty = null;
      target.life1Full = null;
      target.life2Empty = null;
      target.life2Full = null;
      target.life3Empty = null;
      target.life3Full = null;
      target.separator1 = null;
      target.separator2 = null;
    }
  }
}
