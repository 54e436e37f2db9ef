/*
 * An empty AppCompatActivity subclass; the home screen's layfinomatm tile starts it.
 */
package com.BrideRel.FinoService;

import android.support.v7.app.AppCompatActivity;

public class FinoMainActivity extends AppCompatActivity {
}
