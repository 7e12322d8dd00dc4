// Stand-in for the OtpView library's completion listener: told the code once all digits are in.
// Not the real library.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
