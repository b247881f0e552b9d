/*
 * Drives LoginActivity end to end under Robolectric against a local MockWebServer installed as the
 * only CMS host. Each test queues JSON answers, presses on-screen keys, waits until the status
 * text and the request count reach an expected state, then checks recorded paths, headers and what
 * AppConfig saved. The server answers in arrival order, so queued bodies must follow the order of
 * check, getauth and auth requests.
 */
package com.tornerix.android.tv.ui.activity;

import static com.tornerix.android.tv.Launch.press;
import static com.tornerix.android.tv.Launch.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bslive.mstv.R;
import com.tvbus.engine.TvbusApi;

import j6.AppConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * The tests expect the error_messages table to map status 3 to Subscription expired.
     */
    private static final String REFUSED = "{\"status\":3}";
    private final MockWebServer server = new MockWebServer();
    private String host;
    private LoginActivity activity;

    @Before
    public void hostIsTheTestServer() throws Exception {
        server.start();
        // Drops the trailing slash of the server's base URL.
        host = server.url("").toString().replaceAll("/$", "");
        // Set after App.onCreate has run AppConfig.init, so the activity sends its requests to
        // this server.
        AppConfig.cmsHosts = new String[] {host};
        AppConfig.currentHost = host;
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private void answer(String... bodies) {
        for (String body : bodies) {
            server.enqueue(new MockResponse().setBody(body));
        }
    }

    private LoginActivity start() {
        return activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private String shown() {
        return activity.binding.time2.getText().toString();
    }

    /**
     * Waits up to 10 s until the status starts with the given string and exactly this many
     * requests have arrived; on timeout the assertion message is the current status.
     */
    private void waitForShown(int prefix, int requests) throws Exception {
        assertTrue(shown(), runUntil(() -> shown().startsWith(activity.getString(prefix))
                && server.getRequestCount() == requests, 10000));
    }

    private RecordedRequest take(String path) throws Exception {
        RecordedRequest request = server.takeRequest();
        assertEquals(path, request.getPath());
        return request;
    }

    @Test
    public void okChecksHostThenLogsInAndOpensHome() throws Exception {
        // The first body answers the check, the second the login, carrying the session id and the
        // announcement Home later shows.
        answer("{\"status\":1}", "{\"status\":1,\"packageName\":\"gold\",\"sessionId\":\"s1\",\"announcement\":\"Hi\","
                + "\"appUrl\":\"\",\"cmsVer\":\"\",\"permission\":[1,0,0,0]}");
        start();
        press(activity, "4");
        press(activity, "2");
        press(activity, "OK");
        assertTrue(runUntil(activity::isFinishing, 10000));
        take("/api/v2/checks");
        assertEquals("42", take("/api/v2/auth").getHeader("auth"));
        assertEquals("gold", AppConfig.packageName);
        assertEquals("42", AppConfig.loadAccount());
        // The engine API's static user, pass and auth must hold the account, the session id and
        // the CMS host.
        assertArrayEquals(new String[] {"42", "s1", host}, new String[] {TvbusApi.user, TvbusApi.pass, TvbusApi.auth});
        Intent home = shadowOf(activity).getNextStartedActivity();
        // Skips a started intent without a component to reach the Home intent.
        home = home.getComponent() == null ? shadowOf(activity).getNextStartedActivity() : home;
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertEquals("Hi", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void refusedLoginShowsStatusAndItsMessage() throws Exception {
        // Two rounds of check and login: the first refused with status 3, the second with 9, which
        // has no entry in the table.
        answer("{\"status\":1}", REFUSED, "{\"status\":1}", "{\"status\":9}");
        start();
        press(activity, "7");
        press(activity, "OK");
        waitForShown(R.string.login_error, 2);
        assertEquals(activity.getString(R.string.login_error) + "3 Subscription expired", shown());
        press(activity, "OK");
        waitForShown(R.string.login_error, 4);
        assertEquals(activity.getString(R.string.login_error) + "9 " + activity.getString(R.string.error_unknown), shown());
    }

    @Test
    public void unreachableHostShowsNetworkErrorThenNextHostIsAsked() throws Exception {
        // Starting and then shutting down a server leaves a host URL on which connections are
        // refused.
        MockWebServer dead = new MockWebServer();
        dead.start();
        String deadHost = dead.url("").toString().replaceAll("/$", "");
        dead.shutdown();
        AppConfig.cmsHosts = new String[] {deadHost, host};
        // Only the live server receives these: its check answers status 0 and its login is
        // refused, yet the test expects that login to be sent.
        answer("{\"status\":0}", REFUSED);
        start();
        List<String> texts = new ArrayList<>();
        activity.binding.time2.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
        press(activity, "7");
        press(activity, "OK");
        waitForShown(R.string.login_error, 2);
        // The watcher recorded every status text, so the short-lived network error from the dead
        // host is found though later text replaced it.
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.network_error)));
        take("/api/v2/checks");
        assertEquals("7", take("/api/v2/auth").getHeader("auth"));
    }

    @Test
    public void checkAnswerWithNewHostsAndVersionSavesThemAndChecksAgain() throws Exception {
        // The check answer lists new hosts and version 7; the test expects a second check before
        // the login.
        answer("{\"status\":1,\"cmsUrl\":[\"" + host + "\",\"http://backup\"],\"cmsVer\":\"7\"}",
                "{\"status\":1,\"cmsVer\":\"7\"}", REFUSED);
        start();
        press(activity, "7");
        press(activity, "OK");
        waitForShown(R.string.login_error, 3);
        take("/api/v2/checks");
        take("/api/v2/checks");
        take("/api/v2/auth");
        // Re-running init reads hosts and version back from preferences, proving they were saved.
        AppConfig.init(activity.getApplication());
        assertArrayEquals(new String[] {host, "http://backup"}, AppConfig.cmsHosts);
        assertEquals("7", AppConfig.cmsVer);
    }

    @Test
    public void registerActivatesThenLogsInWithTheAccountGiven() throws Exception {
        // Check, then a registration answer giving account 778899, then a refused login with that
        // account.
        answer("{\"status\":1}", "{\"status\":1,\"account\":\"778899\"}", REFUSED);
        start();
        press(activity, "Register");
        waitForShown(R.string.login_error, 3);
        take("/api/v2/checks");
        // The registration request's sessionid header must have ServerInfo.sign's format, 32
        // lowercase hex digits.
        assertTrue(take("/api/v2/getauth").getHeader("sessionid").matches("[0-9a-f]{32}"));
        assertEquals("778899", take("/api/v2/auth").getHeader("auth"));
    }

    @Test
    public void savedAccountLogsInAtStartAndWhenStorageIsGranted() throws Exception {
        AppConfig.saveAccount("555");
        // A saved account is expected to log in at start without a key press, with no check first.
        answer(REFUSED, REFUSED);
        start();
        waitForShown(R.string.login_error, 1);
        assertEquals("555", take("/api/v2/auth").getHeader("auth"));
        // Request code 1 with the write permission granted is expected to trigger a second login
        // with the saved account.
        activity.onRequestPermissionsResult(1, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[] {PackageManager.PERMISSION_GRANTED});
        waitForShown(R.string.login_error, 2);
        assertEquals("555", take("/api/v2/auth").getHeader("auth"));
    }

    @Test
    public void unreadableAnswerShowsServerResponseErrorAndTheBody() throws Exception {
        AppConfig.saveAccount("555");
        answer("not json", "not json");
        start();
        assertTrue(runUntil(() -> shown().contains(activity.getString(R.string.server_response_error))
                && server.getRequestCount() == 2, 10000));
        // The latest alert dialog must show the raw body as its message.
        assertEquals("not json", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
