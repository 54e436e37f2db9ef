/*
 * An empty AppCompatActivity subclass; the home screen's send button starts it.
 */
package com.BrideRel.Idmr;

import android.support.v7.app.AppCompatActivity;

public class LoginSignup extends AppCompatActivity {
}
