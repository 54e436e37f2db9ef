/*
 * An empty AppCompatActivity subclass; the home screen's finoaeps tile starts it.
 */
package com.BrideRel.FinoAePS;

import android.support.v7.app.AppCompatActivity;

public class LocalMembers extends AppCompatActivity {
}
