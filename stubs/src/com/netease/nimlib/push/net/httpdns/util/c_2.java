// Stand-in for the closed IM SDK's httpdns id helper (obfuscated name): a random id.
package com.netease.nimlib.push.net.httpdns.util;

import java.util.UUID;

public class c_2 {

    public static String a() {
        return UUID.randomUUID().toString();
    }
}
