/*
 * Forwards each click on its view to the change-password fragment's changePassword method; it
 * keeps no state and does no checks.
 */
package app.fragments;

import android.view.View;

public final class CloseTourClickListener implements View.OnClickListener {
    public final ChangePasswordFragment fragment;

    public CloseTourClickListener(ChangePasswordFragment changePasswordFragment) {
        this.fragment = changePasswordFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.changePassword();
    }
}
