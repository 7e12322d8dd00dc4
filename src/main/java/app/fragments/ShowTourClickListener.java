/*
 * On click, reaches the dashboard activity through the results fragment and asks its view model to
 * hide the term selector; the clicked view is not used.
 */
package app.fragments;

import android.view.View;

public final class ShowTourClickListener implements View.OnClickListener {
    public final ResultsFragment fragment;

    public ShowTourClickListener(ResultsFragment resultsFragment) {
        this.fragment = resultsFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.getContextActivity().getViewModel().hideTermSelector();
    }
}
