/*
 * Static helpers for the pay code: a signature over request parameters, and decoding of escaped
 * server text.
 */
package com.gallezo.framework.Pay.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
    /**
     * Matches a literal backslash, a u and exactly four hex digits; shorter sequences are left as
     * they are.
     */
    private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * Lower-case hex MD5 of the params sorted by key and joined as k=v with &amp;.
     */
    public static String sign(Map<String, String> params) {
        StringJoiner joined = new StringJoiner("&");
        // The TreeMap orders keys by natural String order, so {b=2, a=1} is signed as "a=1&b=2"
        // whatever the input map's order; values are joined unescaped.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            joined.add(entry.getKey() + "=" + entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(joined.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Formatter prints a negative byte as unsigned, so -1 gives ff; the 16 digest
                // bytes give 32 hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Turns literal \\uXXXX escapes in a server message into their characters; other text is
     * left as it is.
     */
    public static String utfDecode(String text) {
        Matcher matcher = UNICODE_ESCAPE.matcher(text);
        StringBuffer decoded = new StringBuffer();
        while (matcher.find()) {
            char c = (char) Integer.parseInt(matcher.group(1), 16);
            // quoteReplacement stops a decoded $ or backslash from being read as replacement
            // syntax.
            matcher.appendReplacement(decoded, Matcher.quoteReplacement(String.valueOf(c)));
        }
        matcher.appendTail(decoded);
        return decoded.toString();
    }
}
