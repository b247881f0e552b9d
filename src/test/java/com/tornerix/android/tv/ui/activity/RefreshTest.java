/*
 * Two Robolectric tests on LoginActivity. The first checks that a DohResult posted on the default
 * EventBus while a LoginActivity is alive lets HttpUtil reach an invented host name at the listed
 * address. The second checks the static decompress on zlib data whose header bytes are zeroed, and
 * on data cut short.
 */
package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.DeflaterOutputStream;

import okhttp3.Headers;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import y5.RefreshEvent;

import y6.DohResult;

import z6.HttpUtil;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

    @Test
    public void dohResultPostedOnEventBusResolvesItsHost() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("reached"));
        // Port 0 takes any free port, bound on loopback to match the address that the DohResult
        // lists.
        server.start(InetAddress.getLoopbackAddress(), 0);
        Robolectric.buildActivity(LoginActivity.class).setup();
        EventBus.getDefault().post(new RefreshEvent(new DohResult("cms.doh.test", List.of(InetAddress.getLoopbackAddress()))));
        // The host name only resolves through the posted mapping, so a body of "reached" proves
        // that the mapping was used.
        String url = "http://cms.doh.test:" + server.getPort() + "/api/v2/checks";
        assertEquals("reached", HttpUtil.request(url, Headers.of(), 5000).execute().body().string());
        server.shutdown();
    }

    @Test
    public void decompressInflatesZlibDataWhoseHeaderIsOverwritten() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DeflaterOutputStream zlib = new DeflaterOutputStream(out)) {
            zlib.write("channel list".getBytes(StandardCharsets.UTF_8));
        }
        byte[] data = out.toByteArray();
        // Zeroes the two zlib header bytes, so decompress must inflate the deflate data without
        // relying on a valid header.
        data[0] = 0;
        data[1] = 0;
        assertEquals("channel list", new String(LoginActivity.decompress(data), StandardCharsets.UTF_8));
        // Drops the four-byte Adler-32 trailer. The call runs on another thread with a ten-second
        // limit, so a decompress that never returns fails the test instead of hanging it.
        byte[] truncated = Arrays.copyOf(data, data.length - 4);
        assertNull(CompletableFuture.supplyAsync(() -> LoginActivity.decompress(truncated)).get(10, TimeUnit.SECONDS));
    }
}
