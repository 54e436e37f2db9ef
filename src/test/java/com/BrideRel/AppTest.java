/*
 * Base for the Robolectric tests. The static helpers seed the login preferences, open screens,
 * answer the payment gateway and wait for background work. await is the core helper: it polls a
 * condition while running the main looper, so finished GetResponce tasks can deliver their
 * onPostExecute.
 */
package com.BrideRel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidmads.updatehandler.app.UpdateHandler;
import apiserver.ApiServer;

import com.atom.mobilepaymentsdk.PayActivity;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs each test against a fresh API server stand-in, with the stand-ins' own switches reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Replaced for each test. Tests may stop it to make requests fail, and may call startServer
     * again mid-test.
     */
    ApiServer server;

    @Before
    public void startServer() throws IOException {
        server = ApiServer.start("stubs/server/members.properties");
        // Clears any store version an earlier test set, so no update dialog appears unless a test
        // sets one.
        UpdateHandler.setStoreVersion(null, "");
        // The count is static and outlives each test, so it is zeroed here.
        MyFirebaseMessagingService.count = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static SharedPreferences prefs() {
        // serverBalance depends on this being the same file that Balance writes through
        // R.string.sharedlogin.
        return RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
    }

    /** The login preferences a login leaves: ct picks member M1001 (CT1001), else M2002 (RT2002). */
    static void login(boolean ct, String dmr) {
        String memberid = ct ? "CT1001" : "RT2002";
        // commit writes the values before the activity is built, so its first requests already
        // send this member's mcode, devid and devip.
        prefs().edit()
                .putString("info", "{\"login\":[{\"Email\":\"member@example.com\",\"Memberid\":\"" + memberid
                        + "\",\"MemberName\":\"" + (ct ? "Ravi Kumar" : "Asha Devi")
                        + "\",\"MemberImage\":\"http://127.0.0.1:8090/img/member.png\",\"Msrno\":\"7\"}]}")
                .putString("news", "[{\"NewsName\":\"Offer\",\"NewsDesc\":\"Cashback on recharge\"}]")
                .putString("lastseen", "[{\"LastLogin\":\"16/12/2026\"}]")
                .putString("membertype", ct ? "CT" : "RT").putString("dmr", dmr)
                .putString("mob", ct ? "9800000001" : "9800000002").putString("bal", "0")
                .putString("mcode", ct ? "M1001" : "M2002").putString("devid", ct ? "dev-1001" : "dev-2002")
                .putString("devip", "127.0.0.1").commit();
    }

    static NewHomeActivity home(boolean ct, String dmr) {
        login(ct, dmr);
        // setup takes the screen through create and resume and makes it visible, so its first
        // requests have already started.
        return Robolectric.buildActivity(NewHomeActivity.class).setup().get();
    }

    static void await(BooleanSupplier done) {
        // After fifteen seconds the assertion fails the test instead of looping forever.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs queued main-thread work, such as onPostExecute of a finished task. The short
            // sleep gives background threads time between polls.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda pass out the intent it polled. Each poll removes an
        // intent from the queue, so successive calls see successive starts.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the screen to say that it could not read the server's reply and to close its spinner. */
    static void awaitUnreadableReply() {
        awaitToast(" Error in Fetching Data");
        // The latest dialog must be dismissed before the wait ends.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Hands the gateway's answer to the request back to the screen that asked: paid, built here as a
     * gateway would after a payment; unpaid, from the gateway stand-in itself. Returns that answer.
     */
    static Intent pay(Activity host, Intent request, boolean paid) {
        Intent answer;
        int resultCode;
        if (paid) {
            // The paid answer echoes the request's txnid, amt and date, pairing keys and values by
            // index; bankref is "BR" plus txnid, so T1 gives BRT1.
            String txnid = request.getStringExtra("txnid");
            answer = new Intent().putExtra("status", "Transaction Successful!")
                    .putExtra("responseKeyArray", new String[]{"txnid", "amt", "date", "bankref", "code"})
                    .putExtra("responseValueArray", new String[]{txnid, request.getStringExtra("amt"),
                            request.getStringExtra("date"), "BR" + txnid, "Ok"});
            resultCode = Activity.RESULT_OK;
        } else {
            PayActivity gateway = Robolectric.buildActivity(PayActivity.class, request).setup().get();
            answer = shadowOf(gateway).getResultIntent();
            resultCode = shadowOf(gateway).getResultCode();
        }
        // Hands the answer to the host's onActivityResult as the result of that request.
        shadowOf(host).receiveResult(request, resultCode, answer);
        return answer;
    }

    /** The balance the server reports now, asked through the app's own Balance. */
    static String serverBalance(Activity activity) {
        // Clearing bal first lets the wait tell the new reply from a value left by login or by an
        // earlier request.
        prefs().edit().putString("bal", "").commit();
        new Balance(activity).onRestart();
        await(() -> !prefs().getString("bal", "").isEmpty());
        return prefs().getString("bal", "");
    }
}
