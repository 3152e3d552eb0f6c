/*
 * Binds the RateDialog's five star images and two text buttons by resource id, and routes both
 * buttons' clicks to the dialog's handlers. bind fills the target's fields and returns an
 * InnerUnbinder that remembers the two clickable views. Calling unbind once clears those fields
 * and listeners; a second call throws.
 */
package com.torromex.cat.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.torromex.cat.R;

/**
 * this class uses for generate binder for class {@link RateDialog}
 */
public class RateDialog$$ViewBinder<T extends RateDialog> implements ViewBinder<T> {

    /**
     * Each view is looked up as required in source and cast to the field's type. The quoted text
     * names the field or method, for the error raised when the id is missing from the layout.
     */
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        final InnerUnbinder<T> innerUnbinder = createUnbinder(target);

        View view;
        view = finder.findRequiredView(source, R.id.stars_1, "field 'stars1'");
        target.stars1 = finder.castView(view, R.id.stars_1, "field 'stars1'");
        view = finder.findRequiredView(source, R.id.stars_2, "field 'stars2'");
        target.stars2 = finder.castView(view, R.id.stars_2, "field 'stars2'");
        view = finder.findRequiredView(source, R.id.stars_3, "field 'stars3'");
        target.stars3 = finder.castView(view, R.id.stars_3, "field 'stars3'");
        view = finder.findRequiredView(source, R.id.stars_4, "field 'stars4'");
        target.stars4 = finder.castView(view, R.id.stars_4, "field 'stars4'");
        view = finder.findRequiredView(source, R.id.stars_5, "field 'stars5'");
        target.stars5 = finder.castView(view, R.id.stars_5, "field 'stars5'");
        view = finder.findRequiredView(source, R.id.something_wrong, "field 'somethingWrongButton' and method 'somethingWrongClick'");
        target.somethingWrongButton = finder.castView(view, R.id.something_wrong, "field 'somethingWrongButton'");
        // Kept on the unbinder because unbind must later detach the listener from this same view.
        innerUnbinder.somethingWrongView = view;
        // The debouncing listener filters rapid repeated clicks before calling somethingWrongClick
        // on the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.somethingWrongClick();
            }
        });
        view = finder.findRequiredView(source, R.id.ready, "field 'readyButton' and method 'readyClick'");
        target.readyButton = finder.castView(view, R.id.ready, "field 'readyButton'");
        innerUnbinder.readyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.readyClick();
            }
        });

        return innerUnbinder;
    }

    /**
     * Overridable hook so a subclass can supply its own InnerUnbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends RateDialog> implements Unbinder {
        View somethingWrongView;
        View readyView;

        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so a repeated call fails here instead of
            // touching released views.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            target = null;
        }

        /**
         * This binder sets no listener on the stars, because RateDialog sets those itself, so only
         * the star fields are cleared. The two buttons lose their click listeners before their
         * fields are nulled.
         */
        protected void unbind(T target) {
            target.stars1 = null;
            target.stars2 = null;
            target.stars3 = null;
            target.stars4 = null;
            target.stars5 = null;
            somethingWrongView.setOnClickListener(null);
            target.somethingWrongButton = null;
            readyView.setOnClickListener(null);
            target.readyButton = null;
        }
    }
}
