/*
 * Tests OrderPage, which shows an order and takes its payment. Each test logs in, opens home, then
 * starts the page with the extras a recharge screen passes. order waits for the surcharge reply to
 * fill the total before any click. Non-CT members here pay from the wallet; CT members go through
 * the gateway, whose answer pay feeds back. serverBalance then reads what the server debited.
 */
package com.BrideRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.atom.mobilepaymentsdk.PayActivity;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends AppTest {

    /** The order page as a recharge screen opens it, after the member's home screen. */
    static OrderPage open(boolean ct, String amount, String papply, String promotype) {
        home(ct, "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPage.class)
                .putExtra("cat", "mob").putExtra("number", "9876543210").putExtra("op_name", "Airtel")
                .putExtra("op_code", "RA").putExtra("cir_code", "5").putExtra("service_name", "Mobile")
                .putExtra("amount", amount).putExtra("payamt", amount).putExtra("papply", papply)
                .putExtra("promotype", promotype).putExtra("promoamt", "10").putExtra("promomessage", "Rs 10 cashback");
        return Robolectric.buildActivity(OrderPage.class, intent).setup().get();
    }

    /** The order page once the surcharge reply has given its total. */
    static OrderPage order(boolean ct, String amount, String papply, String promotype) {
        OrderPage page = open(ct, amount, papply, promotype);
        // The expected total is the amount plus a surcharge of 2, printed as a double: "199" gives
        // 199.0 + 2 = "201.0".
        await(() -> text(page, R.id.ordertotal_text).equals(Double.parseDouble(amount) + 2 + ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return page;
    }

    @Test
    public void showsOrderAndPromoAndTotalWithSurcharge() {
        OrderPage page = order(false, "199", "N", "");
        assertEquals("Airtel", text(page, R.id.operator_text));
        assertEquals("9876543210", text(page, R.id.number_text));
        // papply "N" shows no promo. "P" with promotype "D" shows the promoamt and promomessage
        // extras.
        assertEquals("0.00", text(page, R.id.promo_text));
        assertEquals("You have no PromoCode", text(page, R.id.promo_type_message));
        assertEquals("2.00", text(page, R.id.surcharge_text));
        assertEquals("201.0", text(page, R.id.ordertotal_text));
        // The button shows the amount without the surcharge.
        assertEquals("Make Payment \u20B9199", text(page, R.id.makepaymant_btn));

        OrderPage promo = order(false, "199", "P", "D");
        assertEquals("10", text(promo, R.id.promo_text));
        assertEquals("Rs 10 cashback", text(promo, R.id.promo_type_message));
    }

    @Test
    public void walletPaymentRechargesOnceAndDebitsTheWallet() {
        OrderPage page = order(false, "199", "N", "");
        CheckBox wallet = page.findViewById(R.id.check_wallet);
        // For a non-CT member the wallet box is ticked and cannot be unticked.
        assertTrue(wallet.isChecked());
        assertFalse(wallet.isEnabled());
        // Two clicks must still make one recharge: the balance drops once, from 800.00 to 599.00
        // for 199 plus a surcharge of 2.
        page.findViewById(R.id.makepaymant_btn).performClick();
        page.findViewById(R.id.makepaymant_btn).performClick();
        Intent status = nextStarted();
        assertEquals(RechargeStatus.class.getName(), status.getComponent().getClassName());
        assertEquals("SUCCESS", status.getStringExtra("status"));
        assertEquals("9876543210", status.getStringExtra("number"));
        assertEquals("599.00", serverBalance(page));
    }

    @Test
    public void walletPaymentErrors() {
        // 5000 is more than the wallet holds, so the server refuses the payment.
        OrderPage page = order(false, "5000", "N", "");
        page.findViewById(R.id.makepaymant_btn).performClick();
        awaitToast(" Insufficient wallet balance");

        // A device id the server does not know sends the member to Login.
        prefs().edit().putString("devid", "another-phone").commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        page.findViewById(R.id.makepaymant_btn).performClick();
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void paymentWaitsForTheSurchargeReply() throws IOException {
        // With the server down the surcharge request fails. The later click then asks for the
        // surcharge again instead of paying: a toast appears, the total arrives, and the balance
        // stays 800.00.
        server.stop();
        OrderPage page = open(false, "199", "N", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        startServer();
        page.findViewById(R.id.makepaymant_btn).performClick();
        awaitToast(" Fetching surcharge, please try again");
        await(() -> text(page, R.id.ordertotal_text).equals("201.0"));
        assertEquals("800.00", serverBalance(page));
    }

    /**
     * Only valid where the page opens the gateway, as it does for CT members here.
     */
    static void payByGateway(OrderPage page, boolean paid) {
        page.findViewById(R.id.makepaymant_btn).performClick();
        Intent request = nextStarted();
        assertEquals(PayActivity.class.getName(), request.getComponent().getClassName());
        pay(page, request, paid);
    }

    @Test
    public void gatewayPaymentIsVerifiedBeforeTheRecharge() {
        OrderPage page = order(true, "199", "N", "");
        payByGateway(page, true);
        Intent status = nextStarted();
        assertEquals(RechargeStatus.class.getName(), status.getComponent().getClassName());
        assertEquals("SUCCESS", status.getStringExtra("status"));
        // The gateway took the payment, so the wallet keeps its 1500.00 from login.
        assertEquals("1500.00", serverBalance(page));

        page = order(true, "199", "N", "");
        page.findViewById(R.id.makepaymant_btn).performClick();
        Intent request = nextStarted();
        // Stopping the server between payment and answer makes the verification reply unreadable,
        // so the screen reports it and closes its dialog.
        server.stop();
        pay(page, request, true);
        awaitUnreadableReply();
    }

    @Test
    public void unpaidGatewayAnswerRechargesNothing() {
        OrderPage page = order(true, "199", "N", "");
        payByGateway(page, false);
        // The unpaid answer comes from the gateway activity itself. The page shows the failure at
        // once, closes its dialog and starts nothing.
        assertEquals("Transaction Failed!", ShadowToast.getTextOfLatestToast());
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backArrowReturnsHome() {
        OrderPage page = order(false, "199", "N", "");
        // On this page nDrawer starts home and finishes the page.
        page.findViewById(R.id.nDrawer).performClick();
        assertEquals(NewHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
