/*
 * An empty AppCompatActivity subclass; the home screen's layrecharge tile starts it.
 */
package com.BrideRel;

import android.support.v7.app.AppCompatActivity;

public class RechargeHome extends AppCompatActivity {
}
