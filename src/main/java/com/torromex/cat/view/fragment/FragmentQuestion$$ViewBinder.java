/*
 * Assigns the four views FragmentQuestion uses from the bound layout and clears them again on
 * unbind. It sets no click listeners, as the answer buttons are made in code by the fragment, so
 * its unbinder keeps no views of its own.
 */
package com.torromex.cat.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torromex.cat.R;

/**
 * Assigns the question's views by id. findRequiredView fails when the layout lacks the id.
 */
public class FragmentQuestion$$ViewBinder<T extends FragmentQuestion> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each field takes two steps: find the view by id, then cast it to the field's type, with the
    // field name given for the error text.
    view = finder.findRequiredView(source, R.id.live_wallpaper, "field 'liveWallpaper'");
    target.liveWallpaper = finder.castView(view, R.id.live_wallpaper, "field 'liveWallpaper'");
    view = finder.findRequiredView(source, R.id.text_question, "field 'textQuestion'");
    target.textQuestion = finder.castView(view, R.id.text_question, "field 'textQuestion'");
    view = finder.findRequiredView(source, R.id.text_timer, "field 'textTimer'");
    target.textTimer = finder.castView(view, R.id.text_timer, "field 'textTimer'");
    view = finder.findRequiredView(source, R.id.layout_answers, "field 'layoutAnswers'");
    target.layoutAnswers = finder.castView(view, R.id.layout_answers, "field 'layoutAnswers'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FragmentQuestion> implements Unbinder {
    private T target;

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
     * Nulls exactly the fields bind set; a field added to bind must be cleared here too, or the
     * fragment keeps the old view.
     */
    protected void unbind(T target) {
      target.liveWallpaper = null;
      target.textQuestion = null;
      target.textTimer = null;
      target.layoutAnswers = null;
    }
  }
}
