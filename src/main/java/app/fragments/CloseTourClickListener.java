package app.fragments;

import android.view.View;

public final class CloseTourClickListener implements View.OnClickListener {
    public final ChangePasswordFragment tour;

    public CloseTourClickListener(ChangePasswordFragment changePasswordFragment) {
        this.tour = changePasswordFragment;
    }

    @Override
    public final void onClick(View view) {
        // Submits through changePassword; SkipTourClickListener runs exactly the same call.
        tour.changePassword();
    }
}
