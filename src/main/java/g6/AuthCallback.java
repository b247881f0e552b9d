/*
 * Handles the answer of a registration request on the UI thread: status 1 puts the returned
 * account into etAuthCode and calls authenticate for the same host index, any other status shows
 * the status with its configured message. Each error path removes the progress row and writes its
 * text into time2.
 */
package g6;

import com.bslive.mstv.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornerix.android.tv.ui.activity.LoginActivity;

import j6.AppConfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Answer of /api/v2/getauth: on status 1 logs in with the account it gave
 */
public final class AuthCallback implements Callback {
    private final LoginActivity activity;
    private final int hostIndex;

    public AuthCallback(LoginActivity activity, int hostIndex) {
        this.activity = activity;
        this.hostIndex = hostIndex;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(() -> show(activity.getString(R.string.network_error)));
    }

    @Override
    public void onResponse(Call call, Response response) {
        String body;
        try {
            // Read on the OkHttp thread; a read error is reported as a network error.
            body = response.body().string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        activity.runOnUiThread(() -> {
            try {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                int status = json.get("status").getAsInt();
                if (status == 1) {
                    activity.binding.etAuthCode.setText(json.get("account").getAsString());
                    activity.authenticate(hostIndex);
                } else {
                    // A status without an errorMessages entry, such as 9, shows the login_error
                    // prefix, the number and error_unknown.
                    show(activity.getString(R.string.login_error) + status + " "
                            + AppConfig.errorMessages.getOrDefault(status, activity.getString(R.string.error_unknown)));
                }
            } catch (RuntimeException e) {
                // A body that is not JSON, not an object or lacks status lands here and shows the
                // HTTP code with the server error text.
                show(response.code() + ":" + activity.getString(R.string.server_response_error));
            }
        });
    }

    private void show(String message) {
        activity.rowAdapter.remove("progress");
        activity.binding.time2.setText(message);
    }
}
