/*
 * Collects the device's DNS server addresses, first from system properties printed by the getprop
 * command. If that yields none, it falls back to ConnectivityManager link properties for networks
 * of the active network's type. getDnsServersAsText joins whichever list it gets into text.
 * isNetworkAvailable is a separate probe that opens a connection to a fixed HTTPS address.
 */
package app.reader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

public class DnsResolver {

    /**
     * 获取本地DNS信息
     *
     * @param context 上下文
     * @return  本地DNS信息
     */
    public String getDnsServersAsText(Context context) {
        // getSystemDnsServers returns an empty array rather than null when it finds nothing, so
        // the length check is what triggers the fallback.
        String[] dnsList = null;
        dnsList = getSystemDnsServers();
        StringBuffer dnsInfo = null;
        try {
            if (dnsList == null || dnsList.length == 0) {

                dnsList = getConnectivityDnsServers(context);
            }
            dnsInfo = new StringBuffer();
            if (dnsList != null) {
                for (int i = 0; i < dnsList.length; ++ i) {

                    // Each address is followed by ";\n". With no addresses the result is an empty
                    // string, and it is null only if the fallback lookup throws.
                    dnsInfo.append(dnsList[i]).append(";\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return dnsInfo != null ? dnsInfo.toString() : null;
    }

    /**
     *
     * 利用shell getprop 获取本地dns信息
     * @return 本地dns信息
     */
    public final String[] getSystemDnsServers() {
        final LinkedList<String> linkedList = new LinkedList<String>();
        java.lang.Process p = null;
        LineNumberReader lineReader = null;

        try {
            // getprop prints lines shaped like "[name]: [value]". Lines without the "]: ["
            // separator are skipped.
            p = Runtime.getRuntime().exec("getprop");
            InputStream inputStream = p.getInputStream();
            lineReader = new LineNumberReader(new InputStreamReader(inputStream));
            String line;
            while ((line = lineReader.readLine()) != null) {
                int split = line.indexOf("]: [");
                if (split == -1) continue;
                // The name runs from after the first "[" up to the separator. The value runs from
                // after the separator to the next-to-last character, dropping the closing "]".
                String property = line.substring(1, split);
                String value = line.substring(split + 4, line.length() - 1);
                if (property.endsWith(".dns") || property.endsWith(".dns1")
                        || property.endsWith(".dns2") ||property.endsWith(".dns3")
                        || property.endsWith(".dns4")) {
                    // normalize the address
                    final InetAddress ip = InetAddress.getByName(value);
                    // An unparsable value makes getByName throw, which ends the whole scan but
                    // keeps the addresses already added.
                    if (ip == null) continue;
                    value = ip.getHostAddress();
                    if (value == null || value.length() == 0) continue;
                    linkedList.add(value);
                }
            }
        } catch (final Exception e ) {
            e.printStackTrace();
        } finally {
            // The reader is closed and the process destroyed even when parsing fails.
            if (lineReader != null) {
                try {
                    lineReader.close();
                } catch (IOException ignored) {
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return linkedList.isEmpty() ? new String[0] : linkedList.toArray(new String[linkedList.size()]);
    }

    /**
     *
     * 判断网络是否可用
     * @return  网络可用返回true 不可用返回false
     */
    public boolean isNetworkAvailable() {
        // Performs blocking network I/O, so on Android it must run off the main thread. Any
        // IOException, including having no connectivity, yields false.
        try {
            URL url = new URL("https://www.baidu.com");
            InputStream in = url.openStream();
            try {
                in.close();
            } catch (IOException ignored) {
            }
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 通过 ConnectivityManager 系统服务获取DNS
     * @param context 上下文
     * @return DNS 服务器集合
     */
    public final String[] getConnectivityDnsServers(Context  context) {
        final LinkedList<String> linkedList = new LinkedList<String>();
        // Below API 21, or with a null context, nothing is collected and an empty array is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context != null) {
            final ConnectivityManager connectivityManager= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    final Network[] allNetworks = connectivityManager.getAllNetworks();
                    for (Network network: allNetworks) {
                        final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                        // Networks are matched by type only, so every network of the active type
                        // adds its DNS servers, and duplicates can appear.
                        if (networkInfo != null && networkInfo.getType() == activeNetworkInfo.getType()) {
                            final LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                            for (InetAddress address: linkProperties.getDnsServers()) {
                                linkedList.add(address.getHostAddress());
                            }
                        }
                    }
                }
            }
        }

        try {
            return linkedList.isEmpty() ? new String[0] : linkedList.toArray(new String[linkedList.size()]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
