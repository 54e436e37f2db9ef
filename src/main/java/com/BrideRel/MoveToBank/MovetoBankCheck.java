/*
 * An empty AppCompatActivity subclass; the home screen's movetobank tile starts it.
 */
package com.BrideRel.MoveToBank;

import android.support.v7.app.AppCompatActivity;

public class MovetoBankCheck extends AppCompatActivity {
}
