package app.fragments;

import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kotlin.jvm.internal.Intrinsics;

import com.bralatia.safsmsparent.R;
import com.bralatia.safsmsparent.models.TourModel;

import java.util.LinkedList;

public final class TourMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final ResultsFragment fragment;

    public TourMenuItemClickListener(ResultsFragment resultsFragment) {
        this.fragment = resultsFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Cleared first so repeated taps rebuild the same three steps instead of appending
        // duplicates.
        fragment.tourSteps.clear();
        LinkedList<TourModel> linkedList = fragment.tourSteps;
        String string = fragment.getString(R.string.swith_wards_text);
        String string2 = fragment.getString(R.string.switch_wards_text);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.switch_wards_text)");
        // Targets the toolbar's second child. A toolbar with fewer than two children makes the
        // check below throw.
        View childAt = fragment.getContextActivity().getMenuToolbar().getChildAt(1);
        Intrinsics.checkNotNullExpressionValue(childAt, "context.menuToolbar.getChildAt(1)");
        // Titles from getString are not null-checked. The third step has no title at all.
        linkedList.add(new TourModel(string, string2, childAt));
        LinkedList<TourModel> linkedList2 = fragment.tourSteps;
        String string3 = fragment.getString(R.string.select_term_text);
        String string4 = fragment.getString(R.string.previous_term_tour_text);
        Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.previous_term_tour_text)");
        RelativeLayout relativeLayout = (RelativeLayout) fragment.findView(R.id.termLayout);
        Intrinsics.checkNotNullExpressionValue(relativeLayout, "termLayout");
        linkedList2.add(new TourModel(string3, string4, relativeLayout));
        LinkedList<TourModel> linkedList3 = fragment.tourSteps;
        String string5 = fragment.getString(R.string.pdf_tour_text);
        Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.pdf_tour_text)");
        FloatingActionButton floatingActionButton = (FloatingActionButton) fragment.findView(R.id.downloadFab);
        Intrinsics.checkNotNullExpressionValue(floatingActionButton, "downloadFab");
        linkedList3.add(new TourModel(null, string5, floatingActionButton));
        // Steps run in insertion order: toolbar, term layout, then download button.
        fragment.showTourStep(0);
        // Returning false leaves the click unconsumed, so normal menu handling still runs.
        return false;
    }
}
