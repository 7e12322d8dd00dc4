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

/**
 * Click handler that holds every view the results screen updates. It forwards them, with a fixed
 * term and session, to ResultsViewModel.loadResults.
 */
public final class ResultsBindListener implements View.OnClickListener {
    public final ResultsViewModel resultsViewModel;
    public final DashboardActivity activity;
    public final RecyclerView resultsRecyclerView;
    public final RelativeLayout loaderLayout;
    public final ImageView loader;
    public final ConstraintLayout constraintLayout;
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
    public final ResultsFragment resultsFragment;
    public final MaterialButton commentsFab;

    /**
     * Parameters are positional and many share a type, so a swap compiles silently. str is the
     * term id and str2 the session id. constraintLayout2 is the full state and constraintLayout3
     * the empty state. textView3 to textView8 are class number, lowest, highest and class average,
     * final average, final grade. materialButton3 is the comments button.
     */
    public ResultsBindListener(ResultsViewModel resultsViewModel, DashboardActivity dashboardActivity, RecyclerView recyclerView, RelativeLayout relativeLayout, ImageView imageView, ConstraintLayout constraintLayout, String str, String str2, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, TextView textView, TextView textView2, MaterialButton materialButton, MaterialButton materialButton2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, FloatingActionButton floatingActionButton, ResultsFragment resultsFragment, MaterialButton materialButton3) {
        this.resultsViewModel = resultsViewModel;
        this.activity = dashboardActivity;
        this.resultsRecyclerView = recyclerView;
        this.loaderLayout = relativeLayout;
        this.loader = imageView;
        this.constraintLayout = constraintLayout;
        // Term and session are fixed for the listener's lifetime, so loading another pair needs a
        // new listener.
        this.termId = str;
        this.sessionId = str2;
        this.fullStateLayout = constraintLayout2;
        this.emptyStateLayout = constraintLayout3;
        this.emptyStateTitleTextView = textView;
        this.emptyStateMessageTextView = textView2;
        this.midtermFab = materialButton;
        this.endOfTermFab = materialButton2;
        this.classNumberTextView = textView3;
        this.lowestClassAverageTextView = textView4;
        this.highestClassAverageTextView = textView5;
        this.classAverageTextView = textView6;
        this.finalAverageTextView = textView7;
        this.finalGradeTextView = textView8;
        this.downloadFab = floatingActionButton;
        this.resultsFragment = resultsFragment;
        this.commentsFab = materialButton3;
    }

    @Override
    public final void onClick(View view) {
        // Arguments follow the constructor's order, which must line up with loadResults' parameter
        // list.
        this.resultsViewModel.loadResults(this.activity, this.resultsRecyclerView, this.loaderLayout, this.loader, this.constraintLayout, this.termId, this.sessionId, this.fullStateLayout, this.emptyStateLayout, this.emptyStateTitleTextView, this.emptyStateMessageTextView, this.midtermFab, this.endOfTermFab, this.classNumberTextView, this.lowestClassAverageTextView, this.highestClassAverageTextView, this.classAverageTextView, this.finalAverageTextView, this.finalGradeTextView, this.downloadFab, this.resultsFragment, this.commentsFab);
    }
}
