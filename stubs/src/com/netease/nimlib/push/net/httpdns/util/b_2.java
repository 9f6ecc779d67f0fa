// Stand-in for the closed IM SDK's httpdns digest helper (obfuscated name): MD5 of a string, in hex.
package com.netease.nimlib.push.net.httpdns.util;

import java.security.MessageDigest;

public class b_2 {

    public static String a(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return s;
        }
    }
}
