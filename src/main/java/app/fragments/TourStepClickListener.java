/*
 * Click handler tied to one tour step index that shows the following step, so the listener for
 * position 0 opens step 1.
 */
package app.fragments;

import android.view.View;

import app.ui.click.ClickListener;

public final class TourStepClickListener implements ClickListener {
    public final ResultsFragment host;
    public final int position;

    public TourStepClickListener(ResultsFragment resultsFragment, int position) {
        this.host = resultsFragment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        host.showTourStep(position + 1);
    }
}
