package y6;

import java.net.InetAddress;
import java.util.List;

/**
 * A host name and the addresses that DNS over HTTPS gave for it
 */
public final class DohResult {
    public final String host;
    public final List<InetAddress> addresses;

    public DohResult(String host, List<InetAddress> addresses) {
        this.host = host;
        this.addresses = addresses;
    }

    @Override
    public String toString() {
        return host + " -> " + addresses;
    }
}
