package com.BrideRel;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start command: opens the launcher screen under Robolectric against the API server
 * stand-in, with a member's login preferences in place, and prints what the home screen shows.
 * -Dct=true picks the CT member. Left out of the test run.
 */
public class StartHome extends AppTest {

    @Test
    public void start() {
        NewHomeActivity home = home(Boolean.getBoolean("ct"), "1");
        TextView mybal = home.findViewById(R.id.mybal);
        await(() -> mybal.length() > 0 && !home.slider_image_list.isEmpty());
        System.out.println("\n== Home screen ==");
        System.out.println("Member:  " + ((TextView) home.findViewById(R.id.name_profile)).getText());
        System.out.println("Drawer:  " + ((TextView) home.findViewById(R.id.name_profiledrower)).getText());
        System.out.println("Balance: " + home.getString(R.string.rs) + mybal.getText());
        System.out.println("Slider:  " + home.slider_image_list);
        System.out.println("Alerts badge: " + home.badgeView.getText() + (home.badgeView.isShown() ? " (shown)" : ""));
        StringBuilder tiles = new StringBuilder();
        for (int id : new int[]{R.id.send, R.id.receive, R.id.loadmoney, R.id.layrecharge, R.id.layshopping,
                R.id.laytravel, R.id.layhotel, R.id.fund_transfer, R.id.wallet_history, R.id.support, R.id.bank,
                R.id.layfinomatm, R.id.finoaeps, R.id.ministatement, R.id.movetobank}) {
            if (home.findViewById(id).getVisibility() == View.VISIBLE) {
                tiles.append(home.getResources().getResourceEntryName(id)).append(' ');
            }
        }
        System.out.println("Tiles:   " + tiles);
        System.out.println("Shared tile: " + ((TextView) home.findViewById(R.id.shoppingtext)).getText());
    }
}
