/*
 * Static, process-wide configuration: init, run from App.onCreate, stores the context, builds
 * ServerInfo, and loads the CMS hosts, the chosen host, the CMS version and the error message
 * table; the other fields are plain slots for login results. Prefs reads AppConfig.context, so no
 * Prefs call may run before init.
 */
package j6;

import android.content.Context;

import com.bslive.mstv.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import s8.Prefs;

/**
 * The app's configuration: CMS hosts and what the last login answered
 */
public final class AppConfig {
    public static Context context;
    public static ServerInfo serverInfo;
    public static String[] cmsHosts;
    public static int hostIndex;
    public static String currentHost;
    public static String cmsVer;
    public static final Map<Integer, String> errorMessages = new HashMap<>();

    public static String packageName;
    public static String remainDays;
    public static String expirationDate;
    public static String sessionId;
    public static String announcement;
    public static String appUrl;
    public static String upUrl;
    public static String apiBaseUrl;
    public static String ubinds;
    public static String ads;
    public static String ads2;
    public static String pop1;
    public static String pop2;
    public static int uuid;
    public static boolean permissionGranted;
    public static long loginDuration;

    public static void init(Context appContext) {
        context = appContext;
        serverInfo = new ServerInfo(appContext);
        String savedHosts = Prefs.getString("cms_hosts", null);
        // Hosts saved as JSON by saveCmsHosts take precedence over the bundled cms_hosts array.
        cmsHosts = savedHosts != null ? new Gson().fromJson(savedHosts, String[].class)
                : appContext.getResources().getStringArray(R.array.cms_hosts);
        // stored 1-based
        hostIndex = Prefs.getInt("cms_host_index", 1) - 1;
        // With no saved index the default 1 gives 0, the first host; a saved index beyond the list
        // throws here.
        currentHost = cmsHosts[hostIndex];
        cmsVer = Prefs.getString("cms_ver", "");
        for (String item : appContext.getResources().getStringArray(R.array.error_messages)) {
            // Each entry is "code:message" split at the first colon, so messages may contain
            // colons; an entry without a colon or with a non-numeric code throws and stops init.
            int colon = item.indexOf(':');
            errorMessages.put(Integer.parseInt(item.substring(0, colon)), item.substring(colon + 1));
        }
    }

    public static String loadAccount() {
        return Prefs.getString("account", "");
    }

    public static void saveAccount(String account) {
        Prefs.put("account", account);
    }

    /**
     * Only persists the list; cmsHosts in memory changes at the next init.
     */
    public static void saveCmsHosts(String[] hosts) {
        Prefs.put("cms_hosts", new Gson().toJson(hosts));
    }

    public static void saveCmsVer(String version) {
        cmsVer = version;
        Prefs.put("cms_ver", version);
    }
}
