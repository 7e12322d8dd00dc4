// Stand-in for the Rave (Flutterwave) SDK's payment screen. It takes no payment: when started it
// answers at once with a result code and a "response" extra (a small JSON text with status, txRef,
// amount and currency) and finishes. The answer is RESULT_CANCELLED (unpaid) unless a test has
// called answerNextWith(...) beforehand; that call applies to the next start only. Not the real library.
package com.flutterwave.raveandroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class RavePayActivity extends Activity {
    public static final int RESULT_SUCCESS = 111;
    public static final int RESULT_ERROR = 222;
    public static final int RESULT_CANCELLED = 333;

    private static int nextResult = RESULT_CANCELLED;

    /** For tests only: the result the next started payment screen answers with. */
    public static void answerNextWith(int resultCode) {
        nextResult = resultCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int code = nextResult;
        nextResult = RESULT_CANCELLED;
        Intent in = getIntent();
        JSONObject response = new JSONObject();
        try {
            response.put("status", code == RESULT_SUCCESS ? "success" : code == RESULT_ERROR ? "error" : "cancelled");
            response.put("txRef", in.getStringExtra("txRef"));
            response.put("amount", in.getDoubleExtra("amount", 0.0));
            response.put("currency", in.getStringExtra("currency"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setResult(code, new Intent().putExtra("response", response.toString()));
        finish();
    }
}
