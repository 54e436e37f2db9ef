/*
 * Drives NewHomeActivity through Robolectric against AppTest's server. The tests cover profile,
 * slider and balance on opening, the update dialog, the tiles and the screens or apps they start,
 * the push-message badge, and the drawer and quit dialog. Most tests log in through home or login,
 * click a view, then read the started intent with nextStarted or wait for a toast. The slider test
 * draws real pixels so it can compare image colours.
 */
package com.BrideRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidmads.updatehandler.app.UpdateHandler;

import com.BrideRel.FinoAePS.LocalMembers;
import com.BrideRel.FinoMiniStatement.FetchLocation;
import com.BrideRel.FinoService.FinoMainActivity;
import com.BrideRel.Idmr.LoginSignup;
import com.BrideRel.MoveToBank.MovetoBankCheck;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    /**
     * Package of the outside app that the layshopping tile opens for members who are not CT.
     */
    static final String AEPS_APP = "aepsapp.paisanikal.com.aepsandroid";

    @Test
    public void opensWithProfileSliderAndBalanceAndHidesCtTiles() {
        login(true, "1");
        ActivityController<NewHomeActivity> controller = Robolectric.buildActivity(NewHomeActivity.class).setup();
        NewHomeActivity home = controller.get();
        assertEquals("Ravi Kumar", ((TextView) home.findViewById(R.id.name_profile)).getText().toString());
        assertEquals("Ravi Kumar", ((TextView) home.findViewById(R.id.name_profiledrower)).getText().toString());
        // The server's slider reply carries three images, and one dot is made for each.
        await(() -> home.slider_image_list.size() == 3);
        assertEquals(3, ((LinearLayout) home.findViewById(R.id.ll_dots)).getChildCount());
        TextView mybal = home.findViewById(R.id.mybal);
        // The balance comes from a background request, so the test waits for the text instead of
        // reading it at once.
        await(() -> mybal.getText().toString().equals("1500.00"));
        assertEquals("1500.00", prefs().getString("bal", ""));
        // For a CT member, send and the four tiles are INVISIBLE rather than GONE, so they still
        // take their space.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.send).getVisibility());
        for (int id : new int[]{R.id.layfinomatm, R.id.finoaeps, R.id.ministatement, R.id.movetobank}) {
            assertEquals(View.INVISIBLE, home.findViewById(id).getVisibility());
        }
        assertEquals("Shopping", ((TextView) home.findViewById(R.id.shoppingtext)).getText().toString());

        // Blanking the text and then passing through pause and resume shows that resuming asks for
        // the balance again.
        mybal.setText("");
        controller.pause().resume();
        await(() -> mybal.getText().toString().equals("1500.00"));

        // Without membertype the label falls back to the one non-CT members see.
        prefs().edit().remove("membertype").commit();
        NewHomeActivity untyped = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        assertEquals("AePS YB", ((TextView) untyped.findViewById(R.id.shoppingtext)).getText().toString());
    }

    @Test
    public void opensWithoutWaitingForASlowServer() throws IOException {
        // The server is stopped so that the socket below can take its port.
        server.stop();
        // The socket accepts connections but never answers, so any request hangs until its
        // timeout.
        try (ServerSocket silent = new ServerSocket(8090, 50, InetAddress.getByName("127.0.0.1"))) {
            long start = System.currentTimeMillis();
            NewHomeActivity home = home(false, "1");
            // Five seconds is far below GetResponce's 30-second read timeout, so the screen must
            // not wait on a request while it is built.
            assertTrue(System.currentTimeMillis() - start < 5000);
            // No reply has come yet, so the slider has no images.
            assertEquals(0, home.slider_image_list.size());
        }
    }

    /** The colour at the middle of the image that Picasso put into the view, 0 while it has none. */
    static int shownColour(View view) {
        // Gives Picasso's delivery of the decoded image time to reach the view before the drawable
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // A missing view, or a drawable that is not a bitmap, gives 0; the waits treat that as not
        // shown yet.
        if (view == null || !(((ImageView) view).getDrawable() instanceof BitmapDrawable)) return 0;
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The slider page that stands where the slider is scrolled to, null while it scrolls. */
    static View pageOnScreen(ViewPager slider) {
        for (int i = 0; i < slider.getChildCount(); i++) {
            // A page is on screen when its left edge equals the pager's scroll offset; while the
            // pager scrolls, no page matches.
            if (slider.getChildAt(i).getLeft() == slider.getScrollX()) return slider.getChildAt(i);
        }
        return null;
    }

    /**
     * Native graphics give decoded bitmaps real pixels for shownColour to read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sliderShowsTheServersAdsAdvancesAndDotsFollow() throws InterruptedException {
        login(false, "1");
        ActivityController<NewHomeActivity> controller = Robolectric.buildActivity(NewHomeActivity.class).setup();
        NewHomeActivity home = controller.get();
        ViewPager slider = home.findViewById(R.id.vp_slider);
        // Waiting for a page other than the first shows that the slider moves on its own.
        await(() -> slider.getCurrentItem() != 0);
        int page = slider.getCurrentItem();
        LinearLayout dots = home.findViewById(R.id.ll_dots);
        // The current page's dot and the first dot carry different colours, so the highlight
        // follows the page.
        assertEquals(Color.parseColor("#FF484444"), ((TextView) dots.getChildAt(page)).getCurrentTextColor());
        assertEquals(Color.parseColor("#717171"), ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        // The server's ads/2.png and ads/3.png are plain green and blue; the drawer header shows the
        // member's picture.
        int colour = Color.parseColor(page == 1 ? "#388E3C" : "#1976D2");
        // The page on screen, and not only the current item, must show that page's image.
        await(() -> shownColour(pageOnScreen(slider)) == colour);
        await(() -> shownColour(home.findViewById(R.id.dpdrower)) == Color.parseColor("#F9A825"));

        // Once the screen is destroyed the auto-slide stops.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Sleeping 5.2 seconds of real time and then idling would run any slide still scheduled;
        // an unchanged page_position shows that none ran.
        int position = home.page_position;
        Thread.sleep(5200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(position, home.page_position);
    }

    @Test
    public void updateDialogAfterFourSecondsOpensStorePage() {
        // A store version set here makes the screen offer an update.
        UpdateHandler.setStoreVersion("2.0", "Faster recharges");
        NewHomeActivity home = home(false, "1");
        // No dialog at 3.9 seconds and one at 4.1 seconds pin the delay to about four seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button opens the app's own store page and leaves the home screen open.
        assertEquals("market://details?id=com.BrideRel", nextStarted().getDataString());
        assertFalse(home.isFinishing());
    }

    @Test
    public void sendOpensMoneyTransferOnlyWhenDmrIsActive() {
        // dmr "1" lets send open the money-transfer login.
        home(false, "1").findViewById(R.id.send).performClick();
        assertEquals(LoginSignup.class.getName(), nextStarted().getComponent().getClassName());

        // With dmr "0" only a toast appears, and the null check shows that nothing was started.
        home(false, "0").findViewById(R.id.send).performClick();
        awaitToast("Dmr Not Active...");
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void tilesOpenTheirScreens() {
        NewHomeActivity home = home(false, "1");
        // Each pair is a view id and the activity its click must start. nextStarted removes each
        // intent in turn, so one click's intent is never read by the next check.
        Object[][] tiles = {{R.id.receive, Wallet.class}, {R.id.loadmoney, WalletLoadMoney.class},
                {R.id.wallet_history, WalletHistory.class}, {R.id.bank, ContactUs.class},
                {R.id.layrecharge, RechargeHome.class}, {R.id.laytravel, ShoppingSites.class},
                {R.id.layhotel, HotelBookSite.class}, {R.id.layfinomatm, FinoMainActivity.class},
                {R.id.finoaeps, LocalMembers.class}, {R.id.ministatement, FetchLocation.class},
                {R.id.movetobank, MovetoBankCheck.class}};
        for (Object[] tile : tiles) {
            home.findViewById((Integer) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(), nextStarted().getComponent().getClassName());
        }
        // Support starts a mail app through a SENDTO mailto intent, not an activity of this app.
        home.findViewById(R.id.support).performClick();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@helpdesk.example", mail.getDataString());
    }

    @Test
    public void aepsTileOpensTheAepsAppWithItsLogin() {
        // Registers a launcher activity for the outside app, so the package manager finds an entry
        // point when the tile is clicked.
        ComponentName aeps = new ComponentName(AEPS_APP, AEPS_APP + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(aeps);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(aeps, launcher);
        NewHomeActivity home = home(false, "1");
        assertEquals("AePS YB", ((TextView) home.findViewById(R.id.shoppingtext)).getText().toString());
        home.findViewById(R.id.layshopping).performClick();
        Intent open = nextStarted();
        assertEquals(aeps, open.getComponent());
        // The app receives the member's mob and Memberid as contactNo and agentCode.
        assertEquals("9800000002", open.getStringExtra("contactNo"));
        assertEquals("RT2002", open.getStringExtra("agentCode"));
        // token and ts must be filled in, but their values are not checked.
        assertFalse(open.getStringExtra("token").isEmpty());
        assertFalse(open.getStringExtra("ts").isEmpty());
    }

    @Test
    public void aepsTileFallsBackToStoreAndShowsServerErrors() {
        NewHomeActivity home = home(false, "1");
        home.findViewById(R.id.layshopping).performClick();
        // With the outside app not installed, the tile opens the app's store page.
        assertEquals("market://details?id=" + AEPS_APP, nextStarted().getDataString());

        // With the other member's mcode and devid, the server refuses AePS for this member.
        prefs().edit().putString("mcode", "M1001").putString("devid", "dev-1001").commit();
        home.findViewById(R.id.layshopping).performClick();
        awaitToast(" AePS is not active for this member");

        // A device id the server does not know gives the account-not-active reply.
        prefs().edit().putString("devid", "another-phone").commit();
        home.findViewById(R.id.layshopping).performClick();
        awaitToast(" Your account not active");

        // With the server down, the tile only has to close its dialog.
        server.stop();
        home.findViewById(R.id.layshopping).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aepsTileIsComingSoonForCtMembers() {
        // CT members get the toast at once, with no wait.
        home(true, "1").findViewById(R.id.layshopping).performClick();
        assertEquals("Coming Soon..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bellShowsReceivedMessagesAndClearsThemWhenOpened() {
        // A messaging event addressed to the app; resolving it checks that the manifest routes it
        // to MyFirebaseMessagingService.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage("com.BrideRel")
                .putExtra("title", "Offer");
        ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(message, 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), service.serviceInfo.name);
        // Two start commands deliver two messages, so the badge reads 2.
        for (int start = 1; start <= 2; start++) {
            Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, start);
        }
        NewHomeActivity home = home(false, "1");
        assertEquals("2", home.badgeView.getText().toString());
        assertTrue(home.badgeView.isShown());
        home.findViewById(R.id.notifi).performClick();
        assertEquals(DisplayToken.class.getName(), nextStarted().getComponent().getClassName());
        // Opening the bell hides the badge and zeroes the shared static count.
        assertFalse(home.badgeView.isShown());
        assertEquals(0, MyFirebaseMessagingService.count);
    }

    @Test
    public void drawerButtonOpensDrawerAndBackQuitsOnOk() {
        NewHomeActivity home = home(false, "1");
        home.findViewById(R.id.nDrawer).performClick();
        // The drawer opens through an animation. Idling 16 ms and drawing onto an off-screen
        // canvas, for up to 60 frames, lets it finish.
        Canvas screen = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60 && !home.drawer.isDrawerOpen(GravityCompat.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            home.getWindow().getDecorView().draw(screen);
        }
        assertTrue(home.drawer.isDrawerOpen(GravityCompat.START));

        home.onBackPressed();
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button of the quit dialog keeps the screen open.
        quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        // A second back press brings the dialog again, and its positive button finishes the
        // screen.
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
