package com.BrideRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.atom.mobilepaymentsdk.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends AppTest {

    /** The wallet screen as the home screen's receive button opens it. */
    static Wallet wallet(boolean ct) {
        home(ct, "1").findViewById(R.id.receive).performClick();
        return Robolectric.buildActivity(Wallet.class, nextStarted()).setup().get();
    }

    @Test
    public void amountButtonsAddUpAndUpiNameIsPrefilled() {
        Wallet wallet = wallet(false);
        wallet.findViewById(R.id.fifty).performClick();
        wallet.findViewById(R.id.hundred).performClick();
        wallet.findViewById(R.id.twohundred).performClick();
        assertEquals("3500", text(wallet, R.id.amount));
        assertEquals("Asha Devi", text(wallet, R.id.upisendername));
    }

    /** Starts a gateway top-up and returns the gateway stand-in's request. */
    static Intent gatewayRequest(Wallet wallet) {
        wallet.findViewById(R.id.fifty).performClick();
        wallet.findViewById(R.id.wallet_btn).performClick();
        Intent request = nextStarted();
        assertEquals(PayActivity.class.getName(), request.getComponent().getClassName());
        return request;
    }

    /** Hands an answer to the add-fund tab again, as a second delivery of the same result would. */
    static void deliverAgain(Wallet wallet, int requestCode, Intent data) {
        wallet.getSupportFragmentManager().getFragments().get(0).onActivityResult(requestCode, Activity.RESULT_OK, data);
    }

    @Test
    public void gatewayTopUpCreditsTheWalletOnce() {
        Wallet wallet = wallet(false);
        Intent request = gatewayRequest(wallet);
        assertEquals("YOUR_MERCHANT_ID", request.getStringExtra("merchantId"));
        assertEquals("500.0", request.getStringExtra("amt"));
        Intent answer = pay(wallet, request, true);
        Intent status = nextStarted();
        assertEquals(RechargeStatus.class.getName(), status.getComponent().getClassName());
        assertEquals("Wallet credited with 500.00", status.getStringExtra("status"));
        assertEquals("BR" + request.getStringExtra("txnid"), status.getStringExtra("opmessage"));
        assertEquals("1300.00", serverBalance(wallet));

        deliverAgain(wallet, 1, answer);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("1300.00", serverBalance(wallet));

        Intent second = gatewayRequest(wallet);
        server.stop();
        pay(wallet, second, true);
        awaitUnreadableReply();
    }

    @Test
    public void gatewayTopUpNeedsAnAmountAndAPaidAnswer() {
        Wallet wallet = wallet(true);
        wallet.findViewById(R.id.wallet_btn).performClick();
        assertEquals("Enter Amount", ShadowToast.getTextOfLatestToast());
        Intent request = gatewayRequest(wallet);
        assertEquals("YOUR_CT_MERCHANT_ID", request.getStringExtra("merchantId"));
        pay(wallet, request, false);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("1500.00", serverBalance(wallet));
    }

    /** Starts a UPI top-up of 500 and returns the upi://pay request. */
    static Intent upiRequest(Wallet wallet) {
        wallet.findViewById(R.id.fifty).performClick();
        wallet.findViewById(R.id.buttonupi).performClick();
        Intent pay = nextStarted();
        assertEquals("upi", pay.getData().getScheme());
        return pay;
    }

    static Intent upiAnswer(String response) {
        return response == null ? null : new Intent().putExtra("response", response);
    }

    @Test
    public void upiTopUpCreditsTheWalletAndClearsTheForm() {
        Wallet wallet = wallet(false);
        Intent pay = upiRequest(wallet);
        Uri uri = pay.getData();
        assertEquals("briderel.wallet@upi", uri.getQueryParameter("pa"));
        assertEquals("500", uri.getQueryParameter("am"));
        String txnId = uri.getQueryParameter("tid");
        String response = "txnId=" + txnId + "&responseCode=00&Status=SUCCESS&txnRef=" + txnId;
        shadowOf(wallet).receiveResult(pay, Activity.RESULT_OK, upiAnswer(response));
        await(() -> {
            TextView snack = wallet.findViewById(android.support.design.R.id.snackbar_text);
            return snack != null && snack.getText().toString().equals(" Wallet credited with 500.00");
        });
        assertEquals("", text(wallet, R.id.amount));
        assertEquals("", text(wallet, R.id.upisendername));
        assertEquals("1300.00", serverBalance(wallet));

        deliverAgain(wallet, 2, upiAnswer(response));
        awaitToast(" UPI transaction already settled");
        assertEquals("1300.00", serverBalance(wallet));
    }

    @Test
    public void upiFormAndAnswerErrors() {
        Wallet wallet = wallet(false);
        wallet.findViewById(R.id.buttonupi).performClick();
        awaitToast("Please Enter Amount");
        ((EditText) wallet.findViewById(R.id.upisendername)).setText("");
        wallet.findViewById(R.id.fifty).performClick();
        wallet.findViewById(R.id.buttonupi).performClick();
        awaitToast("Please Enter UPI Holder Name");

        ((EditText) wallet.findViewById(R.id.upisendername)).setText("Asha Devi");
        Intent pay = upiRequest(wallet);
        shadowOf(wallet).receiveResult(pay, Activity.RESULT_OK, upiAnswer("txnId=T1&responseCode=ZD&Status=PENDING&txnRef=T1"));
        awaitToast("No Data Returned Please try Again !! ");
        deliverAgain(wallet, 2, null);
        awaitToast("No Data Returned ,Seems like transaction was aborted or cancelled .Please try Again !! ");
        deliverAgain(wallet, 2, upiAnswer("txnId=T1&responseCode=U30&Status=FAILURE&txnRef=T1"));
        awaitToast(" Unknown UPI transaction");
        assertEquals("800.00", serverBalance(wallet));

        pay = upiRequest(wallet);
        server.stop();
        shadowOf(wallet).receiveResult(pay, Activity.RESULT_OK, upiAnswer("txnId=T2&responseCode=00&Status=SUCCESS&txnRef=T2"));
        awaitUnreadableReply();
    }
}
