/*
 * Gates moving on from the school step: if the selected school has no product URL, it shows an
 * error on the school field; otherwise it asks the view model to show the fragment registered
 * under a send-email key.
 */
package app.login;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.bralatia.safsmsparent.R;

import app.dashboard.LoginViewModel;

public final class SelectSchoolClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public SelectSchoolClickListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public final void onClick(final View view) {
        // selectedSchool is dereferenced directly, so it must be non-null even before the user
        // picks a school.
        String productUrl = fragment.context.getViewModel().selectedSchool.getProductUrl();
        // Both null and an empty string count as no choice, so either one takes the error branch.
        if (productUrl == null || productUrl.length() == 0) {
            // No school chosen yet
            TextInputLayout selectSchoolLayout = (TextInputLayout) fragment.findCachedViewById(R.id.selectSchoolLayout);
            selectSchoolLayout.setError(fragment.context.getResources().getString(R.string.select_school_error));
        } else {
            // The fragment is looked up by the string key; if findFragment returns null for it,
            // calling getFragment throws.
            Fragment sendEmailFragment = fragment.context.getViewModel().findFragment("SEND_EMAIL_FRAGMENT").getFragment();
            LoginViewModel viewModel = fragment.context.getViewModel();
            viewModel.showFragment(sendEmailFragment, fragment.context);
        }
    }
}
