/*
 * Stand-in for the payment gateway's PayActivity (billing, not served). It takes no payment: it
 * returns at once with the extras its callers read, built from the request, and answers unpaid
 * unless a test's own call to approve(true) says the payment went through.
 */
package com.atom.mobilepaymentsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    static boolean approved;

    public static void approve(boolean paid) {
        approved = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String txnid = request.getStringExtra("txnid");
        Intent result = new Intent();
        result.putExtra("status", approved ? "Transaction Successful!" : "Transaction Failed!");
        result.putExtra("responseKeyArray", new String[]{"txnid", "amt", "date", "bankref", "code"});
        result.putExtra("responseValueArray", new String[]{txnid, request.getStringExtra("amt"),
                request.getStringExtra("date"), approved ? "BR" + txnid : "", approved ? "Ok" : "F"});
        setResult(approved ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }
}
