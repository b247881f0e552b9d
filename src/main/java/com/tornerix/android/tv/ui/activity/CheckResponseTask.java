package com.tornerix.android.tv.ui.activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(body);
            JsonObject json = element.getAsJsonObject();
            int statusCode = json.get("status").getAsInt();
            
            boolean success = response.code() == 200 && statusCode == 1;
            
            if (success) {
                if (json.has("cmsUrl")) {
                    JsonArray cmsUrlArray = json.getAsJsonArray("cmsUrl");
                    String[] cmsUrls = new String[cmsUrlArray.size()];
                    
                    for (int i = 0; i < cmsUrlArray.size(); i++) {
                        JsonElement urlElement = cmsUrlArray.get(i);
                        cmsUrls[i] = urlElement.getAsString();
                    }
                    
                    String httpPrefix = "http";
                    if (cmsUrls[0].startsWith(httpPrefix)) {
                        AppConfig.saveCmsHosts(cmsUrls);
                        AppConfig.cmsHosts = cmsUrls;
                    }
                }
                
                if (json.has("cmsVer")) {
                    String currentVer = AppConfig.cmsVer;
                    
                    if (currentVer != null && !currentVer.equals(json.get("cmsVer").getAsString())) {
                        AppConfig.saveCmsVer(json.get("cmsVer").getAsString());
                        callback.activity.checkCmsHost(LoginActivity.DEFAULT_RETRY, callback.mode);
                        return;
                    }
                }
                
                int nextRetry;
                if (callback.mode == LoginActivity.DEFAULT_RETRY) {
                    nextRetry = callback.index;
                    nextRetry++;
                    callback.activity.authenticate(nextRetry);
                } else {
                    nextRetry = callback.index;
                    nextRetry++;
                    LoginActivity.requestAuth(callback.activity, nextRetry);
                }
            } else {
                boolean hasMoreHosts = callback.index < AppConfig.cmsHosts.length - 1;
                
                if (hasMoreHosts) {
                    int nextIndex = callback.index + 1;
                    callback.activity.checkCmsHost(nextIndex, callback.mode);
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
                int nextIndex = callback.index + 1;
                callback.activity.checkCmsHost(nextIndex, callback.mode);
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
