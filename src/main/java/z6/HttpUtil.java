package z6;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import y6.DohResult;

/**
 * The app's one HTTP client
 */
public final class HttpUtil {
    private static final OkHttpClient client = new OkHttpClient.Builder().dns(DohHolder.INSTANCE).build();

    /**
     * A GET call that fails after timeoutMs
     */
    public static Call request(String url, Headers headers, long timeoutMs) {
        Call call = client.newCall(new Request.Builder().url(url).headers(headers).build());
        call.timeout().timeout(timeoutMs, TimeUnit.MILLISECONDS);
        return call;
    }

    /**
     * Resolves the host of the last DohResult to its addresses, other hosts through the system
     */
    public enum DohHolder implements Dns {
        INSTANCE;

        private volatile DohResult result;

        public void setResult(DohResult result) {
            this.result = result;
        }

        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            DohResult doh = result;
            return doh != null && doh.host.equals(hostname) ? doh.addresses : Dns.SYSTEM.lookup(hostname);
        }
    }
}
