package zzacct;

import android.app.Application;
import android.os.Environment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// temporary probe of the acct helper; removed before the report
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScratchAcctTest {
    @Test
    public void probe() {
        Application a = RuntimeEnvironment.getApplication();
        System.out.println("PROBE state=" + Environment.getExternalStorageState());
        System.out.println("PROBE ext=" + Environment.getExternalStorageDirectory());
        System.out.println("PROBE extcache=" + a.getExternalCacheDir());
        System.out.println("PROBE files=" + a.getFilesDir());
        System.out.println("PROBE graphics=" + System.getProperty("robolectric.graphicsMode"));
    }
}
