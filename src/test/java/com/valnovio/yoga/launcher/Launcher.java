package com.valnovio.yoga.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.FileOutputStream;
import java.io.PrintStream;

import standin.BackendStandIn;

/**
 * The start command's main (./run): starts the stand-in backend on a free loopback port, points the
 * app's server setting at it, and runs the app under Robolectric in {@link LauncherSession}, which
 * reads the typed commands. The app's own log and stack traces go to target/run.log.
 */
public class Launcher {

    public static void main(String[] args) throws Exception {
        BackendStandIn backend = BackendStandIn.start();
        // Set before the session starts, so the app reads this backend's address when it
        // initialises.
        System.setProperty("api.server", backend.getBaseUrl());
        // Only stderr goes to the log file; the session prints its screens to stdout, kept here
        // for the summary.
        PrintStream console = System.out;
        // Autoflush, so the log file is complete even after System.exit.
        System.setErr(new PrintStream(new FileOutputStream("target/run.log"), true, "UTF-8"));
        console.println("stand-in backend at " + backend.getBaseUrl() + "; starting the app (log: target/run.log)");
        Result result = new JUnitCore().run(LauncherSession.class);
        for (Failure f : result.getFailures()) {
            console.println(f.getTrace());
        }
        backend.stop();
        // The exit code is 0 only when the session ended without a failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
