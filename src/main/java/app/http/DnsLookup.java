package app.http;

import java.net.InetAddress;

import okhttp3.Dns;

/**
 * Name lookups for the API host: the resolver the HTTP clients take when enabled, and the address
 * ApiUrls switches to when the host name fails.
 */
public class DnsLookup {
    public static boolean enabled = false;
    public static DnsLookup instance;

    public static DnsLookup getInstance() {
        if (instance == null) {
            instance = new DnsLookup();
        }
        return instance;
    }

    public static Dns getDns() {
        return Dns.SYSTEM;
    }

    /**
     * The first address of host's name with its port kept, so "name:8080" gives "a.b.c.d:8080";
     * null when the name does not resolve.
     */
    public String resolve(String host) {
        int colon = host.indexOf(':');
        String name = colon >= 0 ? host.substring(0, colon) : host;
        try {
            return InetAddress.getByName(name).getHostAddress() + (colon >= 0 ? host.substring(colon) : "");
        } catch (Exception e) {
            return null;
        }
    }
}
