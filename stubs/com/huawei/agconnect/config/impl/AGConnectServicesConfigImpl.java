// Stand-in for Huawei AGConnect's services config (agconnect-core is not served): reads the app's
// agconnect-services.json from its assets, when it ships one, and answers "a/b/c" paths from it.
package com.huawei.agconnect.config.impl;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.config.services.ServicesConfig;

public class AGConnectServicesConfigImpl extends ServicesConfig {

    private JSONObject root = new JSONObject();

    public AGConnectServicesConfigImpl(Context context) {
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            load(in);
        } catch (IOException e) {
            // no config shipped: every path answers null
        }
    }

    @Override
    public void load(InputStream inStream) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = inStream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            root = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            root = new JSONObject();
        }
    }

    @Override
    public String getValue(String path) {
        if (path == null) {
            return null;
        }
        JSONObject node = root;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            node = node.optJSONObject(keys[i]);
            if (node == null) {
                return null;
            }
        }
        return node.has(keys[keys.length - 1]) ? node.optString(keys[keys.length - 1]) : null;
    }
}
