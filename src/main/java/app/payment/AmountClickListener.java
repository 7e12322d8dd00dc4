/*
 * Validates the amount typed into the payment amount dialog and, when it is valid, commits it. An
 * accepted amount is written twice. It goes to the dialog's total amount view as text prefixed
 * with the sign for the student bills' currency, and to the dashboard view model's paymentAmount
 * as a double, which SaveClickListener later passes to initiatePayment. The dialog closes only on
 * this path.
 */
package app.payment;

import android.view.View;
import android.widget.EditText;

import kotlin.text.StringsKt;

import com.google.android.material.textfield.TextInputLayout;
import com.bralatia.safsmsparent.R;
import com.bralatia.safsmsparent.activities.DashboardActivity;
import app.prefs.PreferenceUtilsKt;

public final class AmountClickListener implements View.OnClickListener {
    public final PaymentAmountDialog dialog;

    public AmountClickListener(PaymentAmountDialog paymentAmountDialog) {
        this.dialog = paymentAmountDialog;
    }

    @Override
    public final void onClick(View view) {
        String amountText = ((EditText) dialog.findViewById(R.id.amountTextField)).getText().toString();
        // Empty text shows empty_field_error_text; a value below 250, or text that is no number
        // such as ".", shows min_amount_error; both keep the dialog open. Exactly 250 passes.
        if (amountText == null || amountText.length() == 0) {
            ((TextInputLayout) dialog.findViewById(R.id.amountLayout)).setError(dialog.activity.getResources().getString(R.string.empty_field_error_text));
        } else if (StringsKt.toDoubleOrNull(amountText) == null || Double.parseDouble(((EditText) dialog.findViewById(R.id.amountTextField)).getText().toString()) < 250.0d) {
            ((TextInputLayout) dialog.findViewById(R.id.amountLayout)).setError(dialog.activity.getResources().getString(R.string.min_amount_error));
        } else {
            DashboardActivity activity = dialog.activity;
            String currency = activity.getViewModel().studentBills.getCurrency();
            // A null currency becomes an empty string, so getCurrencySign is never called with
            // null.
            if (currency == null) {
                currency = "";
            }
            // Both the display text and the stored number re-read the field and trim it, rather
            // than reusing amountText.
            String amountLabel = PreferenceUtilsKt.getCurrencySign(activity, currency) + StringsKt.trim(((EditText) dialog.findViewById(R.id.amountTextField)).getText().toString()).toString();
            dialog.totalAmountTextView.setText(amountLabel);
            // The value is stored as parsed with no rounding; typing 1250 stores 1250.0.
            dialog.activity.getViewModel().paymentAmount = Double.parseDouble(StringsKt.trim(((EditText) dialog.findViewById(R.id.amountTextField)).getText().toString()).toString());
            dialog.dismiss();
        }
    }
}
