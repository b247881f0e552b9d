/*
 * Handles a completed login request described by a LoginCallback, which carries the activity,
 * start time, 1-based host index and account. A reply slower than 6000 ms is dropped and the login
 * is retried on another host. Otherwise the JSON body is read: status 1 copies the session, host
 * list, links and permission flag into AppConfig, passes the session to TvbusApi and opens
 * HomeActivity. Other statuses show an error line, and a parse failure shows the raw body in a
 * dialog before LoginRetryTask picks the next host.
 */
package com.tornerix.android.tv.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;

import com.bslive.mstv.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tvbus.engine.TvbusApi;

import g6.DismissClickListener;

import j6.AppConfig;

import okhttp3.Response;

import s8.Prefs;

/**
 * Task for handling login response
 */
public final class LoginResponseTask implements Runnable {
    public final LoginCallback callback;
    public final String body;
    public final Response response;

    public LoginResponseTask(LoginCallback callback, String body, Response response) {
        this.callback = callback;
        this.body = body;
        this.response = response;
    }

    @Override
    public final void run() {
        // Remove loading indicator
        callback.activity.rowAdapter.remove("progress");
        
        // Track response time
        callback.activity.lastResponseTime = System.currentTimeMillis();
        // The delay is measured from when authenticate built the request; for example, a start of
        // 1000 and a reply at 8000 give 7000, which is over the limit.
        long responseDelay = callback.activity.lastResponseTime - callback.startTime;
        
        // Check for timeout (> 6 seconds)
        boolean shouldRetry = false;
        if (responseDelay > 6000) {
            // The test uses < length because hostIndex is 1-based: with 3 hosts, hostIndex 3 means
            // cmsHosts[2] was the last host, so once retryPhase is 1 a slow reply from it is
            // processed rather than retried.
            boolean hasMoreHosts = callback.hostIndex < AppConfig.cmsHosts.length;
            boolean isFirstRetry = callback.activity.retryPhase == 0;
            shouldRetry = hasMoreHosts || isFirstRetry;
        }
        
        if (shouldRetry) {
            // Retry with next host or current retry logic
            if (callback.activity.retryPhase == 0) {
                // The first slow reply restarts at cmsHosts[0], since DEFAULT_HOST_INDEX + 1 = 1;
                // after that, each retry advances one host.
                callback.activity.retryPhase = 1;
                callback.activity.authenticate(DEFAULT_HOST_INDEX + 1);
            } else {
                int nextHost = callback.hostIndex + 1;
                callback.activity.authenticate(nextHost);
            }
        } else {
            // Process response
            try {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                int statusCode = json.get("status").getAsInt();
                
                if (statusCode == 1) {
                    // Records the host that answered: hostIndex 2 sets AppConfig.hostIndex to 1
                    // and currentHost to cmsHosts[1], while the preference stores the 1-based
                    // value 2. Index 0 leaves the current host as it is.
                    if (callback.hostIndex > 0) {
                        int hostIndex = callback.hostIndex - 1;
                        AppConfig.hostIndex = hostIndex;
                        AppConfig.currentHost = AppConfig.cmsHosts[hostIndex];
                        Prefs.put("cms_host_index", callback.hostIndex);
                    }
                    
                    // packageName, announcement, appUrl and permission are read without has()
                    // checks, so a reply missing any of them throws into the catch.
                    AppConfig.packageName = json.get("packageName").getAsString();
                    
                    if (json.has("remainDays")) {
                        AppConfig.remainDays = json.get("remainDays").getAsString();
                    }
                    
                    if (json.has("expirationDate")) {
                        AppConfig.expirationDate = json.get("expirationDate").getAsString();
                    }
                    
                    // The account is saved and given to TvbusApi only when the reply has a
                    // sessionId; TvbusApi also receives currentHost as updated above.
                    if (json.has("sessionId")) {
                        AppConfig.sessionId = json.get("sessionId").getAsString();
                        AppConfig.saveAccount(callback.account);
                        TvbusApi.set_pass(json.get("sessionId").getAsString());
                        TvbusApi.set_user(callback.account);
                        TvbusApi.set_auth(AppConfig.currentHost);
                    }
                    
                    AppConfig.announcement = json.get("announcement").getAsString();
                    
                    // An empty appUrl keeps the previous AppConfig.appUrl.
                    if (json.get("appUrl").getAsString().length() > 0) {
                        AppConfig.appUrl = json.get("appUrl").getAsString();
                    }
                    
                    if (json.has("cmsUrl")) {
                        JsonArray cmsUrlArray = json.getAsJsonArray("cmsUrl");
                        String[] cmsUrls = new String[cmsUrlArray.size()];
                        
                        for (int i = 0; i < cmsUrlArray.size(); i++) {
                            cmsUrls[i] = cmsUrlArray.get(i).getAsString();
                        }
                        
                        // An empty cmsUrl array throws on cmsUrls[0] and goes to the catch; a
                        // first entry without the http prefix leaves the host list unchanged.
                        if (cmsUrls[0].startsWith("http")) {
                            AppConfig.saveCmsHosts(cmsUrls);
                            AppConfig.cmsHosts = cmsUrls;
                        }
                    }
                    
                    // When a version is stored, cmsVer must be present in the reply. A different
                    // value is saved, and login restarts on cmsHosts[0] instead of opening
                    // HomeActivity, so the remaining fields are read from that next reply.
                    if (AppConfig.cmsVer != null && !AppConfig.cmsVer.equals(json.get("cmsVer").getAsString())) {
                        AppConfig.saveCmsVer(json.get("cmsVer").getAsString());
                        callback.activity.authenticate(DEFAULT_HOST_INDEX + 1);
                    } else {
                        if (json.has("upUrl")) {
                            AppConfig.upUrl = json.get("upUrl").getAsString();
                        }
                        
                        if (json.has("ubinds")) {
                            AppConfig.ubinds = json.get("ubinds").getAsString();
                        }
                        
                        if (json.has("ads")) {
                            AppConfig.ads = json.get("ads").getAsString();
                        }
                        
                        if (json.has("ads2")) {
                            AppConfig.ads2 = json.get("ads2").getAsString();
                        }
                        
                        if (json.has("pop1")) {
                            AppConfig.pop1 = json.get("pop1").getAsString();
                        }
                        
                        if (json.has("pop2")) {
                            AppConfig.pop2 = json.get("pop2").getAsString();
                        }
                        
                        if (json.has("uuid")) {
                            // uuid arrives as a string and is parsed; a non-numeric value throws
                            // NumberFormatException into the catch.
                            AppConfig.uuid = Integer.parseInt(json.get("uuid").getAsString());
                            TvbusApi.debug_f = AppConfig.uuid;
                        }
                        
                        // permission must have at least four entries, or the reads below throw
                        // into the catch; only the first entry sets permissionGranted.
                        JsonArray permArray = json.get("permission").getAsJsonArray();
                        
                        AppConfig.permissionGranted = permArray.get(0).getAsInt() == 1;
                        // The remaining permission entries are read but not stored
                        permArray.get(1).getAsInt();
                        permArray.get(2).getAsInt();
                        permArray.get(3).getAsInt();
                        
                        // This is built from AppConfig.upUrl, which keeps its earlier value when
                        // this reply has no upUrl.
                        AppConfig.apiBaseUrl = AppConfig.upUrl + "/api";
                        
                        // Uses the same start and end times as the slow-reply check.
                        AppConfig.loginDuration = callback.activity.lastResponseTime - callback.startTime;
                        callback.activity.startActivity(new Intent(callback.activity.getApplication(), HomeActivity.class));
                        callback.activity.finish();
                    }
                } else {
                    // Authentication failed - show error
                    callback.activity.rowAdapter.remove("progress");
                    // The line is login_error, then the status code, a space and the code's text
                    // from errorMessages; for example, status 3 with no entry shows the
                    // error_unknown text after 3.
                    String errorLabel = callback.activity.getResources().getString(R.string.login_error);
                    callback.activity.binding.time2.setText(errorLabel + statusCode + " " + 
                        (AppConfig.errorMessages.containsKey(statusCode) ? 
                        AppConfig.errorMessages.get(statusCode) : 
                        AppConfig.context.getString(R.string.error_unknown)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The status line shows the HTTP code, the parse-error text and the 1-based host
                // index; the dialog uses the code as its title and the raw body as its message.
                int responseCode = response.code();
                String parseError = callback.activity.getResources().getString(R.string.server_response_error);
                String statusMessage = responseCode + ":" + parseError + " " + callback.hostIndex;
                callback.activity.binding.time2.setText(statusMessage);
                
                AlertDialog.Builder builder = new AlertDialog.Builder(callback.activity);
                builder.setTitle(String.valueOf(response.code())).setMessage(body).setPositiveButton("OK", new DismissClickListener());
                builder.create().show();
                // The retry is queued after the dialog; LoginRetryTask applies the same phase and
                // host rules as the slow-reply path.
                callback.activity.runOnUiThread(new LoginRetryTask(this));
            }
        }
    }
    
    /**
     * Adding 1 gives the 1-based index of the first host.
     */
    private static final int DEFAULT_HOST_INDEX = 0;
}
