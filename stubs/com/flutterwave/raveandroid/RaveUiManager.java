// Stand-in for the Rave (Flutterwave) SDK's RaveUiManager: collects the payment parameters and
// starts the stand-in RavePayActivity for request code 4199 with them as extras. Not the real library.
package com.flutterwave.raveandroid;

import android.app.Activity;
import android.content.Intent;

import com.flutterwave.raveandroid.rave_java_commons.SubAccount;

import java.util.ArrayList;
import java.util.List;

public class RaveUiManager {
    private static final int REQUEST_CODE = 4199;

    private final Activity activity;
    private final Intent intent;

    public RaveUiManager(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, RavePayActivity.class);
    }

    private RaveUiManager put(String key, String value) { intent.putExtra(key, value); return this; }

    private RaveUiManager put(String key, boolean value) { intent.putExtra(key, value); return this; }

    public RaveUiManager setAmount(double amount) { intent.putExtra("amount", amount); return this; }
    public RaveUiManager setCountry(String country) { return put("country", country); }
    public RaveUiManager setCurrency(String currency) { return put("currency", currency); }
    public RaveUiManager setEmail(String email) { return put("email", email); }
    public RaveUiManager setfName(String fName) { return put("fName", fName); }
    public RaveUiManager setlName(String lName) { return put("lName", lName); }
    public RaveUiManager setNarration(String narration) { return put("narration", narration); }
    public RaveUiManager setPublicKey(String publicKey) { return put("publicKey", publicKey); }
    public RaveUiManager setEncryptionKey(String encryptionKey) { return put("encryptionKey", encryptionKey); }
    public RaveUiManager setTxRef(String txRef) { return put("txRef", txRef); }
    public RaveUiManager acceptAccountPayments(boolean accept) { return put("acceptAccountPayments", accept); }
    public RaveUiManager acceptCardPayments(boolean accept) { return put("acceptCardPayments", accept); }
    public RaveUiManager acceptUkPayments(boolean accept) { return put("acceptUkPayments", accept); }
    public RaveUiManager acceptBankTransferPayments(boolean accept) { return put("acceptBankTransferPayments", accept); }
    public RaveUiManager acceptUssdPayments(boolean accept) { return put("acceptUssdPayments", accept); }
    public RaveUiManager onStagingEnv(boolean staging) { return put("staging", staging); }
    public RaveUiManager isPreAuth(boolean preAuth) { return put("isPreAuth", preAuth); }
    public RaveUiManager withTheme(int theme) { intent.putExtra("theme", theme); return this; }
    public RaveUiManager shouldDisplayFee(boolean display) { return put("displayFee", display); }
    public RaveUiManager showStagingLabel(boolean show) { return put("showStagingLabel", show); }

    public RaveUiManager setSubAccounts(List<SubAccount> subAccounts) {
        intent.putExtra("subAccounts", new ArrayList<>(subAccounts));
        return this;
    }

    /**
     * This stub starts its screen with each setting as a separate plain extra. The SDK instead
     * passes its payment screen one parameters object.
     */
    public void initialize() {
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
