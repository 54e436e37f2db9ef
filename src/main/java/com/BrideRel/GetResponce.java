/*
 * Turns the parallel key and data lists into a URL-encoded form body and posts it with
 * HttpURLConnection on AsyncTask's background thread. Subclasses read the result in onPostExecute.
 */
package com.BrideRel;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Posts every key/value pair but "url" as form fields to the address under "url". The result is
 * the response body, or "" when the server can't be reached; never null.
 */
public class GetResponce extends AsyncTask<Void, Void, String> {

    /**
     * Read by index, so data must be at least as long as key; otherwise get throws and the catch
     * returns "".
     */
    ArrayList<String> key, data;

    /** ctx is the caller's; the request needs none of it. */
    public GetResponce(Context ctx, ArrayList<String> key, ArrayList<String> data) {
        this.key = key;
        this.data = data;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            StringBuilder form = new StringBuilder();
            // Without a "url" entry the address stays "", new URL throws, and the result is "".
            String url = "";
            for (int i = 0; i < key.size(); i++) {
                // A null value is sent as an empty field: key "mcode" with null gives "mcode=".
                String value = data.get(i) == null ? "" : data.get(i);
                if (key.get(i).equals("url")) {
                    url = value;
                    continue;
                }
                // The separator goes before every field but the first, so the keys a and b give
                // "a=1&b=2".
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(key.get(i), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(30000);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = con.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // A status of 400 or above reads the error stream, so an error page's body is returned
            // too; a null stream gives "".
            InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.d("GetResponce", e.toString());
            return "";
        }
    }
}
