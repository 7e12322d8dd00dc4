/*
 * On a click, calls the bills view model's loadBills with a fixed Term and the bill screen's
 * views. These are the activity, the loader views, the compulsory and optional lists with their
 * labels, the pay button, the total and session text views, the empty and full state layouts, the
 * discount views and an edit layout. The Term is captured when the listener is built, so each
 * instance always passes the same Term object, and a different term needs a new listener. The
 * listener reads no view and keeps no state beyond these final references.
 */
package app.dashboard.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bralatia.safsmsparent.activities.DashboardActivity;
import com.bralatia.safsmsparent.models.Term;

public final class TermPaymentListener implements View.OnClickListener {
    public final BillsViewModel billsViewModel;
    public final DashboardActivity activity;
    public final RelativeLayout bralatiaLoader;
    public final ImageView loader;
    public final ConstraintLayout constraintLayout;
    public final RecyclerView compulsoryRecyclerView;
    public final RecyclerView optionalRecyclerView;
    public final Button payButton;
    public final TextView totalAmountTextView;
    public final TextView sessionTextView;
    public final TextView compulsoryLabel;
    public final TextView optionalLabel;
    public final ConstraintLayout emptyStateLayout;
    public final ConstraintLayout fullStateLayout;
    public final TextView emptyStateTitleTextView;
    public final TextView emptyStateMessageTextView;
    /**
     * Set once from the term argument; every click passes this same object, so it reflects a later
     * choice only if a new listener is built or the object itself changes.
     */
    public final Term selectedTerm;
    public final ConstraintLayout discountLayout;
    public final TextView discountTextView;
    public final RelativeLayout editLayout;

    /**
     * After the view model come nineteen values in loadBills' argument order. Seven TextViews,
     * four ConstraintLayouts, two RecyclerViews and two RelativeLayouts share types, so swapping
     * two of a kind compiles but wires the wrong view.
     */
    public TermPaymentListener(BillsViewModel billsViewModel, DashboardActivity dashboardActivity, RelativeLayout bralatiaLoader, ImageView imageView, ConstraintLayout constraintLayout, RecyclerView compulsoryRecyclerView, RecyclerView optionalRecyclerView, Button button, TextView totalAmountTextView, TextView sessionTextView, TextView compulsoryLabel, TextView optionalLabel, ConstraintLayout emptyStateLayout, ConstraintLayout fullStateLayout, TextView emptyStateTitleTextView, TextView emptyStateMessageTextView, Term term, ConstraintLayout discountLayout, TextView discountTextView, RelativeLayout editLayout) {
        this.billsViewModel = billsViewModel;
        this.activity = dashboardActivity;
        this.bralatiaLoader = bralatiaLoader;
        this.loader = imageView;
        this.constraintLayout = constraintLayout;
        this.compulsoryRecyclerView = compulsoryRecyclerView;
        this.optionalRecyclerView = optionalRecyclerView;
        this.payButton = button;
        this.totalAmountTextView = totalAmountTextView;
        this.sessionTextView = sessionTextView;
        this.compulsoryLabel = compulsoryLabel;
        this.optionalLabel = optionalLabel;
        this.emptyStateLayout = emptyStateLayout;
        this.fullStateLayout = fullStateLayout;
        this.emptyStateTitleTextView = emptyStateTitleTextView;
        this.emptyStateMessageTextView = emptyStateMessageTextView;
        this.selectedTerm = term;
        this.discountLayout = discountLayout;
        this.discountTextView = discountTextView;
        this.editLayout = editLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.billsViewModel.loadBills(this.activity, this.bralatiaLoader, this.loader, this.constraintLayout, this.compulsoryRecyclerView, this.optionalRecyclerView, this.payButton, this.totalAmountTextView, this.sessionTextView, this.compulsoryLabel, this.optionalLabel, this.emptyStateLayout, this.fullStateLayout, this.emptyStateTitleTextView, this.emptyStateMessageTextView, this.selectedTerm, this.discountLayout, this.discountTextView, this.editLayout);
    }
}
