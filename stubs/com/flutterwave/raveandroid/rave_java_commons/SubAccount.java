// Stand-in for the Rave (Flutterwave) SDK's SubAccount: a plain value holding one split-payment
// sub-account as the app builds it. Not the real library.
package com.flutterwave.raveandroid.rave_java_commons;

import java.io.Serializable;

public class SubAccount implements Serializable {
    public final String id;
    public final String transactionSplitRatio;
    public final String transactionChargeType;
    public final String transactionCharge;

    public SubAccount(String id, String transactionSplitRatio, String transactionChargeType, String transactionCharge) {
        this.id = id;
        this.transactionSplitRatio = transactionSplitRatio;
        this.transactionChargeType = transactionChargeType;
        this.transactionCharge = transactionCharge;
    }
}
