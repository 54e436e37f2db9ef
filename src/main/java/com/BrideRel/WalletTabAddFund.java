package com.BrideRel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.atom.mobilepaymentsdk.PayActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletTabAddFund extends Fragment {
    TextView user;
    EditText amount;

    /**
     * amt is captured when wallet_btn is clicked and read again by checkwpg for the RechargeStatus
     * extras, so a request-code-1 result relies on that click having set it.
     */
    String useridd, amt;
    static String walletHistory_id;
    Context context;
    Button wallet_btn, fivehundred, thousand, twothousand,upiadd, requestcash_btn;
    EditText upisendername;
    /**
     * Running sum of the preset amount buttons. It is never read back from the amount field, so
     * typed text is replaced by the next preset tap.
     */
    int totalvalue = 0;
    String memberid, membername;
    String userid;
    SharedPreferences settings;
    /**
     * Created in onCreateView, so every method that shows or dismisses it depends on the view
     * having been created first.
     */
    private Dialog dialog;
    String emailid;

    /**
     * Filled from the gateway result in onActivityResult and sent by checkwpg under the key
     * "status".
     */
    String message;
    /**
     * Parallel arrays from the gateway result: resKey[i] names resValue[i]. checkwpg appends both
     * in the same order, so their lengths must match.
     */
    String[] resKey;
    String[] resValue;
    /**
     * txnId, txnRef, responseCode and Status are cut out of the UPI app's response string in
     * onActivityResult and passed to makeFinalCall.
     */
    String txnId;
    String txnRef;
    String responseCode;
    String Status;
    /**
     * Set in makeUpiCall and reused by its catch block when it logs the URI.
     */
    String TransacNo;
    String payename;
    String membertype;
    /**
     * Server transaction id from the wrequest reply, passed to PayActivity as txnid.
     */
    String history_id;
    String ApprovalRefNo;
    String currencyUnit = "INR";
    static String result;
    /**
     * dateNtime and Amount are rebuilt on each gateway launch and passed as the date and amt
     * extras.
     */
    String dateNtime;
    String Amount;
    String responsestatus;

    private String  TAG="UpiAddFund";



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All views below come from this layout. The click handlers close over these fields, so
        // they must be assigned before any listener fires.
        View rootView = inflater.inflate(R.layout.tab1, container, false);

        user = (TextView) rootView.findViewById(R.id.user);
        amount = (EditText) rootView.findViewById(R.id.amount);
        wallet_btn = (Button) rootView.findViewById(R.id.wallet_btn);
        context = getActivity();
        // A dialog with a spinner layout, reused by checkwpg, addupirequest and makeFinalCall.
        dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);

        fivehundred = (Button) rootView.findViewById(R.id.fifty);
        thousand = (Button) rootView.findViewById(R.id.hundred);
        twothousand = (Button) rootView.findViewById(R.id.twohundred);
        upiadd=(Button)rootView.findViewById(R.id.buttonupi);
        upisendername=(EditText)rootView.findViewById(R.id.upisendername);

        // Each preset adds to totalvalue instead of setting it: tapping 500 and then 1000 shows
        // 1500.
        fivehundred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalvalue = totalvalue + 500;
                amount.setText(String.valueOf(totalvalue));
            }
        });
        thousand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalvalue = totalvalue + 1000;
                amount.setText(String.valueOf(totalvalue));
            }
        });
        twothousand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalvalue = totalvalue + 2000;
                amount.setText(String.valueOf(totalvalue));
            }
        });
        // memberid comes from this "LoginPrefs" file, and its first two characters later choose
        // between the two sets of gateway credentials. The other handlers read devip, devid and
        // mcode from the file named by R.string.sharedlogin instead.
        settings = context.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        userid = settings.getString("mob", "").toString();
        memberid = settings.getString("Memberid", "").toString();
        emailid = settings.getString("emailid", "").toString();
        membername = settings.getString("membername", "").toString();
        // Pre-fills the UPI holder name with the stored member name, which the user may edit.
        upisendername.setText(membername);

        upiadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field compares equal to "", so only a truly empty amount or name is
                // rejected. Whitespace alone passes to addupirequest.
                if(amount.getText().toString().compareToIgnoreCase("")==0){
                    Toast.makeText(getActivity(),"Please Enter Amount",Toast.LENGTH_SHORT).show();
                }else if(upisendername.getText().toString().compareToIgnoreCase("")==0){
                    Toast.makeText(getActivity(),"Please Enter UPI Holder Name",Toast.LENGTH_SHORT).show();
                }else{
                    addupirequest();
                }
            }
        });

        wallet_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The amount is taken as typed. Only emptiness is checked here before it is sent
                // to the server.
                if (amount.getText().length() != 0 && amount.getText().toString() != "") {
                    amt = amount.getText().toString();
                    // This local settings shadows the field, so these three values come from the
                    // sharedlogin file and not from "LoginPrefs".
                    SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
                    String devip = settings.getString("devip", "").toString();
                    String devid = settings.getString("devid", "").toString();
                    String mcode = settings.getString("mcode", "").toString();

                    // key and data are parallel lists: key.get(i) names data.get(i). The first two
                    // entries are always the URL and the operation name, so any new parameter must
                    // be added to both lists at the same position.
                    ArrayList<String> key = new ArrayList<String>();
                    ArrayList<String> data = new ArrayList<String>();
                    String urll = getString(R.string.domain_name);


                    data.add(urll);
                    data.add("wrequest");
                    data.add(mcode);
                    data.add(devid);
                    data.add(devip);
                    data.add(userid);
                    data.add(amt);

                    key.add("url");
                    key.add("OPERATIONNAME");
                    key.add("mcode");
                    key.add("deviceid");
                    key.add("loginip");
                    key.add("tonumber");
                    key.add("amount");

                    // The server call and its get() wait run on a new Thread, so the UI thread is
                    // not held while the reply is awaited. UI messages go through showToast.
                    new Thread() {
                        public void run() {
                            GetResponce as = new GetResponce(getActivity(), key, data);
                            try {
                                // get() can throw InterruptedException or ExecutionException,
                                // which are caught below and shown as toasts.
                                String res = as.execute().get().toString();

                                // The raw reply is only logged unless it happens to contain the
                                // word "Toast", in which case showToast displays it.
                                showToast(res);

                                JSONObject jObj = new JSONObject(res);
                                //getting sub json object from json object
                                JSONArray jsonarray = jObj.getJSONArray("wrequest");
                                // Only the first element of the "wrequest" array is read.
                                jObj = jsonarray.getJSONObject(0);
                                String responseCode = jObj.getString("ResponseCode");
                                // Any code containing the digit 1, such as "1" or "10", counts as
                                // success here.
                                if (responseCode.contains("1")) {


                                    // Members whose id starts with "CT" in any letter case get the
                                    // first set of credentials and product id. Everyone else gets
                                    // the second. Apart from those extras, the two intents carry
                                    // the same fields.
                                    if((memberid.substring(0,2)).compareToIgnoreCase("CT")==0) {
                                        Calendar now = Calendar.getInstance();

                                        int year = now.get(Calendar.YEAR);   // Get the year.
                                        int month = now.get(Calendar.MONTH) + 1; // Get the month, which is indexed from 0.
                                        int day = now.get(Calendar.DAY_OF_MONTH);  // Get the day of the month.
                                        int hour = now.get(Calendar.HOUR_OF_DAY);  // Get the hour.
                                        int minute = now.get(Calendar.MINUTE);  // Get the minute.
                                        int seconds =now.get(Calendar.SECOND);/// Get the seconds

                                        // The parts are not zero-padded, so minute 7 and second 3
                                        // end in ":7:3".
                                        dateNtime = day+"/"+month+"/"+year+" "+hour+":"+minute+":"+seconds+"";
                                        // Normalises the typed amount to a decimal string: "500"
                                        // becomes "500.0".
                                        Amount=Double.valueOf(amt).toString();
                                        history_id = jObj.getString("transactionid");
                                        Intent myIntent = new Intent(getActivity(), PayActivity.class);
                                        myIntent.putExtra("merchantId", "YOUR_CT_MERCHANT_ID");
                                        myIntent.putExtra("txnscamt", "0");
                                        myIntent.putExtra("loginid", "YOUR_CT_MERCHANT_ID"); //same as merchant id
                                        myIntent.putExtra("password", "YOUR_CT_PASSWORD");//password
                                        myIntent.putExtra("prodid", "B2C");
                                        myIntent.putExtra("txncurr", "INR");
                                        myIntent.putExtra("clientcode", "007");
                                        myIntent.putExtra("custacc", "1234567890");
                                        myIntent.putExtra("amt",Amount);

                                        myIntent.putExtra("txnid", history_id);
                                        myIntent.putExtra("date",dateNtime);
                                        myIntent.putExtra("discriminator", "All");

                                        myIntent.putExtra("customerName","");
                                        myIntent.putExtra("customerEmailID", emailid);
                                        myIntent.putExtra("customerMobileNo", userid);
                                        myIntent.putExtra("billingAddress", "");
                                        myIntent.putExtra("optionalUdf9", "");

                                        myIntent.putExtra("signature_request", "YOUR_CT_REQUEST_HASH_KEY");
                                        myIntent.putExtra("signature_response", "YOUR_CT_RESPONSE_HASH_KEY");
                                        myIntent.putExtra("ru", "https://payment.atomtech.in/mobilesdk/param");

                                        // Request code 1 marks gateway results, which
                                        // onActivityResult sends to checkwpg.
                                        startActivityForResult(myIntent, 1);
                                    }else{
                                        Calendar now = Calendar.getInstance();

                                        int year = now.get(Calendar.YEAR);   // Get the year.
                                        int month = now.get(Calendar.MONTH) + 1; // Get the month, which is indexed from 0.
                                        int day = now.get(Calendar.DAY_OF_MONTH);  // Get the day of the month.
                                        int hour = now.get(Calendar.HOUR_OF_DAY);  // Get the hour.
                                        int minute = now.get(Calendar.MINUTE);  // Get the minute.
                                        int seconds =now.get(Calendar.SECOND);/// Get the seconds

                                        dateNtime = day+"/"+month+"/"+year+" "+hour+":"+minute+":"+seconds+"";
                                        Amount=Double.valueOf(amt).toString();
                                        history_id = jObj.getString("transactionid");
                                        Intent myIntent = new Intent(getActivity(), PayActivity.class);
                                        myIntent.putExtra("merchantId", "YOUR_MERCHANT_ID");
                                        myIntent.putExtra("txnscamt", "0");
                                        myIntent.putExtra("loginid", "YOUR_MERCHANT_ID"); //same as merchant id
                                        myIntent.putExtra("password", "YOUR_PASSWORD");//password
                                        myIntent.putExtra("prodid", "ACMEPAY");
                                        myIntent.putExtra("txncurr", "INR");
                                        myIntent.putExtra("clientcode", "007");
                                        myIntent.putExtra("custacc", "1234567890");
                                        myIntent.putExtra("amt",Amount);

                                        myIntent.putExtra("txnid", history_id);
                                        myIntent.putExtra("date",dateNtime);
                                        myIntent.putExtra("discriminator", "All");

                                        myIntent.putExtra("customerName","");
                                        myIntent.putExtra("customerEmailID", emailid);
                                        myIntent.putExtra("customerMobileNo", userid);
                                        myIntent.putExtra("billingAddress", "");
                                        myIntent.putExtra("optionalUdf9", "");

                                        myIntent.putExtra("signature_request", "YOUR_REQUEST_HASH_KEY");
                                        myIntent.putExtra("signature_response", "YOUR_RESPONSE_HASH_KEY");
                                        myIntent.putExtra("ru", "https://payment.atomtech.in/mobilesdk/param");

                                        startActivityForResult(myIntent, 1);
                                    }




                                } else {
                                    // On a non-success code only the dialog and a toast are
                                    // handled. No payment screen is started.
                                    dialog.dismiss();
                                    showToast("Toast Error in Fetching Data");
                                }
                            } catch (InterruptedException e) {
                                showToast("Toast InterruptedException");
                            } catch (ExecutionException e) {
                                showToast("Toast ExecutionException");
                            } catch (JSONException e) {
                                showToast("Toast Error in Fetching Data");
                                e.printStackTrace();
                            }
                            // Runs after every outcome, success or exception, so the dialog is not
                            // left on screen.
                            dialog.dismiss();

                        }
                    }.start();
                } else {
                    Toast.makeText(context, "Enter Amount",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        return rootView;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("RESULTCODE--->" + resultCode);
        System.out.println("REQUESTCODE--->" + requestCode);
        System.out.println("RESULT_OK--->" + Activity.RESULT_OK);
        // Gateway result. A null data intent, for example from a dismissed screen, skips both
        // verification and the toast.
        if (requestCode == 1) {
            System.out.println("---------INSIDE-------");
            if (data != null) {
                message = data.getStringExtra("status");
                resKey = data.getStringArrayExtra("responseKeyArray");
                resValue = data.getStringArrayExtra("responseValueArray");
                // checkwpg is called before the null check below. If either array is missing, its
                // loop throws, its outer catch only prints the trace, and no verification is sent.
                checkwpg();

                // Debug dump of each key and value pair.
                if (resKey != null && resValue != null) {
                    for (int i = 0; i < resKey.length; i++) {
                        System.out.println("  " + i + " resKey : " + resKey[i]
                                + " resValue : " + resValue[i]);
                    }
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        }

        try {
            // UPI result. The app returns one query-like string such as
            // "txnId=A1&responseCode=00&Status=SUCCESS&txnRef=R9".
            if(requestCode == 2){
                if (data != null) {
                    Log.d(TAG, "onActivityResult: data: " + data.getStringExtra("response"));
                    // A trailing "&" is added so the last pair also ends in a space once every "&"
                    // becomes " ". Each value is then read from its key's "=" up to the next
                    // space.
                    String newstring = data.getStringExtra("response").concat("&");
                    String spacedstring = newstring.replaceAll("&", " ");
                    // Indexes found in newstring are used on spacedstring. This works because the
                    // replacement swaps one character for one, so both strings line up.
                    int statusval = newstring.indexOf("Status");
                    String statusnew = spacedstring.substring(statusval, spacedstring.length());
                    // For "...Status=SUCCESS txnRef=R9 " this slice starts at "Status", and the
                    // value between its first "=" and first space is "SUCCESS". A missing key
                    // gives index -1, the substring throws, and the catch below shows "Something
                    // Went Wrong".
                    Status = statusnew.substring((statusnew.indexOf("=") + 1), statusnew.indexOf(" "));
                    int txnIdval = newstring.indexOf("txnId");
                    String txnidnew = spacedstring.substring(txnIdval, spacedstring.length());
                    txnId = txnidnew.substring((txnidnew.indexOf("=") + 1), (txnidnew.indexOf(" ")));
                    int txnRefval = newstring.indexOf("txnRef");
                    String txnrefnew = spacedstring.substring(txnRefval, spacedstring.length());
                    txnRef = txnrefnew.substring((txnrefnew.indexOf("=") + 1), (txnrefnew.indexOf(" ")));
                    int RespCodeval = newstring.indexOf("responseCode");
                    String respcodenew = spacedstring.substring(RespCodeval, spacedstring.length());
                    responseCode = respcodenew.substring((respcodenew.indexOf("=") + 1), (respcodenew.indexOf(" ")));
                    // The approval reference sent to the server is simply the UPI transaction id.
                    ApprovalRefNo = txnId;

                    // Success, failure and submitted statuses (compared ignoring case) are all
                    // reported through makeFinalCall with the amount still in the field. Any other
                    // status only shows a toast.
                    if (Status.compareToIgnoreCase("SUCCESS")==0) {
                        makeFinalCall(txnId,responseCode,ApprovalRefNo,Status,txnRef,amount.getText().toString());
                    } else if (Status.compareToIgnoreCase("S")==0) {
                        makeFinalCall(txnId,responseCode,ApprovalRefNo,Status,txnRef,amount.getText().toString());

                    } else if (Status.compareToIgnoreCase("Success")==0) {
                        makeFinalCall(txnId,responseCode,ApprovalRefNo,Status,txnRef,amount.getText().toString());

                    } else if (Status.compareToIgnoreCase("FAILURE")==0) {
                        makeFinalCall(txnId,responseCode,ApprovalRefNo,Status,txnRef,amount.getText().toString());
                    } else if (Status.compareToIgnoreCase("F")==0) {
                        makeFinalCall(txnId,responseCode,ApprovalRefNo,Status,txnRef,amount.getText().toString());
                    } else if (Status.compareToIgnoreCase("SUBMITTED")==0) {
                        makeFinalCall(txnId,responseCode,ApprovalRefNo,Status,txnRef,amount.getText().toString());
                    } else {
                        Toast.makeText(getContext(), "No Data Returned Please try Again !! ", Toast.LENGTH_LONG).show();

                    }
                }else{
                    // A null intent means the UPI app returned nothing, so nothing is reported to
                    // the server.
                    Toast.makeText(getContext(), "No Data Returned ,Seems like transaction was aborted or cancelled .Please try Again !! ", Toast.LENGTH_LONG).show();

                }
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), "Something Went Wrong !!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();

        }


    }

    private void checkwpg() {
        SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();

        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        String urll = getActivity().getString(R.string.domain_name);
        // Chooses pgcode the same way the gateway launch chose credentials, so verification names
        // the same merchant that took the payment.
        int ctCompare = memberid.substring(0, 2).compareToIgnoreCase("CT");
        try {
            String pgcode;
            if(ctCompare==0){
                pgcode="YOUR_CT_MERCHANT_ID";
            }else{
                pgcode="YOUR_MERCHANT_ID";
            }
            // Data order is: URL, operation, device fields, every gateway response value, the
            // status message, then pgcode. The key list below is built in exactly that order.
            data.add(urll);
            data.add("wpgverify");
            data.add(mcode);
            data.add(devid);
            data.add(devip);

            // Forwards every gateway response value unchanged. A longer resValue than resKey would
            // shift all later values out of line with their keys.
            for (int i = 0; i < resValue.length; i++) {
                data.add(resValue[i]);
            }
            data.add(message);
            data.add(pgcode);

            key.add("url");
            key.add("OPERATIONNAME");
            key.add("mcode");
            key.add("deviceid");
            key.add("loginip");
            for (int i = 0; i < resKey.length; i++) {
                key.add(resKey[i]);
            }
            key.add("status");
            key.add("pgcode");

            System.out.print("key=" + key + "\n data=" + data);

            // Shown here on the UI thread, because onActivityResult runs there. Every outcome in
            // the thread below dismisses it.
            dialog.show();
            new Thread() {
                public void run() {
                    // Uses the application context for the request.
                    GetResponce as = new GetResponce(getActivity().getApplicationContext(), key, data);
                    try {
                        String res = as.execute().get().toString();

                        showToast(res);
                        JSONObject jObj = new JSONObject(res);
                        //getting sub json object from json object
                        JSONArray jsonarray = jObj.getJSONArray("wpgverify");
                        jObj = jsonarray.getJSONObject(0);

                        String responseCode = jObj.getString("ResponseCode");
                        // On success, the result screen is opened with the server's ResponseStatus
                        // and bankref. The extras with no value here are filled with the literal
                        // string "null".
                        if (responseCode.contains("1")) {
                            dialog.dismiss();

                            responsestatus = jObj.getString("ResponseStatus");
                            Intent intent = new Intent(getActivity().getApplicationContext(), RechargeStatus.class);
                            intent.putExtra("number", userid);
                            intent.putExtra("op_name", "null");
                            intent.putExtra("op_code", "null");
                            intent.putExtra("service_name", "null");
                            // amt is the amount typed at the gateway click, not a value from the
                            // reply.
                            intent.putExtra("amount",amt);//Response Received
                            intent.putExtra("rcamt", amt);//Response Received
                            intent.putExtra("promo", "null");
                            intent.putExtra("status", responsestatus);//Response Received
                            intent.putExtra("cat", "Wallet Fund Add");
                            intent.putExtra("opmessage", jObj.getString("bankref"));
                            System.out.println("status response"+responsestatus);
                            startActivity(intent);



                        } else {
                            dialog.dismiss();
                        }
                    } catch (InterruptedException e) {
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
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Messages containing "Toast" are shown without their first word, since everything from the
     * first space onward is kept. "Toast Error in Fetching Data" shows " Error in Fetching Data".
     * Anything else is only logged, which lets raw server replies pass through the same call.
     */
    public void showToast(final String toast) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if(toast.contains("Toast")){
                    String msg=toast.substring(toast.indexOf(' '));
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }else {
                    Log.d("result", toast);
                }
            }
        });
    }
    private void addupirequest() {
        // Shown on the UI thread before the request. The worker thread dismisses it on every path.
        dialog.show();
        SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();

        ArrayList<String> key = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        String urll = getString(R.string.domain_name);

        data.add(urll);
        data.add("upi");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        // Sends the amount and holder name as typed, in the same order as the "amount" and "name"
        // keys below.
        data.add(amount.getText().toString());
        data.add(upisendername.getText().toString());
        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("amount");
        key.add("name");
        new Thread() {
            public void run() {
                // getContext() is read on the worker thread when the request is built.
                GetResponce as = new GetResponce(getContext(), key, data);
                try {
                    String res = as.execute().get().toString();

                    JSONObject jObj = new JSONObject(res);
                    //getting sub json object from json object
                    JSONArray jsonarray = jObj.getJSONArray("upi");
                    jObj = jsonarray.getJSONObject(0);


                    String responseCode = jObj.getString("ResponseCode");
                    // The server supplies the payee address, payee name and transaction id that
                    // make up the UPI link.
                    if (responseCode.contains("1")) {

                        dialog.dismiss();
                        String payeeaddr = jObj.optString("payeeaddr");
                        String payeename = jObj.optString("payeename");
                        String txnid = jObj.optString("txnid");

                        makeUpiCall(payeeaddr, payeename, txnid);


                    } else {
                        dialog.dismiss();

                        // An inactive-account reply sends the user to Login. Any other failure
                        // shows the server's ResponseStatus and closes the host activity.
                        if (jObj.getString("ResponseStatus").contains("Your account not active")) {

                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(getContext(), Login.class));
                        } else {
                            showToast("Toast " + jObj.getString("ResponseStatus"));
                            getActivity().finish();
                        }
                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    showToast("Toast Error in Fetching Data");
                    e.printStackTrace();
                }
                dialog.dismiss();

            }
        }.start();


    }
    /**
     * Called from a worker thread, so it hops to the UI thread before starting the UPI app.
     */
    private void makeUpiCall(final String payeeAddress, final String payeeName, final String transid) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Spaces in the payee name are encoded for the URI: "A B" becomes "A%20B".
                    payename = payeeName.replaceAll("\\s", "%20");
                    TransacNo = "" + transid;
                    // The server transaction id is used for tid, tr and tn alike. String
                    // concatenation writes mam as the literal text "null", and the amount is
                    // re-read from the field at this moment.
                    Uri uri = Uri.parse("upi://pay?pa=" + payeeAddress + "&pn=" + payename + "&mc=0000&tid=" + transid + "&tr=" + TransacNo + "&tn=" + transid + "&am=" + amount.getText().toString() + "&mam=" + null + "&cu=" + currencyUnit);
                    Log.d(TAG, "onClick: uri: " + uri);
                    Intent upiPayIntent = new Intent(Intent.ACTION_VIEW, uri);
                    // Request code 2 sends the UPI app's reply to the string parser in
                    // onActivityResult.
                    startActivityForResult(upiPayIntent, 2);
                } catch (Exception e) {
                    Uri uri = Uri.parse("upi://pay?pa=" + payeeAddress + "&pn=" + payename + "&mc=0000&tid=" + transid + "&tr=" + TransacNo + "&tn=" + transid + "&am=" + amount.getText().toString() + "&mam=" + null + "&cu=" + currencyUnit);
                    Log.d(TAG, "onClick: uri: " + uri);
                    e.printStackTrace();
                    Toast.makeText(getContext(), "No Application installed for UPI Payment Handle", Toast.LENGTH_SHORT).show();

                }

            }
        });

    }
    /**
     * The amount parameter shadows the amount field inside this method. Callers pass the field's
     * text at the time the result arrived.
     */
    private void makeFinalCall(final String txnid, final String respCode, final String ApprovalRef, final String status, final String txnRef, final String amount) {
        dialog.show();
        SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String devip = settings.getString("devip", "").toString();
        String devid = settings.getString("devid", "").toString();
        String mcode = settings.getString("mcode", "").toString();

        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        String urll = getString(R.string.domain_name);

        data.add(urll);
        data.add("upifund");
        data.add(mcode);
        data.add(devid);
        data.add(devip);
        // Data order mirrors the keys below: amount, txnId, responseCode, ApprovalRefNo, Status,
        // txnRef.
        data.add(amount);
        data.add(txnid);
        data.add(respCode);
        data.add(ApprovalRef);
        data.add(status);
        data.add(txnRef);

        key.add("url");
        key.add("OPERATIONNAME");
        key.add("mcode");
        key.add("deviceid");
        key.add("loginip");
        key.add("amount");
        key.add("txnId");
        key.add("responseCode");
        key.add("ApprovalRefNo");
        key.add("Status");
        key.add("txnRef");

        new Thread() {
            public void run() {
                GetResponce as = new GetResponce(getContext(), key, data);
                try {
                    String res = as.execute().get().toString();

                    JSONObject jObj = new JSONObject(res);
                    //getting sub json object from json object
                    JSONArray jsonarray = jObj.getJSONArray("upifund");
                    jObj = jsonarray.getJSONObject(0);


                    String responseCode = jObj.getString("ResponseCode");
                    // A success code shows the server's status in a snackbar and clears both input
                    // fields.
                    if (responseCode.contains("1")) {

                        dialog.dismiss();


                        String response_status=jObj.getString("ResponseStatus");
                        // The "Toast " prefix is there because showSnackBar, like showToast, only
                        // displays messages that contain it.
                        showSnackBar("Toast "+response_status);
                        uiUpdate();

                    } else {
                        dialog.dismiss();

                        // An inactive-account reply sends the user to Login. Other failures only
                        // show the server's ResponseStatus.
                        if (jObj.getString("ResponseStatus").contains("Your account not active")) {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            startActivity(new Intent(getContext(), Login.class));
                        } else {

                            showToast("Toast " + jObj.getString("ResponseStatus"));

                        }
                    }
                } catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                } catch (ExecutionException e) {
                    showToast("Toast ExecutionException");
                } catch (JSONException e) {
                    showToast("Toast Error in Fetching Data");
                    e.printStackTrace();
                }
                dialog.dismiss();

            }
        }.start();

    }
    /**
     * Called from makeFinalCall's worker thread, so the fields are cleared on the UI thread.
     * totalvalue is left as it was.
     */
    private void uiUpdate() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                amount.setText("");
                upisendername.setText("");

            }
        });

    }
    /**
     * Uses the same "Toast" filter and first-space cut as showToast, but shows the text in a
     * snackbar attached to the activity's content view.
     */
    public void showSnackBar(final String toast) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if(toast.contains("Toast")){
                    String msg=toast.substring(toast.indexOf(' '));
                    // setDuration(8000) replaces LENGTH_LONG with eight seconds. The empty DONE
                    // action still closes the bar, because a Snackbar dismisses itself when its
                    // action is tapped.
                    Snackbar.make(getActivity().findViewById(android.R.id.content),msg, Snackbar.LENGTH_LONG).setAction("DONE", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).setDuration(8000).setActionTextColor(getResources().getColor(android.R.color.holo_red_light)).show();
                }else {
                    Log.d("result", toast);
                }
            }
        });
    }

}
