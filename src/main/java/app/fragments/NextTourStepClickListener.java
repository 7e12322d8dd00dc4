/*
 * Moves the onboarding pager forward one page per click, or calls the onboarding fragment's
 * refreshLoader when the current page is the last one.
 */
package app.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bralatia.safsmsparent.activities.LoginActivity;

public final class NextTourStepClickListener implements View.OnClickListener {
    public final OnboardingFragment tour;
    public final LoginActivity activity;
    public final ViewPager ftuViewPager;

    public NextTourStepClickListener(OnboardingFragment onboardingFragment, LoginActivity loginActivity, ViewPager viewPager) {
        this.tour = onboardingFragment;
        this.activity = loginActivity;
        this.ftuViewPager = viewPager;
    }

    @Override
    public final void onClick(View view) {
        // selectedPage is zero-based. With 3 models, page 2 gives 2 + 1 == 3, so that click
        // finishes the tour. Pages 0 and 1 scroll smoothly to 1 and 2.
        if (tour.selectedPage + 1 == activity.getViewModel().getFtModels().size()) {
            tour.refreshLoader();
        } else {
            ftuViewPager.setCurrentItem(tour.selectedPage + 1, true);
        }
    }
}
