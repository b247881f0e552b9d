/*
 * Handles the parsed reply to a CMS check and decides which request to send next, using the
 * activity, 0-based host index and mode held by a CheckCallback. A reply counts as success only
 * when the HTTP code is 200 and the JSON status is 1. On success it may replace
 * AppConfig.cmsHosts, then either restarts the checks for a changed cmsVer or goes on to
 * authenticate or requestAuth. On any other reply, or any exception while parsing, it moves to the
 * next host, and after the last host it falls back to the first.
 */
package com.tornerix.android.tv.ui.activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import j6.AppConfig;

import okhttp3.Response;

/**
 * Task for parsing CMS check responses
 */
public final class CheckResponseTask implements Runnable {
    public final CheckCallback callback;
    public final String body;
    public final Response response;

    public CheckResponseTask(CheckCallback callback, String body, Response response) {
        this.callback = callback;
        this.body = body;
        this.response = response;
    }

    @Override
    public final void run() {
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            int statusCode = json.get("status").getAsInt();
            
            if (response.code() == 200 && statusCode == 1) {
                if (json.has("cmsUrl")) {
                    JsonArray cmsUrlArray = json.getAsJsonArray("cmsUrl");
                    String[] cmsUrls = new String[cmsUrlArray.size()];
                    
                    for (int i = 0; i < cmsUrlArray.size(); i++) {
                        cmsUrls[i] = cmsUrlArray.get(i).getAsString();
                    }
                    
                    // An empty cmsUrl array makes cmsUrls[0] throw, which lands in the catch and
                    // moves to the next host; a list whose first entry lacks the http prefix is
                    // ignored.
                    if (cmsUrls[0].startsWith("http")) {
                        AppConfig.saveCmsHosts(cmsUrls);
                        AppConfig.cmsHosts = cmsUrls;
                    }
                }
                
                if (json.has("cmsVer")) {
                    // A stored version that differs from the reply is saved and all checks restart
                    // from host 0, with DEFAULT_RETRY serving as the host index, without
                    // authenticating; a null stored version skips this step.
                    if (AppConfig.cmsVer != null && !AppConfig.cmsVer.equals(json.get("cmsVer").getAsString())) {
                        AppConfig.saveCmsVer(json.get("cmsVer").getAsString());
                        callback.activity.checkCmsHost(LoginActivity.DEFAULT_RETRY, callback.mode);
                        return;
                    }
                }
                
                // index + 1 makes authenticate and requestAuth use cmsHosts[index], the host that
                // just answered; for example, index 2 becomes 3, which they map back to
                // cmsHosts[2].
                if (callback.mode == LoginActivity.DEFAULT_RETRY) {
                    callback.activity.authenticate(callback.index + 1);
                } else {
                    LoginActivity.requestAuth(callback.activity, callback.index + 1);
                }
            } else {
                // The test uses length - 1 because checkCmsHost takes a 0-based index: with 3
                // hosts, index 1 goes on to check index 2, while index 2 falls back to nextRetry
                // 1, which means cmsHosts[0].
                boolean hasMoreHosts = callback.index < AppConfig.cmsHosts.length - 1;
                
                if (hasMoreHosts) {
                    callback.activity.checkCmsHost(callback.index + 1, callback.mode);
                } else {
                    int nextRetry = LoginActivity.DEFAULT_RETRY + 1;
                    if (callback.mode == LoginActivity.DEFAULT_RETRY) {
                        callback.activity.authenticate(nextRetry);
                    } else {
                        LoginActivity.requestAuth(callback.activity, nextRetry);
                    }
                }
            }
        } catch (Exception e) {
            boolean hasMoreHosts = callback.index < AppConfig.cmsHosts.length - 1;
            
            if (hasMoreHosts) {
                callback.activity.checkCmsHost(callback.index + 1, callback.mode);
            } else {
                int nextRetry = LoginActivity.DEFAULT_RETRY + 1;
                if (callback.mode == LoginActivity.DEFAULT_RETRY) {
                    callback.activity.authenticate(nextRetry);
                } else {
                    LoginActivity.requestAuth(callback.activity, nextRetry);
                }
            }
            
            e.printStackTrace();
        }
    }
}
