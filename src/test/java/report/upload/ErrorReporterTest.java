/*
 * Checks, under Robolectric, that ErrorReporter sends two requests to the services of
 * BackendStandIn. The first carries "deviceinfo". The second, after an error has been recorded and
 * a 200 status seen, is a multipart/form-data body holding the recorded error code and module.
 */
package report.upload;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.im.report.AccountManager;
import app.im.report.LbsUrls;
import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ErrorReporterTest {

    @Test
    public void aRecordedErrorIsReportedWithTheLogAfterTheDeviceRegisters() throws Exception {
        BackendStandIn backend = BackendStandIn.start();
        // Points the app's server address at the local backend before anything is reported.
        LbsUrls.setServer(backend.getBaseUrl());
        AccountManager.getConfig().debug = true;
        // 408 must reappear as "errorCode":408 and the byte 3 as the string "module":"3" in the
        // report; the third argument is not checked.
        ErrorReporter.getInstance().recordError((short) 408, (byte) 3, (byte) 7);
        ErrorReporter.getInstance().onStatusCode((short) 200);
        // Polls every 100 ms, for at most about ten seconds, until two requests have arrived. If
        // fewer arrive, the loop simply ends and the get calls below fail.
        for (int i = 0; i < 100 && backend.services.reports.size() < 2; i++) {
            Thread.sleep(100);
        }
        backend.stop();
        assertTrue(backend.services.reports.get(0).contains("\"deviceinfo\""));
        String report = backend.services.reports.get(1);
        assertTrue(report.contains("multipart/form-data") && report.contains("\"errorCode\":408") && report.contains("\"module\":\"3\""));
    }
}
