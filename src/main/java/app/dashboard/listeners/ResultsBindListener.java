/*
 * Triggers a results load on click. It captures the results view model, the activity, a term id
 * and a session id, and every view the results screen touches. On each click it passes them all,
 * unchanged, to ResultsViewModel.loadResults. The listener keeps no changeable state, and the ids
 * are fixed when it is constructed. So every click asks for the same term and session, and showing
 * another term needs a new listener built with different ids.
 */
package app.dashboard.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.fragments.ResultsFragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bralatia.safsmsparent.activities.DashboardActivity;

public final class ResultsBindListener implements View.OnClickListener {
    public final ResultsViewModel resultsViewModel;
    public final DashboardActivity activity;
    public final RecyclerView resultsRecyclerView;
    public final RelativeLayout loaderLayout;
    public final ImageView loader;
    public final ConstraintLayout constraintLayout;
    /**
     * Term id comes before session id in both the constructor and loadResults. Both are Strings,
     * so reversing them compiles and quietly requests the wrong data.
     */
    public final String termId;
    public final String sessionId;
    public final ConstraintLayout fullStateLayout;
    public final ConstraintLayout emptyStateLayout;
    public final TextView emptyStateTitleTextView;
    public final TextView emptyStateMessageTextView;
    public final MaterialButton midtermFab;
    public final MaterialButton endOfTermFab;
    public final TextView classNumberTextView;
    public final TextView lowestClassAverageTextView;
    public final TextView highestClassAverageTextView;
    public final TextView classAverageTextView;
    public final TextView finalAverageTextView;
    public final TextView finalGradeTextView;
    public final FloatingActionButton downloadFab;
    /**
     * The same ResultsFragment type carries the isFabMenuOpen flag that FabMenuToggleListener
     * reads and flips.
     */
    public final ResultsFragment resultsFragment;
    public final MaterialButton commentsFab;

    /**
     * Parameters are positional and many share a type, so a swap compiles silently.
     */
    public ResultsBindListener(ResultsViewModel resultsViewModel, DashboardActivity dashboardActivity, RecyclerView recyclerView, RelativeLayout relativeLayout, ImageView imageView, ConstraintLayout constraintLayout, String termId, String sessionId, ConstraintLayout fullStateLayout, ConstraintLayout emptyStateLayout, TextView emptyStateTitleTextView, TextView emptyStateMessageTextView, MaterialButton midtermFab, MaterialButton endOfTermFab, TextView classNumberTextView, TextView lowestClassAverageTextView, TextView highestClassAverageTextView, TextView classAverageTextView, TextView finalAverageTextView, TextView finalGradeTextView, FloatingActionButton floatingActionButton, ResultsFragment resultsFragment, MaterialButton commentsFab) {
        this.resultsViewModel = resultsViewModel;
        this.activity = dashboardActivity;
        this.resultsRecyclerView = recyclerView;
        this.loaderLayout = relativeLayout;
        this.loader = imageView;
        this.constraintLayout = constraintLayout;
        this.termId = termId;
        this.sessionId = sessionId;
        this.fullStateLayout = fullStateLayout;
        this.emptyStateLayout = emptyStateLayout;
        this.emptyStateTitleTextView = emptyStateTitleTextView;
        this.emptyStateMessageTextView = emptyStateMessageTextView;
        this.midtermFab = midtermFab;
        this.endOfTermFab = endOfTermFab;
        this.classNumberTextView = classNumberTextView;
        this.lowestClassAverageTextView = lowestClassAverageTextView;
        this.highestClassAverageTextView = highestClassAverageTextView;
        this.classAverageTextView = classAverageTextView;
        this.finalAverageTextView = finalAverageTextView;
        this.finalGradeTextView = finalGradeTextView;
        this.downloadFab = floatingActionButton;
        this.resultsFragment = resultsFragment;
        this.commentsFab = commentsFab;
    }

    @Override
    public final void onClick(View view) {
        // Arguments follow the constructor's order exactly. Many neighbours share a type: eight
        // TextViews, three ConstraintLayouts, three MaterialButtons and two Strings. Any change to
        // loadResults' parameter order must be matched here and in the constructor.
        this.resultsViewModel.loadResults(this.activity, this.resultsRecyclerView, this.loaderLayout, this.loader, this.constraintLayout, this.termId, this.sessionId, this.fullStateLayout, this.emptyStateLayout, this.emptyStateTitleTextView, this.emptyStateMessageTextView, this.midtermFab, this.endOfTermFab, this.classNumberTextView, this.lowestClassAverageTextView, this.highestClassAverageTextView, this.classAverageTextView, this.finalAverageTextView, this.finalGradeTextView, this.downloadFab, this.resultsFragment, this.commentsFab);
    }
}
