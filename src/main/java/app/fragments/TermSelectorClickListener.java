/*
 * Opens the term selector on the results screen. A click gives the term list a vertical layout
 * manager and then builds a TermAdapter from the dashboard activity, the results view model, the
 * results fragment and the views the adapter updates. These are the loader, content and
 * empty-state layouts, the results list, the term label, the mid-term and end-of-term buttons, the
 * class statistics texts, and the download and comments buttons. It then shows the selector layout
 * and slides it, and records in the dashboard view model that the selector is open and which
 * layout it is.
 */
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

import com.bralatia.safsmsparent.R;
import com.bralatia.safsmsparent.activities.DashboardActivity;
import app.adapters.TermAdapter;
import app.dashboard.listeners.ResultsViewModel;

public final class TermSelectorClickListener implements View.OnClickListener {
    public final ResultsFragment fragment;

    public TermSelectorClickListener(ResultsFragment resultsFragment) {
        this.fragment = resultsFragment;
    }

    @Override
    public final void onClick(View view) {
        ((RecyclerView) fragment.findView(R.id.termRecyclerView)).setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.VERTICAL, false));
        // Views are looked up by id on every click rather than kept in fields, so each new
        // TermAdapter gets the views of the fragment's current layout. A view of the wrong type
        // for any id throws ClassCastException at its cast.
        DashboardActivity contextActivity = fragment.getContextActivity();
        LinearLayout linearLayout = (LinearLayout) fragment.findView(R.id.termSelectorLayout);
        ResultsViewModel viewModel = fragment.getViewModel();
        // resultsRecyclerView is a different list from termRecyclerView. Only termRecyclerView
        // gets the new layout manager and adapter; resultsRecyclerView is only handed to the
        // adapter.
        RecyclerView recyclerView = (RecyclerView) fragment.findView(R.id.resultsRecyclerView);
        RelativeLayout relativeLayout = (RelativeLayout) fragment.findView(R.id.bralatiaLoader);
        ImageView imageView = (ImageView) fragment.findView(R.id.loader);
        ConstraintLayout constraintLayout = (ConstraintLayout) fragment.findView(R.id.constraintLayout);
        ConstraintLayout fullStateLayout = (ConstraintLayout) fragment.findView(R.id.fullStateLayout);
        ConstraintLayout emptyStateLayout = (ConstraintLayout) fragment.findView(R.id.emptyStateLayout);
        TextView titleTextView = (TextView) fragment.findView(R.id.titleTextView);
        TextView messageTextView = (TextView) fragment.findView(R.id.messageTextView);
        TextView termTextView = (TextView) fragment.findView(R.id.termTextView);
        // midTermFab and endOfTermFab are cast to MaterialButton, while downloadFab below is a
        // FloatingActionButton, so the layout must declare them with those types.
        MaterialButton midTermFab = (MaterialButton) fragment.findView(R.id.midTermFab);
        MaterialButton endOfTermFab = (MaterialButton) fragment.findView(R.id.endOfTermFab);
        TextView classNumberTextView = (TextView) fragment.findView(R.id.classNumberTextView);
        TextView lowestAverageTextView = (TextView) fragment.findView(R.id.lowestAverageTextView);
        TextView highestAverageTextView = (TextView) fragment.findView(R.id.highestAverageTextView);
        TextView classAverageTextView = (TextView) fragment.findView(R.id.classAverageTextView);
        TextView finalAverageTextView = (TextView) fragment.findView(R.id.finalAverageTextView);
        TextView finalGradeTextView = (TextView) fragment.findView(R.id.finalGradeTextView);
        FloatingActionButton floatingActionButton = (FloatingActionButton) fragment.findView(R.id.downloadFab);
        // The argument order must match the TermAdapter constructor, with the fragment second to
        // last, between the download button and commentsFab. Each click sets a new adapter and
        // drops the previous one along with any state it held.
        MaterialButton commentsFab = (MaterialButton) fragment.findView(R.id.commentsFab);
        ((RecyclerView) fragment.findView(R.id.termRecyclerView)).setAdapter(new TermAdapter(contextActivity, linearLayout, viewModel, recyclerView, relativeLayout, imageView, constraintLayout, fullStateLayout, emptyStateLayout, titleTextView, messageTextView, termTextView, midTermFab, endOfTermFab, classNumberTextView, lowestAverageTextView, highestAverageTextView, classAverageTextView, finalAverageTextView, finalGradeTextView, floatingActionButton, fragment, commentsFab));
        ((LinearLayout) fragment.findView(R.id.termSelectorLayout)).setVisibility(View.VISIBLE);
        ((LinearLayout) fragment.findView(R.id.termSelectorLayout)).animate().translationY(80.0f);
        // The flag is set after the selector is made visible and told to animate toward a vertical
        // offset of 80 pixels from its laid-out position.
        fragment.getContextActivity().getViewModel().termSelectorOpen = true;
        // The shared dashboard view model then holds a reference to this fragment's selector view
        // alongside the open flag.
        fragment.getContextActivity().getViewModel().currentTermSelectorLayout = (LinearLayout) fragment.findView(R.id.termSelectorLayout);
    }
}
