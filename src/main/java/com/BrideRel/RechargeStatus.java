/*
 * Builds its view in code: a single padded TextView with one "name: value" line for each known
 * extra, in a fixed order.
 */
package com.BrideRel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/** Shows the result of a recharge, bill payment or wallet top-up that it is handed. */
public class RechargeStatus extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        for (String name : new String[]{"status", "cat", "op_name", "number", "amount", "opmessage", "transactionid"}) {
            String value = getIntent().getStringExtra(name);
            // Missing extras are skipped, so an intent carrying only status SUCCESS shows the
            // single line "status: SUCCESS".
            if (value != null) {
                text.append(name).append(": ").append(value).append('\n');
            }
        }
        TextView status = new TextView(this);
        status.setPadding(32, 32, 32, 32);
        status.setText(text);
        setContentView(status);
    }
}
