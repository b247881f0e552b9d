/*
 * Drives the TV login screen: it builds the view binding, shows device details and an on-screen
 * keyboard for the account code, and starts the requests that sign the device in against the CMS
 * host list. authenticate, checkCmsHost and requestAuth each sign a sessionid header with
 * ServerInfo and enqueue an HTTP call whose callback object carries this activity and the host
 * index, so the follow-up tasks can call back into these methods to try another host. authenticate
 * and requestAuth take a 1-based host index, where 0 keeps AppConfig.currentHost, while
 * checkCmsHost takes a 0-based one. retryPhase and lastResponseTime are shared with those tasks.
 */
package com.tornerix.android.tv.ui.activity;

import a6.RefreshListener;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bslive.mstv.R;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.custom.CustomEditText;
import com.tornerix.android.tv.ui.custom.CustomTitleView;
import com.tornerix.android.tv.ui.custom.ProgressLayout;

import g6.AuthCallback;

import i6.BaseActivity;

import j6.AppConfig;
import j6.ServerInfo;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import k6.CustomSelector;
import k6.GridSpacingDecoration;
import k6.KeyboardController;
import k6.KeyPresenter;

import l6.SettingsDialog;

import o6.IntegerPresenter;
import o6.KeyItem;
import o6.StringPresenter;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import p6.AppManager;
import p6.DensityUtil;
import p6.KeyUtil;
import p6.ToastUtil;

import v5.UpdateInfo;

import w5.ActivityLoginBinding;

import y5.RefreshEvent;

import y6.DohResult;

import z6.HttpUtil;

import a7.Logger;

import h6.KeyboardAdapter;

/**
 * Login activity with authentication and CMS host management
 */
public class LoginActivity extends BaseActivity implements 
    CustomTitleView.OnSettingsListener, 
    KeyboardController.Listener, 
    RefreshListener {

    /**
     * Serves both as the mode that sends check results to authenticate rather than requestAuth,
     * and as a host index: 0 keeps the current host, and DEFAULT_RETRY + 1 selects cmsHosts[0].
     */
    public static final int DEFAULT_RETRY = 0;

    public ActivityLoginBinding binding;
    public ServerInfo serverInfo;
    public ArrayObjectAdapter rowAdapter;
    /**
     * Stays 0 until the first failed or slow login; the retry tasks then set it to 1, and from
     * then on they walk the host list one index at a time instead of restarting at the first host.
     */
    public int retryPhase = 0;
    /**
     * Set when a login reply or failure is handled; LoginResponseTask subtracts the callback's
     * start time from it to detect slow replies and to record AppConfig.loginDuration.
     */
    public long lastResponseTime = 0;
    /**
     * True for a short window after the first back press, so a second press inside that window
     * exits.
     */
    public boolean exitPending;

    @Override
    public final ViewBinding getBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_login, null, false);
        // Each required view is looked up in turn, and missingId is advanced before each lookup so
        // the exception at the end names the first absent view; for example, if appdown is
        // missing, the message ends with its resource name. mic, mid, toolbar and toolbar2 must
        // exist but are not passed to the binding.
        int missingId = R.id.appVersion;
        TextView appVersion = ViewBindings.findChildViewById(view, R.id.appVersion);
        if (appVersion != null) {
            missingId = R.id.appdown;
            TextView appdown = ViewBindings.findChildViewById(view, R.id.appdown);
            if (appdown != null) {
                missingId = R.id.etAuthCode;
                CustomEditText etAuthCode = ViewBindings.findChildViewById(view, R.id.etAuthCode);
                if (etAuthCode != null) {
                    missingId = R.id.keyboard;
                    RecyclerView keyboard = ViewBindings.findChildViewById(view, R.id.keyboard);
                    if (keyboard != null) {
                        missingId = R.id.mic;
                        if (ViewBindings.findChildViewById(view, R.id.mic) != null) {
                            missingId = R.id.mid;
                            if (ViewBindings.findChildViewById(view, R.id.mid) != null) {
                                missingId = R.id.progressLayout;
                                ProgressLayout progressLayout = ViewBindings.findChildViewById(view, R.id.progressLayout);
                                if (progressLayout != null) {
                                    missingId = R.id.recycler;
                                    VerticalGridView recycler = ViewBindings.findChildViewById(view, R.id.recycler);
                                    if (recycler != null) {
                                        missingId = R.id.time2;
                                        TextView time2 = ViewBindings.findChildViewById(view, R.id.time2);
                                        if (time2 != null) {
                                            missingId = R.id.toolbar;
                                            if (ViewBindings.findChildViewById(view, R.id.toolbar) != null) {
                                                missingId = R.id.toolbar2;
                                                if (ViewBindings.findChildViewById(view, R.id.toolbar2) != null) {
                                                    missingId = R.id.wlan;
                                                    TextView wlan = ViewBindings.findChildViewById(view, R.id.wlan);
                                                    if (wlan != null) {
                                                        // The result is also stored in the binding field,
                                                        // which the rest of the activity reads.
                                                        return binding = new ActivityLoginBinding((LinearLayout) view, appVersion,
                                                                appdown, etAuthCode, keyboard, progressLayout, recycler, time2, wlan);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initView() {
        binding.appVersion.setOnClickListener(v -> showSettings());
        binding.progressLayout.setState(2);
        
        // The request methods add and remove a plain String "progress" row in rowAdapter, which
        // matches the String.class registration here.
        CustomSelector presenterSelector = new CustomSelector();
        presenterSelector.addClassPresenter(Integer.class, new IntegerPresenter());
        presenterSelector.addClassPresenter(String.class, new StringPresenter());
        presenterSelector.addPresenter(new KeyPresenter(), KeyItem.class);
        
        rowAdapter = new ArrayObjectAdapter(presenterSelector);
        ItemBridgeAdapter adapter = new ItemBridgeAdapter(rowAdapter);
        binding.recycler.setAdapter(adapter);
        binding.recycler.setVerticalSpacing(DensityUtil.dp(16));

        KeyboardController controller = new KeyboardController(this, binding);
        RecyclerView keyboardRecycler = binding.keyboard;
        keyboardRecycler.setHasFixedSize(true);
        keyboardRecycler.addItemDecoration(new GridSpacingDecoration(6, 8));
        keyboardRecycler.setAdapter(new KeyboardAdapter(controller));
        binding.progressLayout.setState(1);
        
        // AppConfig.serverInfo must be set before this runs, and both MAC strings must be
        // non-null, because length() is called on them.
        serverInfo = AppConfig.serverInfo;
        binding.appVersion.setText(serverInfo.name);
        binding.appdown.setText("");
        
        boolean wifiAvailable = false;
        boolean lanAvailable = false;
        StringBuilder wifiBuilder = new StringBuilder();
        StringBuilder lanBuilder = new StringBuilder();
        
        if (serverInfo.wifiMac.length() > 0) {
            wifiBuilder.append("Wifi: ").append(serverInfo.wifiMac);
            wifiAvailable = true;
        }
        
        if (serverInfo.lanMac.length() > 0) {
            lanBuilder.append("Lan: ").append(serverInfo.lanMac);
            lanAvailable = true;
        }
        
        // With both addresses the label reads "Wifi: <wifiMac>   Lan: <lanMac>", joined by three
        // spaces; with neither it shows the no_mac string.
        if (wifiAvailable && lanAvailable) {
            binding.wlan.setText(wifiBuilder.append("   ").append(lanBuilder).toString());
        } else if (wifiAvailable) {
            binding.wlan.setText(wifiBuilder.toString());
        } else if (lanAvailable) {
            binding.wlan.setText(lanBuilder.toString());
        } else {
            binding.wlan.setText(R.string.no_mac);
        }
        
        binding.time2.setText(R.string.login_permissions);
        
        String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Request code 1 is the code onRequestPermissionsResult checks; when the permission is
        // already held, the ready text is shown at once.
        if (ContextCompat.checkSelfPermission(this, storagePermission) == PackageManager.PERMISSION_GRANTED) {
            binding.time2.setText(getResources().getString(R.string.one_login));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{storagePermission}, 1);
        }
        
        // Runs whether or not the permission request above is still pending.
        autoLogin();
    }

    @Override
    public final void initData() {
    }

    /**
     * Request authorization from the CMS host
     */
    public static void requestAuth(LoginActivity activity, int hostIndex) {
        // Removing before adding leaves a single progress row even if a row is already showing.
        activity.rowAdapter.remove("progress");
        activity.rowAdapter.add("progress");
        activity.binding.time2.setText(activity.getResources().getString(R.string.reging));
        
        // hostIndex is 1-based: 0 keeps AppConfig.currentHost, while 2, for example, sets
        // AppConfig.hostIndex to 1 and currentHost to cmsHosts[1]. A value above cmsHosts.length
        // throws ArrayIndexOutOfBoundsException.
        if (hostIndex > 0) {
            int index = hostIndex - 1;
            AppConfig.hostIndex = index;
            AppConfig.currentHost = AppConfig.cmsHosts[index];
        }
        
        String url = AppConfig.currentHost + "/api/v2/getauth";
        String masterCode = activity.binding.etAuthCode.getText().toString().trim();
        // The sessionid header is a ServerInfo.sign digest over a fixed key and the typed code;
        // AuthCallback is given this activity and the same hostIndex.
        String digest = activity.serverInfo.sign("YOUR_SIGN_KEY", masterCode);
        okhttp3.Headers headers = new okhttp3.Headers.Builder().add("sessionid", digest).build();
        Call call = HttpUtil.request(url, headers, 10000);
        call.enqueue(new AuthCallback(activity, hostIndex));
    }

    /**
     * Check CMS host availability
     */
    public final void checkCmsHost(int hostIndex, int retryMode) {
        // hostIndex is 0-based here and must be below cmsHosts.length; the check tasks add 1 only
        // after testing index < length - 1.
        String cmsHost = AppConfig.cmsHosts[hostIndex];
        String masterCode = binding.etAuthCode.getText().toString().trim();
        String digest = serverInfo.sign("YOUR_SIGN_KEY", masterCode);
        String url = cmsHost + "/api/v2/checks";
        okhttp3.Headers headers = new okhttp3.Headers.Builder().add("sessionid", digest).build();
        // The status line shows which host is being checked: the error_check text, then _2 for
        // cmsHosts[2].
        binding.time2.setText(getResources().getString(R.string.error_check) + "_" + hostIndex);
        // The check passes a shorter timeout argument (5000) than the auth requests (10000);
        // CheckCallback carries hostIndex and retryMode to the result tasks.
        Call call = HttpUtil.request(url, headers, 5000);
        call.enqueue(new CheckCallback(this, hostIndex, retryMode));
    }

    /**
     * Perform authentication with CMS
     */
    public final void authenticate(int hostIndex) {
        // The progress row is removed before the empty-input test, so an empty field leaves no
        // progress row and sends nothing.
        rowAdapter.remove("progress");
        
        // requestTime becomes the LoginCallback start time, from which the response task measures
        // the 6000 ms slow-reply limit and AppConfig.loginDuration.
        long requestTime = System.currentTimeMillis();
        String username = binding.etAuthCode.getText().toString().trim();
        
        if (username.length() == 0) {
            return;
        }
        
        String loginText = getResources().getString(R.string.login);
        binding.time2.setText(loginText + hostIndex);
        rowAdapter.add("progress");
        
        // This uses the same 1-based mapping as requestAuth: authenticate(1) targets cmsHosts[0],
        // and 0 reuses currentHost.
        if (hostIndex > 0) {
            int index = hostIndex - 1;
            AppConfig.hostIndex = index;
            AppConfig.currentHost = AppConfig.cmsHosts[index];
        }
        
        // Unlike the check and auth-request calls, the digest is signed over the account code with
        // a null second argument, and the code itself goes in the auth header.
        String digest = serverInfo.sign(username, null);
        String url = AppConfig.currentHost + "/api/v2/auth";
        
        okhttp3.Headers headers = new okhttp3.Headers.Builder()
                .add("sessionid", digest)
                .add("auth", username)
                .build();
                
        Call call = HttpUtil.request(url, headers, 10000);
        // LoginCallback keeps the account so that a successful reply can save it and pass it to
        // TvbusApi.
        call.enqueue(new LoginCallback(this, requestTime, hostIndex, username));
    }

    @Override
    public final void showSettings() {
        SettingsDialog dialog = new SettingsDialog(this);
        dialog.show();
    }

    @Override
    public final void onBackPressed() {
        // The first press only sets exitPending and shows a toast; App.post clears it after 2000,
        // so only two presses within that window exit.
        if (!exitPending) {
            exitPending = true;
            ToastUtil.show(R.string.app_exit);
            App.post(() -> exitPending = false, 2000);
        } else {
            try {
                // AppManager's releaseAll runs before the process is ended.
                AppManager.getInstance().releaseAll();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Exception e) {
                // ignored, the activity is finished below
            }
            finish();
        }
    }

    /**
     * Decompress zlib data, overwriting the first two bytes with a zlib header;
     * null when the data is corrupt or incomplete
     */
    public static byte[] decompress(byte[] data) {
        Inflater inflater = new Inflater();
        // The caller's array is changed in place. Data shorter than two bytes throws here, before
        // the try, so that exception reaches the caller instead of a null result.
        data[0] = 120;
        data[1] = -100;
        inflater.setInput(data);
        
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        
        try {
            // Output is drained in 1024-byte chunks until the end of the stream. A zero-byte
            // result while the inflater still wants input means the data stopped early, and the
            // catch turns that into null.
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                if (count == 0 && inflater.needsInput()) {
                    throw new DataFormatException("incomplete zlib data");
                }
                outputStream.write(buffer, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // end() frees the inflater's native memory on both the success path and the null path.
            inflater.end();
        }
        
        return outputStream.toByteArray();
    }

    @Override
    public final void onDohResult(DohResult result) {
        // The DoH result is stored in the shared HttpUtil.DohHolder instance and logged under the
        // doh tag.
        HttpUtil.DohHolder.INSTANCE.setResult(result);
        Logger.log("doh", result.toString());
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // The menu key opens settings, but the event still goes to the superclass, so normal key
        // handling continues.
        if (KeyUtil.isMenuKey(event)) {
            showSettings();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onUpdate(UpdateInfo info) {
    }

    /**
     * Auto-login with saved account
     */
    public final void autoLogin() {
        // loadAccount must return non-null. An empty saved account leaves the field for manual
        // entry; otherwise the field is filled and authenticate(DEFAULT_RETRY) logs in against the
        // current host.
        String savedAccount = AppConfig.loadAccount();
        if (savedAccount.length() > 0) {
            binding.etAuthCode.setText(savedAccount);
            authenticate(DEFAULT_RETRY);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        super.onRefreshEvent(event);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        // Both outcomes show the same one_login text; only a grant runs autoLogin again.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                binding.time2.setText(getResources().getString(R.string.one_login));
                autoLogin();
            } else {
                binding.time2.setText(getResources().getString(R.string.one_login));
            }
        }
    }
}
