package com.taltavik.utilities;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.PlatformService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class Utility {
    /**
     * The fields that name the game and the device to a server, as in the error reports: name,
     * platform, version, device.
     */
    public static Dictionary getDeviceInfo() {
        Dictionary info = new Dictionary();
        // Hashtable rejects null values, so a null store name, package name or device id throws
        // NullPointerException here instead of sending an empty field.
        info.put("name", GameManager.instance.getStoreName());
        info.put("platform", "android");
        info.put("version", GameManager.instance.getPackageName());
        info.put("device", PlatformService.getDeviceId());
        return info;
    }

    /**
     * A form body: key=value pairs joined by '&', each part URL-encoded.
     */
    public static String encodeParams(Dictionary params) {
        StringBuilder body = new StringBuilder();
        try {
            // Hashtable iteration order is not fixed, so the pairs may come out in any order.
            for (Map.Entry<Object, Object> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey().toString(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected to be reached.
            throw new RuntimeException(e);
        }
        return body.toString();
    }
}
