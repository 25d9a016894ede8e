/*
 * Makes random request tokens and MD5 signatures over sorted request parameters.
 */
package com.quavivan.xu.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.UUID;

public class AppUtils {

    public static String getRnd() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getSign(Map<String, String> params) {
        StringJoiner text = new StringJoiner("&");
        // TreeMap sorts by key, so {b=2, a=1} joins as a=1&b=2 whatever the map's order.
        new TreeMap<>(params).forEach((name, value) -> text.add(name + "=" + value));
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            // %032x zero-pads, so leading zero bytes still give 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
