// Stand-in for the closed IM SDK's IPC packet monitor (com.netease.nimlib.ipc.a.b_2): this process has no UI-side
// process to report to, so no packet is marked and its status is 0.
package com.netease.nimlib.ipc.a;

import app.codec.RawPacket;
import app.codec.pack.PackReader;

public class b_2 {
    private static final b_2 instance = new b_2();

    public static boolean d(RawPacket req, PackReader response) {
        return false;
    }

    public static b_2 g() {
        return instance;
    }

    public int a(RawPacket req) {
        return 0;
    }
}
