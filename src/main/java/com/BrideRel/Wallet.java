/*
 * Puts one WalletTabAddFund fragment into the window's content area.
 */
package com.BrideRel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** The wallet screen: hosts the add-fund tab. */
public class Wallet extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the old fragment, so adding again would
        // stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WalletTabAddFund()).commit();
        }
    }
}
