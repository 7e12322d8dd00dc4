/*
 * Forwards each click to the change-password fragment's changePassword method, the same single
 * call CloseTourClickListener makes.
 */
package app.fragments;

import android.view.View;

public final class SkipTourClickListener implements View.OnClickListener {
    public final ChangePasswordFragment fragment;

    public SkipTourClickListener(ChangePasswordFragment changePasswordFragment) {
        this.fragment = changePasswordFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.changePassword();
    }
}
