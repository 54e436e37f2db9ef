/*
 * An empty AppCompatActivity subclass; the home screen's ministatement tile starts it.
 */
package com.BrideRel.FinoMiniStatement;

import android.support.v7.app.AppCompatActivity;

public class FetchLocation extends AppCompatActivity {
}
