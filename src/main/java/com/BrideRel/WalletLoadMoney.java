/*
 * An empty AppCompatActivity subclass; the home screen's loadmoney tile starts it.
 */
package com.BrideRel;

import android.support.v7.app.AppCompatActivity;

public class WalletLoadMoney extends AppCompatActivity {
}
