/*
 * Wraps one payment start in a click listener: the constructor captures the view model, activity,
 * loader views, root layout and an amount, and onClick passes them all to initiatePayment.
 */
package app.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bralatia.safsmsparent.activities.DashboardActivity;

/**
 * Click handler that starts a payment through initiatePayment. The amount is fixed when the listener
 * is created, so a different amount needs a new listener.
 */
public final class DashboardSetAmountListener
implements View.OnClickListener {

    public final DashboardViewModel actions;
    public final DashboardActivity activity;
    public final RelativeLayout loaderLayout;
    public final ImageView loaderImage;
    public final ConstraintLayout constraintLayout;
    /**
     * Double value passed to initiatePayment as is, with no rounding or range check here, so for
     * example 1500.0 reaches the view model unchanged.
     */
    public final double amount;

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored, so the listener behaves the same on whichever view it is
        // attached to.
        actions.initiatePayment(
                activity,
                loaderLayout,
                loaderImage,
                constraintLayout,
                amount
        );
    }

    public DashboardSetAmountListener(
            DashboardViewModel actions,
            DashboardActivity activity,
            RelativeLayout loaderLayout,
            ImageView loaderImage,
            ConstraintLayout constraintLayout,
            double amount
    ) {
        this.actions = actions;
        this.activity = activity;
        this.loaderLayout = loaderLayout;
        this.loaderImage = loaderImage;
        this.constraintLayout = constraintLayout;
        this.amount = amount;
    }
}
