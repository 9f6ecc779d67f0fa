// Stand-in for the closed IM SDK's IPC sender (com.netease.nimlib.ipc.f): this app runs in one process, so there is
// no UI-side process to hand monitored packets to.
package com.netease.nimlib.ipc;

import a.g.a.d.response.ResponseHandler;

public class f {
    public static void f(ResponseHandler.ResponseHolder holder) {
    }
}
