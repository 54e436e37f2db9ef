/*
 * An empty AppCompatActivity subclass; the home screen's laytravel tile starts it.
 */
package com.BrideRel;

import android.support.v7.app.AppCompatActivity;

public class ShoppingSites extends AppCompatActivity {
}
