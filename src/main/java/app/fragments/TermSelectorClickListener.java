package app.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kotlin.jvm.internal.Intrinsics;

import com.bralatia.safsmsparent.R;
import com.bralatia.safsmsparent.activities.DashboardActivity;
import app.adapters.TermAdapter;
import app.dashboard.DashboardViewModel;
import app.dashboard.listeners.ResultsViewModel;

/**
 * Opens the term selector. It builds a fresh term list, slides the selector in and records it as
 * open.
 */
public final class TermSelectorClickListener implements View.OnClickListener {
    public final ResultsFragment fragment;

    public TermSelectorClickListener(ResultsFragment resultsFragment) {
        this.fragment = resultsFragment;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ((RecyclerView) fragment.findView(R.id.termRecyclerView)).setLayoutManager(new LinearLayoutManager(fragment.getActivity(), 1, false));
        // The vertical, non-reversed layout manager is set before the adapter. Both are replaced
        // on every click, so earlier term-list state is discarded.
        DashboardActivity contextActivity = fragment.getContextActivity();
        LinearLayout linearLayout = (LinearLayout) fragment.findView(R.id.termSelectorLayout);
        // Every view handed to TermAdapter is null-checked first. A missing view therefore throws
        // here, naming that view, rather than later inside the adapter.
        Intrinsics.checkNotNullExpressionValue(linearLayout, "termSelectorLayout");
        // This is the fragment's results view model, distinct from the dashboard view model
        // updated at the end.
        ResultsViewModel viewModel = fragment.getViewModel();
        RecyclerView recyclerView = (RecyclerView) fragment.findView(R.id.resultsRecyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "resultsRecyclerView");
        RelativeLayout relativeLayout = (RelativeLayout) fragment.findView(R.id.bralatiaLoader);
        Intrinsics.checkNotNullExpressionValue(relativeLayout, "bralatiaLoader");
        ImageView imageView = (ImageView) fragment.findView(R.id.loader);
        Intrinsics.checkNotNullExpressionValue(imageView, "loader");
        ConstraintLayout constraintLayout = (ConstraintLayout) fragment.findView(R.id.constraintLayout);
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "constraintLayout");
        ConstraintLayout constraintLayout2 = (ConstraintLayout) fragment.findView(R.id.fullStateLayout);
        Intrinsics.checkNotNullExpressionValue(constraintLayout2, "fullStateLayout");
        ConstraintLayout constraintLayout3 = (ConstraintLayout) fragment.findView(R.id.emptyStateLayout);
        Intrinsics.checkNotNullExpressionValue(constraintLayout3, "emptyStateLayout");
        TextView textView = (TextView) fragment.findView(R.id.titleTextView);
        Intrinsics.checkNotNullExpressionValue(textView, "titleTextView");
        TextView textView2 = (TextView) fragment.findView(R.id.messageTextView);
        Intrinsics.checkNotNullExpressionValue(textView2, "messageTextView");
        TextView textView3 = (TextView) fragment.findView(R.id.termTextView);
        Intrinsics.checkNotNullExpressionValue(textView3, "termTextView");
        MaterialButton materialButton = (MaterialButton) fragment.findView(R.id.midTermFab);
        Intrinsics.checkNotNullExpressionValue(materialButton, "midTermFab");
        MaterialButton materialButton2 = (MaterialButton) fragment.findView(R.id.endOfTermFab);
        Intrinsics.checkNotNullExpressionValue(materialButton2, "endOfTermFab");
        TextView textView4 = (TextView) fragment.findView(R.id.classNumberTextView);
        Intrinsics.checkNotNullExpressionValue(textView4, "classNumberTextView");
        TextView textView5 = (TextView) fragment.findView(R.id.lowestAverageTextView);
        Intrinsics.checkNotNullExpressionValue(textView5, "lowestAverageTextView");
        TextView textView6 = (TextView) fragment.findView(R.id.highestAverageTextView);
        Intrinsics.checkNotNullExpressionValue(textView6, "highestAverageTextView");
        TextView textView7 = (TextView) fragment.findView(R.id.classAverageTextView);
        Intrinsics.checkNotNullExpressionValue(textView7, "classAverageTextView");
        TextView textView8 = (TextView) fragment.findView(R.id.finalAverageTextView);
        Intrinsics.checkNotNullExpressionValue(textView8, "finalAverageTextView");
        TextView textView9 = (TextView) fragment.findView(R.id.finalGradeTextView);
        Intrinsics.checkNotNullExpressionValue(textView9, "finalGradeTextView");
        FloatingActionButton floatingActionButton = (FloatingActionButton) fragment.findView(R.id.downloadFab);
        Intrinsics.checkNotNullExpressionValue(floatingActionButton, "downloadFab");
        MaterialButton materialButton3 = (MaterialButton) fragment.findView(R.id.commentsFab);
        Intrinsics.checkNotNullExpressionValue(materialButton3, "commentsFab");
        ((RecyclerView) fragment.findView(R.id.termRecyclerView)).setAdapter(new TermAdapter(contextActivity, linearLayout, viewModel, recyclerView, relativeLayout, imageView, constraintLayout, constraintLayout2, constraintLayout3, textView, textView2, textView3, materialButton, materialButton2, textView4, textView5, textView6, textView7, textView8, textView9, floatingActionButton, fragment, materialButton3));
        ((LinearLayout) fragment.findView(R.id.termSelectorLayout)).setVisibility(0);
        ((LinearLayout) fragment.findView(R.id.termSelectorLayout)).animate().translationY(80.0f);
        // This runs after the selector is made visible and its slide to translationY 80 px has
        // started. The flag and layout are kept on the activity's view model, so code holding only
        // the activity can find the open selector.
        fragment.getContextActivity().getViewModel().termSelectorOpen = true;
        DashboardViewModel viewModel2 = fragment.getContextActivity().getViewModel();
        LinearLayout linearLayout2 = (LinearLayout) fragment.findView(R.id.termSelectorLayout);
        Intrinsics.checkNotNullExpressionValue(linearLayout2, "termSelectorLayout");
        // Overwritten on every click, so only the most recently opened selector layout is kept.
        viewModel2.currentTermSelectorLayout = linearLayout2;
    }
}
