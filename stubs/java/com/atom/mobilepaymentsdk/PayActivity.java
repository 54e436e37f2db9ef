/*
 * Stand-in for the payment gateway's PayActivity (billing, not served). It takes no payment and
 * always answers unpaid: it returns at once with the extras its callers read, built from the
 * request. A test that needs a paid answer builds one with its own code in src/test.
 */
package com.atom.mobilepaymentsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent result = new Intent();
        result.putExtra("status", "Transaction Failed!");
        result.putExtra("responseKeyArray", new String[]{"txnid", "amt", "date", "bankref", "code"});
        result.putExtra("responseValueArray", new String[]{request.getStringExtra("txnid"),
                request.getStringExtra("amt"), request.getStringExtra("date"), "", "F"});
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
