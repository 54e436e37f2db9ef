/*
 * onRestart fills one balance request from the login preferences and hands it to GetResponce,
 * which posts it off the main thread. The reply is read in the anonymous subclass's onPostExecute
 * on the main thread. Each call starts a new task, and nothing is kept between calls.
 */
package com.BrideRel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the member's wallet balance, stores it as "bal" in the login preferences and
 * shows it in the context's R.id.mybal view where it has one.
 */
public class Balance {

    Context ctx;

    public Balance(Context ctx) {
        this.ctx = ctx;
    }

    public void onRestart() {
        final SharedPreferences settings = ctx.getSharedPreferences(ctx.getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        // key and data are parallel lists: entry i of key names entry i of data. GetResponce uses
        // the "url" entry as the address, not as a form field.
        ArrayList<String> key = new ArrayList<String>(Arrays.asList("url", "OPERATIONNAME", "mcode", "deviceid", "loginip"));
        ArrayList<String> data = new ArrayList<String>(Arrays.asList(ctx.getString(R.string.domain_name), "balance",
                settings.getString("mcode", ""), settings.getString("devid", ""), settings.getString("devip", "")));
        new GetResponce(ctx, key, data) {
            @Override
            protected void onPostExecute(String res) {
                try {
                    // An unreachable server gives "", which throws a JSONException here, so
                    // nothing is stored.
                    JSONObject jObj = new JSONObject(res).getJSONArray("balance").getJSONObject(0);
                    if (!jObj.getString("ResponseCode").contains("1")) {
                        return;
                    }
                    String bal = jObj.getString("Balance");
                    settings.edit().putString("bal", bal).commit();
                    // If ctx is not an Activity, or has no mybal view, the balance is only stored.
                    TextView mybal = ctx instanceof Activity ? (TextView) ((Activity) ctx).findViewById(R.id.mybal) : null;
                    if (mybal != null) {
                        mybal.setText(bal);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
