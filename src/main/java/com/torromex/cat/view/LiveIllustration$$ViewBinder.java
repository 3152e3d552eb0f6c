/*
 * Connects a LiveIllustration to the views of its inflated layout. bind looks up seven required
 * views by id in source, casts each to the type of its matching field and stores it on the target.
 * It then returns an InnerUnbinder holding that target. Calling unbind on it once sets the same
 * seven fields back to null and drops its reference, so the target no longer holds those views.
 */
package com.torromex.cat.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torromex.cat.R;

public class LiveIllustration$$ViewBinder<T extends com.torromex.cat.view.LiveIllustration> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Each pair of calls first looks the id up in source, failing with the quoted field name when
    // the view is absent, then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.cat_image, "field 'catImage'");
    target.catImage = finder.castView(view, R.id.cat_image, "field 'catImage'");
    view = finder.findRequiredView(source, R.id.man_image, "field 'manImage'");
    target.manImage = finder.castView(view, R.id.man_image, "field 'manImage'");
    view = finder.findRequiredView(source, R.id.card1_image, "field 'card1Image'");
    target.card1Image = finder.castView(view, R.id.card1_image, "field 'card1Image'");
    view = finder.findRequiredView(source, R.id.card2_image, "field 'card2Image'");
    target.card2Image = finder.castView(view, R.id.card2_image, "field 'card2Image'");
    view = finder.findRequiredView(source, R.id.card3_image, "field 'card3Image'");
    target.card3Image = finder.castView(view, R.id.card3_image, "field 'card3Image'");
    view = finder.findRequiredView(source, R.id.cards_layout, "field 'cardsLayout'");
    target.cardsLayout = finder.castView(view, R.id.cards_layout, "field 'cardsLayout'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends LiveIllustration> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first call target is null, so a second call throws here and each binding can be
      // cleared only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.catImage = null;
      target.manImage = null;
      target.card1Image = null;
      target.card2Image = null;
      target.card3Image = null;
      target.cardsLayout = null;
      target.rootLayout = null;
    }
  }
}
