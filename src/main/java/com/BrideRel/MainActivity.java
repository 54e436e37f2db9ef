package com.BrideRel;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the drawer screens: sets the drawer layout, whose NavigationView carries the profile
 * header, and keeps its DrawerLayout in drawer for the screen to add its content to.
 */
public class MainActivity extends AppCompatActivity {

    DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
    }
}
