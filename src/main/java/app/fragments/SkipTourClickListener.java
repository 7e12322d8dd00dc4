package app.fragments;

import android.view.View;

public final class SkipTourClickListener implements View.OnClickListener {
    public final ChangePasswordFragment tour;

    public SkipTourClickListener(ChangePasswordFragment changePasswordFragment) {
        this.tour = changePasswordFragment;
    }

    @Override
    public final void onClick(View view) {
        // Same action as CloseTourClickListener: calls changePassword and records no skipped step.
        tour.changePassword();
    }
}
