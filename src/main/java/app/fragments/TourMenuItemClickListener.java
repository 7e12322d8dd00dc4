/*
 * Builds a three-step guided tour of the results screen when the menu item is selected, then
 * starts it at step 0. The steps live in the fragment's tourSteps list and point at the toolbar's
 * second child, the term layout and the download button, each with text from string resources. The
 * list is cleared first, so selecting the item again does not add duplicate steps.
 */
package app.fragments;

import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.bralatia.safsmsparent.R;
import com.bralatia.safsmsparent.models.TourModel;

public final class TourMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final ResultsFragment fragment;

    public TourMenuItemClickListener(ResultsFragment resultsFragment) {
        this.fragment = resultsFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        fragment.tourSteps.clear();
        String wardsTitle = fragment.getString(R.string.swith_wards_text);
        String wardsDescription = fragment.getString(R.string.switch_wards_text);
        // Targets the toolbar's second child. A toolbar with fewer than two children makes the
        // TourModel constructor below throw.
        View wardsTarget = fragment.getContextActivity().getMenuToolbar().getChildAt(1);
        fragment.tourSteps.add(new TourModel(wardsTitle, wardsDescription, wardsTarget));
        String termTitle = fragment.getString(R.string.select_term_text);
        String termDescription = fragment.getString(R.string.previous_term_tour_text);
        RelativeLayout relativeLayout = (RelativeLayout) fragment.findView(R.id.termLayout);
        fragment.tourSteps.add(new TourModel(termTitle, termDescription, relativeLayout));
        String downloadDescription = fragment.getString(R.string.pdf_tour_text);
        FloatingActionButton floatingActionButton = (FloatingActionButton) fragment.findView(R.id.downloadFab);
        // This third step has no title, only a description.
        fragment.tourSteps.add(new TourModel(null, downloadDescription, floatingActionButton));
        // showTourStep reads the list just filled; TourStepClickListener then moves on one index
        // per click.
        fragment.showTourStep(0);
        // Returning false reports the item as not consumed, so the menu's normal handling for it
        // can still run.
        return false;
    }
}
