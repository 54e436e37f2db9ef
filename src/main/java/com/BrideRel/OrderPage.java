/*
 * Shows an order summary for a recharge or bill payment described by Intent extras, then pays it
 * from the wallet or through the payment SDK's PayActivity. onCreate reads login preferences and
 * the extras, fills the summary views and starts getSurcharge, whose reply goes through setvalue
 * to set total_amount; until that field is set, the pay button only asks for the surcharge again.
 * A wallet payment posts a "recharge" operation. A gateway payment first posts "recreq" to get a
 * transaction id and payable amount, then launches PayActivity with request code 1;
 * onActivityResult passes the gateway's key and value arrays to checkpg, which posts "pgverify".
 * Each network call builds parallel key and data lists and waits for GetResponce on a background
 * thread, and a successful wallet or pgverify reply opens RechargeStatus.
 */
package com.BrideRel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.atom.mobilepaymentsdk.PayActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPage extends AppCompatActivity{

    /**
     * Summary views filled in onCreate; surcharge_text and ordertotal_text are overwritten later
     * by setvalue once the surcharge reply arrives.
     */
    TextView operator_text,service_text,number_text,amount_text,promo_text,ordertotal_text,surcharge_text,walletbal_text, promo_type_message;
    Button makepaymant_btn;
    CheckBox check_wallet;
    /**
     * Order details copied from Intent extras, plus computed values; surcharge and walletbal start
     * at "0", and total_amount stays null until setvalue stores amount plus surcharge, which is
     * what the pay button checks before paying.
     */
    String op_name,op_code,number,amount,service_name,circode,cat,promoCode,promoamt,papply,promotype,servicetype,
            payAmt,surcharge="0",walletbal ="0",profile_code,userid,membertype,valWithSurcharge,total_amount,responsestatus,history_id,promo_message;
    RequestQueue requestQueue;
    ArrayList<String> outpt =new ArrayList<String>();
    Context ctx = this;
    /**
     * Non-cancelable spinner dialog, shown while the wallet, recreq and pgverify requests run and
     * dismissed by their worker threads.
     */
    private Dialog dialog;
    String message;
    String dateNtime;
    String Amount;
    /**
     * Gateway reply arrays saved by onActivityResult and read by checkpg; index i of resKey pairs
     * with index i of resValue.
     */
    String[] resKey;
    String[] resValue;
    String emailid;
    /**
     * Payable amount from the recreq reply, normalised into Amount before it is sent to
     * PayActivity.
     */
    String PaybleAmount;
    /**
     * Time of the last accepted pay-button tap, in elapsedRealtime milliseconds, used to drop
     * repeat taps.
     */
    private long mLastClickTime = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_page);
        // Reads the "LoginPrefs" file for the mobile number, member id, balance and email; the
        // request methods read device and merchant values from the file named by
        // R.string.sharedlogin instead.
        SharedPreferences settings = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        userid = settings.getString("mob", "").toString();
        System.out.print("userid----------------------------------------------------"+userid);
        membertype = settings.getString("Memberid", "").toString();
        // Builds the progress dialog once here so every request method can show and dismiss the
        // same instance.
        dialog = new Dialog(ctx, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        operator_text = (TextView) findViewById(R.id.operator_text);
        service_text=(TextView) findViewById(R.id.service_text);
        number_text=(TextView) findViewById(R.id.number_text);
        amount_text=(TextView) findViewById(R.id.amount_text);
        promo_text=(TextView) findViewById(R.id.promo_text);
        ordertotal_text=(TextView) findViewById(R.id.ordertotal_text);
        surcharge_text=(TextView) findViewById(R.id.surcharge_text);
        walletbal_text=(TextView) findViewById(R.id.mybal);
        makepaymant_btn=(Button) findViewById(R.id.makepaymant_btn);
        check_wallet=(CheckBox)findViewById(R.id.check_wallet);
        requestQueue = Volley.newRequestQueue(this);
        promo_type_message = (TextView) findViewById(R.id.promo_type_message);
        walletbal_text=(TextView) findViewById(R.id.mybal);
        ImageView backarow=(ImageView) findViewById(R.id.nDrawer);
        // Back arrow opens the home screen and finishes this activity, so it is not left on the
        // back stack.
        backarow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderPage.this, NewHomeActivity.class));
                finish();
            }
        });
        userid = settings.getString("mob", "").toString();
        walletbal_text.setText(settings.getString("bal","").toString());
        emailid = settings.getString("emailid", "").toString();
        // The cat extra must be present, because each branch below and every request method
        // compares it. All branches read the same extras, except that only "mob" also reads
        // cir_code, which becomes the circle code in mobile requests.
        cat=getIntent().getStringExtra("cat");
        if(cat.equals("mob"))
        {
            number=getIntent().getStringExtra("number");
            papply=getIntent().getStringExtra("papply");
            op_name=getIntent().getStringExtra("op_name");
            op_code = getIntent().getStringExtra("op_code");
            circode=getIntent().getStringExtra("cir_code");
            promoCode = getIntent().getStringExtra("promoCode");
            promoamt = getIntent().getStringExtra("promoamt");
            servicetype = getIntent().getStringExtra("servicetype");
            promotype = getIntent().getStringExtra("promotype");
            service_name=getIntent().getStringExtra("service_name");
            amount=getIntent().getStringExtra("amount");
            promo_message = getIntent().getStringExtra("promomessage");
            payAmt = getIntent().getStringExtra("payamt");
        }
        if(cat.equals("dth")||cat.equals("datacard"))
        {
            number=getIntent().getStringExtra("number");
            papply=getIntent().getStringExtra("papply");
            op_name=getIntent().getStringExtra("op_name");
            op_code = getIntent().getStringExtra("op_code");
            promoCode = getIntent().getStringExtra("promoCode");
            promoamt = getIntent().getStringExtra("promoamt");
            servicetype = getIntent().getStringExtra ("servicetype");
            promotype = getIntent().getStringExtra("promotype");
            service_name=getIntent().getStringExtra("service_name");
            amount=getIntent().getStringExtra("amount");
            promo_message = getIntent().getStringExtra("promomessage");

            payAmt = getIntent().getStringExtra("payamt");
        }
        if(cat.equals("landline")||cat.equals("gas")||cat.equals("insurence"))
        {
            number=getIntent().getStringExtra("number");
            papply=getIntent().getStringExtra("papply");
            op_name=getIntent().getStringExtra("op_name");
            op_code = getIntent().getStringExtra("op_code");
            promoCode = getIntent().getStringExtra("promoCode");
            promoamt = getIntent().getStringExtra("promoamt");
            servicetype = getIntent().getStringExtra ("servicetype");
            promotype = getIntent().getStringExtra("promotype");
            service_name=getIntent().getStringExtra("service_name");
            amount=getIntent().getStringExtra("amount");
            promo_message = getIntent().getStringExtra("promomessage");
            payAmt = getIntent().getStringExtra("payamt");
        }
        if(cat.equals("electricity"))
        {
            number=getIntent().getStringExtra("number");
            papply=getIntent().getStringExtra("papply");
            op_name=getIntent().getStringExtra("op_name");
            op_code = getIntent().getStringExtra("op_code");
            promoCode = getIntent().getStringExtra("promoCode");
            promoamt = getIntent().getStringExtra("promoamt");
            servicetype = getIntent().getStringExtra ("servicetype");
            promotype = getIntent().getStringExtra("promotype");
            service_name=getIntent().getStringExtra("service_name");
            amount=getIntent().getStringExtra("amount");
            promo_message = getIntent().getStringExtra("promomessage");
            payAmt = getIntent().getStringExtra("payamt");
        }
        // A member id whose first two characters are not "CT" (case-insensitive) gets the wallet
        // box ticked and locked, so that member always pays from the wallet; for example "ct1234"
        // compares equal and keeps the box editable. The id needs at least two characters for
        // substring(0,2).
        if(membertype.substring(0,2).compareToIgnoreCase("CT")!=0)
        {
            check_wallet.setChecked(true);
            check_wallet.setEnabled(false);
        }
        // Started before the views are filled; the reply comes back on a worker thread and is
        // applied through setvalue on the UI thread.
        getSurcharge();
        operator_text.setText(op_name);
        service_text.setText(service_name);
        number_text.setText(number);
        amount_text.setText(amount);

        // "P" shows the promo amount and message for promotype C, D or DC, which all display the
        // same way, and any other promotype leaves both views untouched; "N" shows zero and a
        // no-promo message. A papply value that is neither leaves the layout's own text.
        if (papply.compareTo("P") == 0)
        {
            if(promotype.compareTo("C")==0)
            {
                promo_text.setText(promoamt);
                promo_type_message.setText(promo_message);
            }
            else  if(promotype.compareTo("D")==0)
            {
                promo_text.setText(promoamt);
                promo_type_message.setText(promo_message);
            }
            else if(promotype.compareTo("DC")==0)
            {
                promo_text.setText(promoamt);
                promo_type_message.setText(promo_message);
            }

        }else if (papply.compareTo("N") == 0)
        {
            promo_text.setText("0.00");
            promo_type_message.setText("You have no PromoCode");
        }


        // Placeholders until the surcharge reply arrives: surcharge shows 0 and the total shows
        // the payamt extra, and setvalue replaces both.
        surcharge_text.setText("0");
        ordertotal_text.setText(payAmt);
        // The button label uses the payamt extra and is not changed when setvalue later computes
        // total_amount.
        makepaymant_btn.setText("Make Payment "+getResources().getString(R.string.rs)+payAmt);

        makepaymant_btn.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View arg0) {
                                           // ignore taps within one second of the last one
                                           if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                                               return;}
                                           mLastClickTime = SystemClock.elapsedRealtime();
                                           // no order total before the surcharge reply: ask for it again
                                           if (total_amount == null) {
                                               showToast("Toast Fetching surcharge, please try again");
                                               getSurcharge();
                                               return;
                                           }
                                           // Only a CT member who has cleared the wallet box goes
                                           // to the gateway; every other case, including all
                                           // non-CT members whose box is locked on, pays from the
                                           // wallet.
                                           if(membertype.substring(0,2).compareToIgnoreCase("CT")==0 && !check_wallet.isChecked())
                                           {
                                               performGatwayPayment();
                                           }
                                           else{
                                               performWalletPayment(true);
                                           }
                                       }
                                   });
            }

    /**
     * Safe to call from worker threads because it posts to the UI thread. A message containing
     * "Toast" is shown from its first space onward, so "Toast Error in Fetching Data" displays "
     * Error in Fetching Data" with the leading space; other text, such as raw server replies, goes
     * only to the debug log under tag "result".
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {
            public void run() {
                if(toast.contains("Toast")){
                    String msg =toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();}
                else{
                    Log.d("result",toast);
                }
            }
        });}


    /**
     * Pays from the wallet by posting a "recharge" operation whose twelve keys pair by index with
     * twelve data values. On success it opens RechargeStatus with the reply's status, operator
     * reference and transaction id.
     */
    private void performWalletPayment(Boolean check) {

        SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();
        ArrayList<String> key =new ArrayList<>();
        ArrayList<String> data=new ArrayList<>();
        String urll =  getString(R.string.domain_name);
        // These ifs are separate rather than else-if, but the category values are distinct, so at
        // most one block fills the lists. Mobile sends the circle code; dth, datacard, landline,
        // gas and insurence send blank circle, account, cycle and unit; electricity sends the
        // bill's account, cycle and billing unit extras.
        if(cat.equals("mob"))
        {
            data.add(urll);
            data.add("recharge");
            data.add(mcode);
            data.add(devid);
            data.add(devip);
            data.add(total_amount);
            data.add(op_code);
            data.add(number);
            data.add(circode);
            data.add("");
            data.add("");
            data.add("");
            key.add("url");
            key.add("OPERATIONNAME");
            key.add("mcode");
            key.add("deviceid");
            key.add("loginip");
            key.add("amount");
            key.add("operatorcode");
            key.add("number");
            key.add("circlecode");
            key.add("account");
            key.add("cycle");
            key.add("unit");

        }if(cat.equals("dth") || cat.equals("datacard"))
        {
            data.add(urll);
            data.add("recharge");
            data.add(mcode);
            data.add(devid);
            data.add(devip);
            data.add(total_amount);
            data.add(op_code);
            data.add(number);
            data.add("");
            data.add("");
            data.add("");
            data.add("");
            key.add("url");
            key.add("OPERATIONNAME");
            key.add("mcode");
            key.add("deviceid");
            key.add("loginip");
            key.add("amount");
            key.add("operatorcode");
            key.add("number");
            key.add("circlecode");
            key.add("account");
            key.add("cycle");
            key.add("unit");
        }if(cat.equals("landline") || cat.equals("gas") || cat.equals("insurence"))
        {
            data.add(urll);
            data.add("recharge");
            data.add(mcode);
            data.add(devid);
            data.add(devip);
            data.add(total_amount);
            data.add(op_code);
            data.add(number);
            data.add("");
            data.add("");
            data.add("");
            data.add("");
            key.add("url");
            key.add("OPERATIONNAME");
            key.add("mcode");
            key.add("deviceid");
            key.add("loginip");
            key.add("amount");
            key.add("operatorcode");
            key.add("number");
            key.add("circlecode");
            key.add("account");
            key.add("cycle");
            key.add("unit");
        }if(cat.equals("electricity"))
        {
            data.add(urll);
            data.add("recharge");
            data.add(mcode);
            data.add(devid);
            data.add(devip);
            // Electricity sends the base amount extra here, while the other categories send
            // total_amount, which already includes the surcharge.
            data.add(amount);
            data.add(op_code);
            data.add(number);
            data.add("");
            data.add(getIntent().getStringExtra("acno"));
            data.add(getIntent().getStringExtra("cycle"));
            data.add(getIntent().getStringExtra("billingUnit"));
            key.add("url");
            key.add("OPERATIONNAME");
            key.add("mcode");
            key.add("deviceid");
            key.add("loginip");
            key.add("amount");
            key.add("operatorcode");
            key.add("number");
            key.add("circlecode");
            key.add("account");
            key.add("cycle");
            key.add("unit");
        }




        // This text contains no "Toast", so showToast only writes the request to the debug log.
        showToast("val=" + key.toString() + "data=" + data.toString());
        dialog.show();
        // The request runs on a new thread because get() waits for GetResponce's result, which
        // would block the UI thread if called there.
        new Thread() {
            public void run() {
                GetResponce  as = new GetResponce(ctx, key, data);
                try {
                    String res = as.execute().get().toString();
                    showToast(res);
                    // The reply must be a JSON object whose "Recharge" array holds at least one
                    // object; its first element carries ResponseCode, Status, OperatorRef,
                    // TransactionID and ResponseStatus.
                    JSONObject jObj1 = new JSONObject(res).getJSONArray("Recharge").getJSONObject(0);
                    // Success is tested with contains("1"), so any code containing the digit 1
                    // counts, for example "1" or "10".
                    if (jObj1.getString("ResponseCode").contains("1")) {
                        Intent intent = new Intent(getApplicationContext(), RechargeStatus.class);

                        intent.putExtra("number",number);
                        intent.putExtra("cat",cat);
                        intent.putExtra("op_name",op_name);
                        intent.putExtra("op_code",op_code);
                        intent.putExtra("service_name",service_name);
                        intent.putExtra("amount",amount);
                        intent.putExtra("rcamt",amount);
                        intent.putExtra("promo",promoCode);
                        intent.putExtra("status", jObj1.getString("Status"));
                        intent.putExtra("opmessage", jObj1.getString("OperatorRef"));
                        intent.putExtra("transactionid",jObj1.getString("TransactionID"));
                        startActivity(intent);
                    }
                    else
                    {
                        dialog.dismiss();
                        // An inactive-account status sends the user back to Login; any other
                        // failure shows the server's ResponseStatus text.
                        if (jObj1.getString("ResponseStatus").contains("Your account not active")) {

                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(getApplicationContext(), Login.class));
                        }
                        else
                        {
                            showToast("Toast "+jObj1.getString("ResponseStatus"));
                        }}} catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    showToast("Toast Error in Fetching Data");
                    e.printStackTrace();
                }

                // Runs after every outcome, including success and each caught exception, so the
                // spinner never stays up after this thread ends.
                dialog.dismiss();
            }
        }.start();


    }
    /**
     * Gateway payment begins by asking the server for a transaction id in getHistoryId, which then
     * launches PayActivity itself.
     */
    private void  performGatwayPayment() {
        Log.d("data---","Amount="+amount+"opCode" + op_code+"opName-" + op_name+"mobile="+ number+"\n userid-"+ userid+"\n serv-"+service_name );

        getHistoryId();


    }


    /**
     * Posts a "surcharge" operation with the operator code and base amount, then hands the reply's
     * Surcharge value to setvalue. On any failure total_amount stays null, so the next pay-button
     * tap asks for the surcharge again.
     */
    private void getSurcharge() {

        SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();
        ArrayList<String> key =new ArrayList<>();
        ArrayList<String> data=new ArrayList<>();
        String urll =  getString(R.string.domain_name);

        data.add(urll);
        data.add("surcharge");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        data.add(op_code);
        data.add(amount);
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("operatorcode");
        key.add("amount");

        System.out.print("val=" + key.toString() + "data=" + data.toString());
        new Thread() {
            public void run() {
                GetResponce  as = new GetResponce(ctx, key, data);
                try {
                    String res = as.execute().get().toString();
                    showToast(res);
                    // The reply is read from the "surcharge" array, unlike the "Recharge" array
                    // used by the payment calls.
                    JSONObject jObj1 = new JSONObject(res).getJSONArray("surcharge").getJSONObject(0);
                    if (jObj1.getString("ResponseCode").contains("1")) {
                        setvalue(jObj1.getString("Surcharge").toString());
                    }
                    else
                    {
                        dialog.dismiss();
                        if (jObj1.getString("ResponseStatus").contains("Your account not active")) {

                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(getApplicationContext(), Login.class));
                        }
                        else
                        {
                            showToast("Toast "+jObj1.getString("ResponseStatus"));
                        }}} catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    // A malformed surcharge reply is only printed, leaving total_amount unset.
                    e.printStackTrace();
                }

                dialog.dismiss();
            }
        }.start();
    }


    /**
     * Posts a "recreq" operation to register a gateway payment, then starts PayActivity with the
     * returned transaction id and payable amount. The lists use the same twelve keys as the wallet
     * request; the circle slot carries "19" for every category except mobile, which sends its
     * circle code.
     */
    private void getHistoryId() {

        SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();
        ArrayList<String> key =new ArrayList<>();
        ArrayList<String> data=new ArrayList<>();
        String urll =  getString(R.string.domain_name);
        if(cat.equals("mob"))
        {
            data.add(urll);
            data.add("recreq");
            data.add(mcode);
            data.add(devid);
            data.add(devip);
            // Mobile, dth and datacard send total_amount, which includes the surcharge; landline,
            // gas, insurence and electricity send the base amount.
            data.add(total_amount);
            data.add(op_code);
            data.add(number);
            data.add(circode);
            data.add("");
            data.add("");
            data.add("");
            key.add("url");
            key.add("OPERATIONNAME");
            key.add("mcode");
            key.add("deviceid");
            key.add("loginip");
            key.add("amount");
            key.add("operatorcode");
            key.add("number");
            key.add("circlecode");
            key.add("account");
            key.add("cycle");
            key.add("unit");

        }if(cat.equals("dth") || cat.equals("datacard"))
        {
            data.add(urll);
            data.add("recreq");
            data.add(mcode);
            data.add(devid);
            data.add(devip);
            data.add(total_amount);
            data.add(op_code);
            data.add(number);
            data.add("19");
            data.add("");
            data.add("");
            data.add("");
            key.add("url");
            key.add("OPERATIONNAME");
            key.add("mcode");
            key.add("deviceid");
            key.add("loginip");
            key.add("amount");
            key.add("operatorcode");
            key.add("number");
            key.add("circlecode");
            key.add("account");
            key.add("cycle");
            key.add("unit");
        }if(cat.equals("landline") || cat.equals("gas") || cat.equals("insurence"))
        {
            data.add(urll);
            data.add("recreq");
            data.add(mcode);
            data.add(devid);
            data.add(devip);
            data.add(amount);
            data.add(op_code);
            data.add(number);
            data.add("19");
            data.add("");
            data.add("");
            data.add("");
            key.add("url");
            key.add("OPERATIONNAME");
            key.add("mcode");
            key.add("deviceid");
            key.add("loginip");
            key.add("amount");
            key.add("operatorcode");
            key.add("number");
            key.add("circlecode");
            key.add("account");
            key.add("cycle");
            key.add("unit");
        }if(cat.equals("electricity"))
        {
            data.add(urll);
            data.add("recreq");
            data.add(mcode);
            data.add(devid);
            data.add(devip);
            data.add(amount);
            data.add(op_code);
            data.add(number);
            data.add("19");
            data.add(getIntent().getStringExtra("acno"));
            data.add(getIntent().getStringExtra("cycle"));
            data.add(getIntent().getStringExtra("billingUnit"));
            key.add("url");
            key.add("OPERATIONNAME");
            key.add("mcode");
            key.add("deviceid");
            key.add("loginip");
            key.add("amount");
            key.add("operatorcode");
            key.add("number");
            key.add("circlecode");
            key.add("account");
            key.add("cycle");
            key.add("unit");
        }


        dialog.show();
        new Thread() {
            public void run() {
                GetResponce  as = new GetResponce(ctx, key, data);
                try {
                    String res = as.execute().get().toString();
                    showToast(res);
                    JSONObject jObj = new JSONObject(res);
                    // The reply must hold a "recreq" array whose first object carries
                    // ResponseCode, transactionid, Payableamount and ResponseStatus.
                    JSONArray jsonarray = jObj.getJSONArray("recreq");
                    JSONObject jObj1 = jsonarray.getJSONObject(0);
                    if (jObj1.getString("ResponseCode").contains("1")) {
                        // optString returns an empty string when the key is absent, so these
                        // fields are never null after a successful reply.
                        history_id = jObj1.optString("transactionid");
                        PaybleAmount = jObj1.optString("Payableamount");

                        Calendar now = Calendar.getInstance();
                        int year = now.get(Calendar.YEAR);
                        int month = now.get(Calendar.MONTH)+1; // Note: zero based!
                        int day = now.get(Calendar.DAY_OF_MONTH);
                        int hour = now.get(Calendar.HOUR_OF_DAY);
                        int minute = now.get(Calendar.MINUTE);
                        int second = now.get(Calendar.SECOND);
                        // Date and time are joined as day/month/year hour:minute:second with no
                        // zero padding, so single-digit fields appear as one digit.
                        dateNtime = day + "/" + month + "/" + year + " " +hour+":"+
                                minute + ":" + second;

                        // Parsing and reprinting normalises the amount, so a payable amount of
                        // "100" is sent as "100.0"; the value must be numeric.
                        Amount = Double.valueOf(PaybleAmount).toString();
                        // These extras are the request parameters PayActivity reads; only the
                        // amount, transaction id, date, customer email and customer mobile vary
                        // per order, and the rest are fixed values.
                        Intent intent2 = new Intent(OrderPage.this, PayActivity.class);

                        intent2.putExtra("merchantId", "MERCHANT_ID");
                        intent2.putExtra("txnscamt", "0");
                        intent2.putExtra("loginid", "MERCHANT_ID");
                        intent2.putExtra("password", "PAYMENT_PASSWORD");
                        intent2.putExtra("prodid", "B2C");
                        intent2.putExtra("txncurr", "INR");
                        intent2.putExtra("clientcode", "007");
                        intent2.putExtra("custacc", "1234567890");
                        intent2.putExtra("amt", Amount);
                        intent2.putExtra("txnid", history_id);
                        intent2.putExtra("date", dateNtime);
                        intent2.putExtra("discriminator", "All");
                        intent2.putExtra("signature_request", "SIGNATURE_REQUEST_KEY");
                        intent2.putExtra("signature_response", "SIGNATURE_RESPONSE_KEY");
                        intent2.putExtra("ru", "https://payment.atomtech.in/mobilesdk/param");


                        intent2.putExtra("customerName", "");
                        intent2.putExtra("customerEmailID", emailid);
                        intent2.putExtra("customerMobileNo", userid);
                        intent2.putExtra("billingAddress", "");

                        intent2.putExtra("optionalUdf9", "");
                        // Request code 1 is the one onActivityResult checks before reading the
                        // gateway result.
                        startActivityForResult(intent2, 1);
                    }
                    else
                    {
                        dialog.dismiss();
                        if (jObj1.getString("ResponseStatus").contains("Your account not active")) {

                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(getApplicationContext(), Login.class));
                        }
                        else
                        {
                            showToast("Toast "+jObj1.getString("ResponseStatus"));
                        }}} catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        }.start();
    }





    /**
     * Runs on the UI thread so a worker thread can call it. It adds the server surcharge to the
     * base amount, for example "5" and "100" give total_amount "105.0", and setting total_amount
     * lets the pay button proceed. Both strings must parse as doubles.
     */
    public void setvalue(final String val) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                surcharge_text.setText(val);
                double sur= Double.parseDouble(val);
                sur+=Double.parseDouble(amount);
                total_amount= String.valueOf(sur);
               ordertotal_text.setText(String.valueOf(sur));

            }
        });
    }
    /**
     * Delegates to the default back handling, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Handles only the PayActivity result with request code 1 and non-null data. The status and
     * key and value arrays are stored in fields before checkpg runs, because checkpg reads them
     * from those fields rather than from parameters.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("RESULTCODE--->" + resultCode);
        System.out.println("REQUESTCODE--->" + requestCode);
        System.out.println("RESULT_OK--->" + RESULT_OK);

        if (requestCode == 1)
        {
            System.out.println("---------INSIDE-------");

            if (data != null)
            {
                message = data.getStringExtra("status");
                resKey = data.getStringArrayExtra("responseKeyArray");
                resValue = data.getStringArrayExtra("responseValueArray");
                checkpg();

                if (resKey != null && resValue != null) {

                    // Assumes resValue has at least as many entries as resKey, since both are read
                    // at the same index.
                    for (int i = 0; i < resKey.length; i++) {
                        System.out.println("  " + i + " resKey : " + resKey[i] + " resValue : " + resValue[i]);
                    }
                }
                // The gateway status is shown at once, while checkpg's verification is still
                // running on its own thread.
                Toast.makeText(OrderPage.this, message, Toast.LENGTH_LONG).show();

            }

        }
    }


    /**
     * Verifies the gateway result by posting "pgverify". Data holds five fixed entries, then every
     * gateway value, then the status and merchant code; keys hold the five fixed names, every
     * gateway key, then "status" and "pgcode". Three gateway pairs give ten entries on each side.
     * Index pairing needs both arrays to be the same length and order.
     */
    private void checkpg() {

        SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();
        ArrayList<String> key =new ArrayList<>();
        ArrayList<String> data=new ArrayList<>();
        String urll =  getString(R.string.domain_name);
        // If either gateway array is null, the loop throws, the outer catch only prints the trace,
        // and no verification request is sent.
        try {


            data.add(urll);
            data.add("pgverify");
            data.add(mcode);
            data.add(devid);
            data.add(devip);

            for(int i=0;i<resValue.length;i++){
                data.add(resValue[i]);
            }
            data.add(message);
            data.add("MERCHANT_ID");
            key.add("url");
            key.add("OPERATIONNAME");
            key.add("mcode");
            key.add("deviceid");
            key.add("loginip");
            for (int i =0;i<resKey.length;i++) {
                key.add(resKey[i]);
            }

            key.add("status");
            key.add("pgcode");

            System.out.print("key=" + key + "\n data=" + data);

            dialog.show();

            new Thread() {
                public void run() {


                    GetResponce as = new GetResponce(getApplicationContext(), key, data);
                    try {

                        String res = as.execute().get().toString();


                        showToast(res);

                        JSONObject jObj = new JSONObject(res);



                        // The verification reply uses the same "Recharge" array layout as the
                        // wallet payment reply.
                        JSONArray jsonarray = jObj.getJSONArray("Recharge");
                        JSONObject jObj1 = jsonarray.getJSONObject(0);
                        if (jObj1.getString("ResponseCode").contains("1")) {
                            dialog.dismiss();
                            // Order fields are read again from the launching Intent before
                            // building the status screen; unlike the wallet path, this intent
                            // carries no transaction id.
                            number= getIntent().getStringExtra("number");
                            op_name= getIntent().getStringExtra("op_name");
                            op_code= getIntent().getStringExtra("op_code");
                            service_name= getIntent().getStringExtra("service_name");
                            amount= getIntent().getStringExtra("amount");
                            responsestatus = jObj1.getString("Status");
                            Intent intent = new Intent(getApplicationContext(), RechargeStatus.class);

                                intent.putExtra("number",number);
                                intent.putExtra("op_name",op_name);
                                intent.putExtra("op_code",op_code);
                                intent.putExtra("service_name",service_name);
                                intent.putExtra("amount",amount);
                                intent.putExtra("rcamt",amount);
                                intent.putExtra("promo",promoCode);
                                intent.putExtra("status", responsestatus);
                                intent.putExtra("cat",cat);
                                intent.putExtra("opmessage", jObj1.getString("OperatorRef"));
                                System.out.println("status response"+responsestatus);

                            startActivity(intent);

                        }else
                        {
                            dialog.dismiss();
                        }

                    } catch (InterruptedException e) {
                        // Each exception path dismisses the spinner itself, because this thread
                        // has no final dismiss after the try block.
                        dialog.dismiss();
                        showToast("Toast InterruptedException");

                    } catch (ExecutionException e) {
                        dialog.dismiss();
                        showToast("Toast ExecutionException");


                    } catch (JSONException e) {
                        dialog.dismiss();
                        showToast("Toast Error in Fetching Data");
                        e.printStackTrace();
                    }
                }
            }.

                    start();
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }
    }
