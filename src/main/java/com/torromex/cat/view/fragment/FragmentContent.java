package com.torromex.cat.view.fragment;

import android.support.v4.app.Fragment;

/**
 * Content that MainActivity shows over its main screen, one at a time
 */
public abstract class FragmentContent extends Fragment {

    /**
     * Closes the content when the user leaves it (Back, or the activity stopping)
     * @return true when MainActivity should still ask about exiting the app
     */
    public abstract boolean close();
}
