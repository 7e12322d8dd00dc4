/*
 * On click, calls refreshLoader on the onboarding fragment it holds; the clicked view is ignored.
 */
package app.fragments;

import android.view.View;

public final class EndTourClickListener implements View.OnClickListener {
    public final OnboardingFragment tour;

    public EndTourClickListener(OnboardingFragment onboardingFragment) {
        this.tour = onboardingFragment;
    }

    @Override
    public final void onClick(View view) {
        tour.refreshLoader();
    }
}
