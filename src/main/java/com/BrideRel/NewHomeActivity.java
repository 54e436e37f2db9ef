/*
 * Runs the home screen. It places its layout inside the navigation drawer inherited from
 * MainActivity, reads the saved login session from the shared preferences named by
 * R.string.sharedlogin, and shows or hides service tiles by member type. An image slider is filled
 * by a server call on a worker thread and advanced every five seconds by a Timer that hands each
 * step to the main thread, while onPageSelected and addBottomDots keep the dot row in step. Taps
 * on tiles go through onClick or small listeners to other screens; the AePS tile runs
 * checkAepsStatus, which asks the server for a token and passes it to a separate installed app.
 * Toasts and slider updates from worker threads go back through runOnUiThread.
 */
package com.BrideRel;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidmads.updatehandler.app.UpdateHandler;

import com.BrideRel.FinoAePS.LocalMembers;
import com.BrideRel.FinoMiniStatement.FetchLocation;
import com.BrideRel.FinoService.FinoMainActivity;
import com.BrideRel.Idmr.LoginSignup;
import com.BrideRel.MoveToBank.MovetoBankCheck;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.readystatesoftware.viewbadger.BadgeView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the eight service tiles wired in onCreate, and as the Google
 * API connection-failure listener, whose callback is empty.
 */
public class NewHomeActivity extends MainActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    /**
     * Login session preferences; getImagesliderAPI and checkAepsStatus reassign it to the same
     * preferences file.
     */
    SharedPreferences settings;
    SliderPagerAdapter sliderPagerAdapter;
    Typeface fontbold, fontregular;
    LinearLayout quick,laywallet,layfinomatm,finoaeps,ministatement,movetobank,layele,laydth,laymonytransfer,layrecharge,layshopping,laytravel,layhotel,
            layinsu,laydata,layland,laypostpaid,laypripaid,laysupport,layft,laybank,laythistory,newssecion,layfood,laymovie;
    TextView  memberid, mybal, lasttm, lastdt, lastamt, lastLogin, fundtransfer,loadmoney;
    JSONArray jsonarray;
    /**
     * SetData sets myBal and myCon before it parses anything, so those two always get a value;
     * myId, myName, myEmail, myDp and msrNo stay null if parsing stops before their key.
     */
    String myId, myName, myEmail, myDp, msrNo, myCon, myBal, newsName, newsDesc, myLastLogin,membertype,mcode;
    ViewFlipper vf;
    LinearLayout layoutgas;
    TextView tv_news;
    ImageView send,dp,receive,nDrawer;
    ArrayList<String> serviceNames = new ArrayList<String>();
    /**
     * Image URLs for the slider. The same list object goes to SliderPagerAdapter and sizes the dot
     * row, and only getImagesliderAPI adds to it, on the main thread.
     */
    ArrayList<String> slider_image_list;
    Context ctx = this;
    /**
     * Reused by SetData: it first holds the whole saved info object and then that object's first
     * login entry.
     */
    JSONObject jsonObject = null;
    ImageView aepsorshopping;
    TextView aepsshoppingtext;
    /**
     * Its current item is moved by the slider timer and read again when the dots are redrawn after
     * the server answer.
     */
    private ViewPager vp_slider;
    /**
     * Holds one dot TextView per slider image; addBottomDots empties and refills it each time.
     */
    private LinearLayout ll_dots;
    /**
     * Replaced again in setnotifydata; its count field feeds the notification badge text.
     */
    MyFirebaseMessagingService m;
    /**
     * Index the auto-slide timer moves to next. It ranges from 0 to slider_image_list.size() - 1.
     */
    int page_position = 0;
    /** Runs the auto-slide from onCreate until onDestroy cancels it. */
    Timer sliderTimer;
    private TextView[] dots;
    BadgeView badgeView;
    ImageView notifi;
    TextView profileName;
    /**
     * Stored flag read in onCreate; only the value "1" lets the send icon open LoginSignup.
     */
    String dmr;
    private SamplePagerAdapter mAdapter;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * One spinner dialog, built in onCreate and shown by checkAepsStatus; the slider answer also
     * dismisses it.
     */
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
// Inflate a new view hierarchy from the specified xml resource.
        final View contentView = inflater.inflate(R.layout.activity_new_home, null, false);
// Add the new layout to the drawer.
        drawer.addView(contentView, 0);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);



        // Tapping the menu icon opens the drawer from its start edge.
        nDrawer = (ImageView) findViewById(R.id.nDrawer);
        nDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });


        //----Shared Preferences values
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        // Missing keys read as "", so a user with no stored type gets the non-CT layout below, and
        // a missing dmr is never "1".
        membertype = settings.getString("membertype","").toString();
        dmr = settings.getString("dmr","").toString();
        fontbold = Typeface.createFromAsset(ctx.getAssets(),  "fonts/fontbold.ttf");
        fontregular = Typeface.createFromAsset(ctx.getAssets(), "fonts/fontregular.ttf");
        // The profile name is looked up in the inflated content view, while the other views are
        // found through the activity's whole hierarchy.
        profileName = (TextView)contentView.findViewById(R.id.name_profile);
        layfinomatm = (LinearLayout)findViewById(R.id.layfinomatm);
        finoaeps = (LinearLayout)findViewById(R.id.finoaeps);
        ministatement = (LinearLayout)findViewById(R.id.ministatement);
        movetobank = (LinearLayout)findViewById(R.id.movetobank);
        // With setCancelable(false) the back key cannot close this dialog, so it only goes away
        // through dismiss calls in code.
        dialog = new Dialog(ctx,R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        loadmoney=(TextView)findViewById(R.id.loadmoney);

        send = (ImageView)findViewById(R.id.send);
        receive = (ImageView)findViewById(R.id.receive);
        aepsorshopping =(ImageView)findViewById(R.id.aepsshopping);
        aepsshoppingtext =(TextView)findViewById(R.id.shoppingtext);
        //--Slider View

        vp_slider = (ViewPager) findViewById(R.id.vp_slider);
        ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
        slider_image_list = new ArrayList<>();

        // Asks the server without waiting: the adapter and the first dot row below start from the
        // empty list, and the answer fills it and redraws them. If the call fails, the list stays
        // empty and no dots are drawn.
        getImagesliderAPI();
        addBottomDots(0);

        // The adapter receives the same list object that the server answer later fills;
        // notifyDataSetChanged in getImagesliderAPI then makes it redraw.
        sliderPagerAdapter = new SliderPagerAdapter(NewHomeActivity.this, slider_image_list);
        vp_slider.setAdapter(sliderPagerAdapter);
        vp_slider.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Redraws every dot so the selected page's dot is the darker one, whether the page
                // was reached by a swipe or by the timer.
                addBottomDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Created on the main thread, so the runnables it receives run there; the TimerTask below
        // runs on the Timer's own thread and only posts to this handler instead of touching the
        // ViewPager itself.
        Handler handlerimage = new Handler();
        final Runnable update = new Runnable() {
            public void run() {
                // Position wraps to 0 after the last index. With 3 images it steps 1, 2, 0.
                if (page_position >= slider_image_list.size() - 1) {
                    page_position = 0;
                } else {
                    page_position = page_position + 1;
                }
                // Smooth-scrolls to the new index, which fires onPageSelected when the page
                // changes. With an empty list the test above compares against -1, so page_position
                // stays 0 on every tick.
                vp_slider.setCurrentItem(page_position, true);
            }
        };

        sliderTimer = new Timer();
        // First step after 100 ms, then one every 5000 ms, until onDestroy cancels sliderTimer.
        sliderTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handlerimage.post(update);
            }
        }, 100, 5000);

        try{
            // Delays the update check until 4000 ms after onCreate. Apart from logging, only the
            // update-click listener acts: it opens the app's store listing.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    NewHomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("error thread","no error");
                            new UpdateHandler.Builder(NewHomeActivity.this)
                                    .setContent("New Version Found for "+getString(R.string.app_name) + "\n\nWhats New :\n")
                                    .setTitle("Update Found")
                                    .setUpdateText("Update Now")
                                    .setCancelText("Later")
                                    .setCancelable(false)
                                    .showDefaultAlert(true)
                                    .showWhatsNew(true)
                                    .setCheckerCount(3)
                                    .setOnUpdateFoundLister(new UpdateHandler.Builder.UpdateListener() {
                                        @Override
                                        public void onUpdateFound(boolean newVersion, String whatsNew) {

                                            //newVersion - Are new Version Available
                                            //whatsNew - To get the info about the new Update

                                        }
                                    })
                                    .setOnUpdateClickLister(new UpdateHandler.Builder.UpdateClickListener() {
                                        @Override
                                        public void onUpdateClick(boolean newVersion, String whatsNew) {

                                            Log.v("onUpdateClick", String.valueOf(newVersion));
                                            Log.v("onUpdateClick", whatsNew);


                                            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (android.content.ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }



                                        }
                                    })
                                    .setOnCancelClickLister(new UpdateHandler.Builder.UpdateCancelListener() {
                                        @Override
                                        public void onCancelClick() {

                                            //OnCancel Click
                                            Log.v("onCancelClick", "Cancelled");
                                        }
                                    })
                                    .build();
                        }
                    });
                }
            };
            // The try only guards building and posting the runnable; errors thrown later inside
            // the update check are not caught here.
            handler.postDelayed(runnable,4000);
        }catch (Exception e){
            Log.d("error", e.toString());
        }






        // A membertype shorter than two characters, such as the stored default "", is not "CT".
        if(membertype.regionMatches(true, 0, "CT", 0, 2)){
            // INVISIBLE keeps the icon's space in the layout, so neighbouring views do not shift.
            send.setVisibility(View.INVISIBLE);
        }


        // CT members lose the four banking tiles and see the combined tile as Shopping; every
        // other member type sees those tiles and the AePS YB label.
        if(membertype.regionMatches(true, 0, "CT", 0, 2)){

            finoaeps.setVisibility(View.INVISIBLE);
            ministatement.setVisibility(View.INVISIBLE);
            movetobank.setVisibility(View.INVISIBLE);
            layfinomatm.setVisibility(View.INVISIBLE);
            aepsorshopping.setImageResource(R.drawable.shopping);
            aepsshoppingtext.setText("Shopping");

        }else {
            finoaeps.setVisibility(View.VISIBLE);
            ministatement.setVisibility(View.VISIBLE);
            movetobank.setVisibility(View.VISIBLE);
            layfinomatm.setVisibility(View.VISIBLE);
            aepsorshopping.setImageResource(R.drawable.ybaeps);
            aepsshoppingtext.setText("AePS YB");
        }

        loadmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx,WalletLoadMoney.class));
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // compareToIgnoreCase returns 0 only for a string equal to "1", so the stored
                // default "" shows the toast.
                if (dmr.compareToIgnoreCase("1")==0){
                    startActivity(new Intent(ctx,LoginSignup.class));
                }else{
                    Toast.makeText(ctx,"Dmr Not Active...",Toast.LENGTH_SHORT).show();
                }
            }
        });

        receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx,Wallet.class));
            }
        });



        notifi = (ImageView)findViewById(R.id.notifi);
        m = new MyFirebaseMessagingService();
        setnotifydata();




        //----All four Services
        SetData();
        layrecharge = (LinearLayout)findViewById(R.id.layrecharge);
        layshopping = (LinearLayout)findViewById(R.id.layshopping);
        laytravel = (LinearLayout)findViewById(R.id.laytravel);
        layhotel = (LinearLayout)findViewById(R.id.layhotel);
        layft = (LinearLayout)findViewById(R.id.fund_transfer);
        laywallet = (LinearLayout)findViewById(R.id.wallet_history);
        laysupport = (LinearLayout)findViewById(R.id.support);
        laybank = (LinearLayout)findViewById(R.id.bank);




        layft.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

            }
        });

        laywallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 startActivity(new Intent(ctx,WalletHistory.class));
            }
        });

        laysupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // ACTION_SENDTO with a mailto: URI limits the chooser to mail apps; setData
                    // clears the type set just above, so the intent carries only the URI.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Acme App Issue");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    emailIntent.setData(Uri.parse("mailto:contact@helpdesk.example"));
                    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // With no mail app installed, startActivity throws ActivityNotFoundException,
                    // and the catch below only prints it.
                    startActivity(emailIntent);

                } catch (Exception e){
                    e.printStackTrace();

                }

            }
        });

        laybank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(ctx,ContactUs.class));

            }
        });

        //----OnClik Calling;
        layrecharge.setOnClickListener(this);
        // These eight tiles share the onClick switch below, which picks the target by view id.
        laytravel.setOnClickListener(this);
        layshopping.setOnClickListener(this);
        layhotel.setOnClickListener(this);
        layfinomatm.setOnClickListener(this);
        finoaeps.setOnClickListener(this);
        ministatement.setOnClickListener(this);
        movetobank.setOnClickListener(this);


        // SetData ran above from the main thread, where runOnUiThread runs its body at once, so
        // myName is already filled here; if parsing failed it is null and the text shows empty.
        profileName.setText(myName);
        profileName.setTypeface(fontbold);

        // The drawer header is the NavigationView's first header view; it shows the name and the
        // profile image that Picasso loads from the myDp URL.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View v = navigationView.getHeaderView(0);

        TextView profileNamedrower= (TextView) v.findViewById(R.id.name_profiledrower);
        TextView emaildrower=(TextView)v.findViewById(R.id.email_profiledrower);
        ImageView dpdrower = (ImageView)v.findViewById(R.id.dpdrower);

        profileNamedrower.setText(myName);

        profileNamedrower.setTypeface(fontbold);

        Picasso.with(ctx).load(myDp).into(dpdrower);


    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the slider Timer's thread; without this, its task keeps posting page changes for
        // an activity that no longer exists.
        sliderTimer.cancel();
    }



    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onClick(View view) {

        // Ids not listed here do nothing.
        switch (view.getId()){
            case R.id.layrecharge:
                startActivity(new Intent(ctx, RechargeHome.class));
                break;
            case R.id.laytravel:
                startActivity(new Intent(ctx, ShoppingSites.class));
                break;
            case R.id.layhotel:
                startActivity(new Intent(ctx, HotelBookSite.class));
                break;
            case R.id.layshopping:
                // Same CT test as in onCreate: CT members get a message instead of the AePS login
                // request.
                if(membertype.regionMatches(true, 0, "CT", 0, 2)) {
                    Toast.makeText(this,"Coming Soon..",Toast.LENGTH_SHORT).show();
                }
                else {
                    checkAepsStatus();
                }
                break;

            case R.id.layfinomatm:
                startActivity(new Intent(ctx, FinoMainActivity.class));
                break;
            case R.id.finoaeps:
                startActivity(new Intent(ctx, LocalMembers.class));
                break;
            case R.id.ministatement:
                startActivity(new Intent(ctx, FetchLocation.class));
                break;
            case R.id.movetobank:
                startActivity(new Intent(ctx, MovetoBankCheck.class));
                break;
        }

    }


    //----Setting of All Data
    public void SetData() {

        // Called from onCreate on the main thread, so this body runs before SetData returns.
        NewHomeActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
                // news and lastseen default to null, not "" like the keys below.
                String news = settings.getString("news",null);
                String lastUpdate = settings.getString("lastseen",null);
                // info must be an object whose login array has, at index 0, Email, Memberid,
                // MemberName, MemberImage and Msrno; a missing key or an empty array throws
                // JSONException and skips the rest of the try.
                String res = settings.getString("info","").toString();
                myBal = settings.getString("bal","").toString();
                myCon = settings.getString("mob","").toString();
                try {
                    jsonObject = new JSONObject(res);
                    JSONArray jsonarray = jsonObject.getJSONArray("login");
                    jsonObject = jsonarray.getJSONObject(0);
                    myEmail = jsonObject.getString("Email").toString();
                    myId = jsonObject.getString("Memberid").toString();
                    myName = jsonObject.getString("MemberName").toString();
                    myDp = jsonObject.getString("MemberImage").toString();
                    msrNo = jsonObject.getString("Msrno").toString();
                    // Only the first news entry is read.
                    JSONArray jArray = new JSONArray(news);
                    JSONObject nwobj = jArray.getJSONObject(0);
                    newsName = nwobj.getString("NewsName");
                    newsDesc = nwobj.getString("NewsDesc");
                    Log.d("lastUpdate=",lastUpdate);

                    JSONArray lastUpdatearray = new JSONArray(lastUpdate);
                    JSONObject lastupdate = lastUpdatearray.getJSONObject(0);

                    // Stores Memberid and membername as separate keys; commit writes them
                    // synchronously on the main thread.
                    SharedPreferences.Editor editor=settings.edit();
                    editor.putString("Memberid",myId);
                    editor.putString("membername",myName);
                    editor.commit();

                    // The same Balance step runs in onResume and in callAsynchronousTask.
                    Balance bl = new Balance(ctx);
                    bl.onRestart();


                } catch (JSONException e) {
                    // Any parse failure ends here with a toast; fields after the failing key keep
                    // their old values.
                    Toast.makeText(ctx, "Error in Facting data-" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    @Override
    public void onBackPressed() {

        // Back asks for confirmation instead of leaving at once; choosing No only closes the
        // dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(NewHomeActivity.this);
        alertDialog.setTitle("Want to Quit Your Application");
        alertDialog.setMessage("You can Close Your Application by pressing ok button Or click cancel to stay continue..");
        alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // finishAffinity, available from API 16, also finishes the activities below this
                // one in the task that share its affinity; older versions finish only this
                // activity.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                    finishAffinity();
                }else{

                    finish();
                }

            }
        });
        alertDialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.show();
    }

    /**
     * Refreshes Balance on the Handler's thread every 10 s. The Handler binds to the calling
     * thread's Looper, so this must be called from a thread that has one, such as the main thread.
     */
    public void callAsynchronousTask() {
        final Handler handler = new Handler();
        final Timer timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            Balance bl = new Balance(ctx);
                            bl.onRestart();
                        } catch (Exception e) {
                            System.out.println("asynctask response" + e.toString());
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        timer.schedule(doAsynchronousTask, 0, 10000); //execute every 10000 ms
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including right after onCreate.
        Balance b1 = new Balance(ctx);
        b1.onRestart();
    }

    /**
     * Puts a badge on the notifi icon showing m.count. Tapping the icon toggles the badge, opens
     * DisplayToken and resets the count to 0.
     */
    public void setnotifydata(){
        m = new MyFirebaseMessagingService();
        badgeView = new BadgeView(this, notifi);
        badgeView.setText(m.count+"");
        badgeView.setBadgePosition(5);
        notifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                badgeView.toggle();
                startActivity(new Intent(ctx,DisplayToken.class));
                m.count=0;
            }
        });
        badgeView.show();
    }

    private void getImagesliderAPI() {

        // Sends the same device and member values as checkAepsStatus, with "appadver" as the
        // operation name.
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();

        // key1 and data are parallel lists: the i-th key names the i-th value, so both must keep
        // the order url, OPERATIONNAME, mcode, deviceid, loginip.
        ArrayList<String> key1 = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        String urll = getString(R.string.domain_name);
        data.add(urll);
        data.add("appadver");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        key1.add("url");
        key1.add("OPERATIONNAME");
        key1.add("mcode");
        key1.add("deviceid");
        key1.add("loginip");
        System.out.println("Key=" + key1 + "Data=" + data);
        final GetResponce as = new GetResponce(NewHomeActivity.this, key1, data);
        // The request waits on a worker thread; the list, the adapter and the dots change on the
        // main thread once the answer is in.
        new Thread() {
            public void run() {
                try {
                    final String res = as.execute().get().toString();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                System.out.println("res=" + res);
                                JSONObject jObj = new JSONObject(res);

                                // Expects an object with an appadver array and appends each
                                // entry's imageurl in order. An empty array makes getJSONObject(0)
                                // throw, so nothing is added and the dots are not redrawn.
                                JSONArray jsonarray = jObj.getJSONArray("appadver");
                                JSONObject jsonobject = jsonarray.getJSONObject(0);

                                for (int i = 0; i < jsonarray.length(); i++) {

                                    JSONObject json_data = jsonarray.getJSONObject(i);
                                    slider_image_list.add(json_data.getString("imageurl"));
                                    dialog.dismiss();
                                }
                                sliderPagerAdapter.notifyDataSetChanged();
                                // Rebuilds the dots for the new size around the page now shown.
                                // For example, 4 images at page 0 give four dots with the first
                                // one darker.
                                addBottomDots(vp_slider.getCurrentItem());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (InterruptedException e) {

                } catch (ExecutionException e) {

                }
            }
        }.start();

    }


    private void addBottomDots(int currentPage) {
        // One dot per image. An empty list leaves ll_dots empty and skips the highlight, and
        // otherwise currentPage must be below the list size.
        dots = new TextView[slider_image_list.size()];

        ll_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(NewHomeActivity.this);
            // &#8226; is the HTML bullet. Every dot starts grey, and the current page's dot gets
            // the darker colour below.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(Color.parseColor("#717171"));
            ll_dots.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setTextColor(Color.parseColor("#FF484444"));

    }



    private void checkAepsStatus() {


        // The spinner is shown on the main thread before the worker thread starts.
        dialog.show();
        settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);

        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        String urll = getString(R.string.domain_name);

        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();

        // Parallel to key in the same order as in getImagesliderAPI; only the operation name
        // differs ("aepslogin").
        data.add(urll);
        data.add("aepslogin");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");


        new Thread() {
            public void run() {
                // The request, the JSON parsing and the app launch all run on this worker thread;
                // messages reach the screen only through showToast.
                GetResponce as = new GetResponce(NewHomeActivity.this, key, data);
                try {
                    String res = as.execute().get().toString();
                    // The raw answer goes to showToast, which only logs it unless it contains
                    // "Toast".
                    showToast(res);
                    JSONObject jObj = new JSONObject(res);
                    // Success is any RESP_CODE containing "100". DATA holds a JSON string that is
                    // parsed again for token, contactNo, agentCode and ts.
                    if (jObj.getString("RESP_CODE").contains("100")) {
                        String msg = jObj.getString("RESP_MSG");
                        String data = jObj.getString("DATA");
                        JSONObject dataobject = new JSONObject(data);
                        String token = dataobject.getString("token");
                        String contactNo = dataobject.getString("contactNo");
                        String agentCode = dataobject.getString("agentCode");
                        String ts = dataobject.getString("ts");

                        // Looks up the launch intent of a separate app by package name. A null
                        // result means that app is not installed, and DownloadApplication sends
                        // the user to its store page instead.
                        Intent launchintent = getPackageManager().getLaunchIntentForPackage("aepsapp.paisanikal.com.aepsandroid");

                        if (launchintent != null) {
                            try {
                                // Turns the launch intent into a text/plain ACTION_SEND that
                                // carries the four values as extras.
                                launchintent.setAction(Intent.ACTION_SEND);
                                launchintent.putExtra("token", token);
                                launchintent.putExtra("contactNo", contactNo);
                                launchintent.putExtra("agentCode", agentCode);
                                launchintent.putExtra("ts", ts);
                                launchintent.setType("text/plain");
                                startActivity(launchintent);
                            } catch (Exception e) {
                                showToast("Toast Something went wrong");
                                e.printStackTrace();
                            }
                        } else {//----If user does't have PaisaNikal Installed

                            DownloadApplication();
                        }
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        // The "Toast " prefix makes showToast display the server's RESP_MSG rather
                        // than only logging it.
                        showToast("Toast " + jObj.getString("RESP_MSG"));
                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // A malformed answer only prints its stack trace; the dismiss below still
                    // closes the spinner.
                    e.printStackTrace();
                }
                // Reached on every path, so the spinner closes even after an exception has been
                // caught.
                dialog.dismiss();
            }
        }.start();
    }


    /**
     * Shows the text as a toast only if it contains "Toast", dropping everything before the first
     * space. For example, "Toast ExecutionException" shows " ExecutionException" with a leading
     * space, and any other text goes to the log under "result".
     */
    public void showToast(final String toast) {


        runOnUiThread(new Runnable() {
            public void run() {

                if (toast.contains("Toast")) {
                    String msg = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }
            }
        });

    }
    private void DownloadApplication() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(NewHomeActivity.this,"Please download Paisa Nikal App From Play Store...",Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "aepsapp.paisanikal.com.aepsandroid")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "aepsapp.paisanikal.com.aepsandroid")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
