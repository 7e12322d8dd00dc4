/*
 * Holds a reference to the OTP fragment as a Binder, with no other members.
 */
package app.login;

import core.callback.Binder;

public final class OtpFragmentBinder implements Binder {
    public final OtpFragment fragment;

    public OtpFragmentBinder(OtpFragment otpFragment) {
        this.fragment = otpFragment;
    }
}
