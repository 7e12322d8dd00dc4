/*
 * Click handler that opens the term selector on the payment fragment. It fills the term list with
 * a new TermSelectorAdapter wired to the fragment's views, then makes the selector visible and
 * animates it into place. Finally it records in the dashboard view model that the selector is open
 * and which layout holds it. SessionClickListener closes the selector through the same view model.
 */
package app.dashboard.payments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralatia.safsmsparent.R;
import com.bralatia.safsmsparent.activities.DashboardActivity;
import app.adapters.TermSelectorAdapter;

public final class TermSetupClickListener implements View.OnClickListener  {
    @Override
    public void onClick(View it) {
        // A fresh vertical, non-reversed layout manager and a fresh adapter are built on each
        // click. They replace whatever the term list had before, so repeated clicks do not stack
        // state.
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.VERTICAL, false);
        RecyclerView termRecyclerView = (RecyclerView)fragment.findView(R.id.termRecyclerView);
        termRecyclerView.setLayoutManager(layoutManager);

        DashboardActivity activity = fragment.dashboardActivity;

        // Every view below is looked up again on each click and passed to the adapter. This gives
        // the adapter direct access to the payment screen's lists, totals, labels, discount and
        // state layouts.
        LinearLayout termSelectorLayout = (LinearLayout)fragment.findView(R.id.termSelectorLayout);
        TextView termTextView = (TextView)fragment.findView(R.id.termTextView);
        RelativeLayout bralatiaLoader = (RelativeLayout)fragment.findView(R.id.bralatiaLoader);
        ImageView loader = (ImageView)fragment.findView(R.id.loader);
        ConstraintLayout constraintLayout = (ConstraintLayout)fragment.findView(R.id.constraintLayout);
        RecyclerView compulsoryRecyclerView = (RecyclerView)fragment.findView(R.id.compulsoryRecyclerView);
        RecyclerView optionalRecyclerView = (RecyclerView)fragment.findView(R.id.optionalRecyclerView);
        Button payButton = (Button)fragment.findView(R.id.payButton);
        TextView totalAmountTextView = (TextView)fragment.findView(R.id.totalAmountTextView);
        TextView sessionTextView = (TextView)fragment.findView(R.id.sessionTextView);
        TextView compulsoryLabel = (TextView)fragment.findView(R.id.compulsoryLabel);
        TextView optionalLabel = (TextView)fragment.findView(R.id.optionalLabel);
        ConstraintLayout emptyStateLayout = (ConstraintLayout)fragment.findView(R.id.emptyStateLayout);
        ConstraintLayout fullStateLayout = (ConstraintLayout)fragment.findView(R.id.fullStateLayout);
        TextView titleTextView = (TextView)fragment.findView(R.id.titleTextView);
        TextView messageTextView = (TextView)fragment.findView(R.id.messageTextView);
        ConstraintLayout discountLayout = (ConstraintLayout)fragment.findView(R.id.discountLayout);
        TextView discountTextView = (TextView)fragment.findView(R.id.discountTextView);
        RelativeLayout editLayout = (RelativeLayout)fragment.findView(R.id.editLayout);
        // The argument order must match the TermSelectorAdapter constructor exactly. Neighbours
        // often share a type, such as the RecyclerViews, the ConstraintLayouts and the many
        // TextViews, so a swap would still compile and silently wire the wrong view.
        TermSelectorAdapter termAdapter = new TermSelectorAdapter(activity, termSelectorLayout,
                termTextView, bralatiaLoader, loader, constraintLayout, compulsoryRecyclerView,
                optionalRecyclerView, payButton, totalAmountTextView,
                sessionTextView, compulsoryLabel, optionalLabel, emptyStateLayout, fullStateLayout,
                titleTextView, messageTextView, fragment,
                discountLayout, discountTextView, editLayout);

        termRecyclerView.setAdapter(termAdapter);

        // Show the term selector and slide it into place
        ((LinearLayout)fragment.findView(R.id.termSelectorLayout)).setVisibility(View.VISIBLE);
        ((LinearLayout)fragment.findView(R.id.termSelectorLayout)).
                animate().translationY(80.0F);

        // Sets the shared flag that tells other dashboard code the selector is open.
        fragment.dashboardActivity.getViewModel().termSelectorOpen = true;

        // Stores the selector layout in the view model. It is the same id already looked up above
        // as termSelectorLayout.
        fragment.dashboardActivity.getViewModel().currentTermSelectorLayout = (LinearLayout)fragment.findView(R.id.termSelectorLayout);

    }

    public TermSetupClickListener(PaymentFragment paymentFragment) {
        fragment = paymentFragment;
    }

    public final PaymentFragment fragment;
}
