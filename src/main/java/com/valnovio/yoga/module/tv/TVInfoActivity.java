/*
 * Web page screen that loads a fixed guide page inside its own tv_info layout. It turns the nav
 * bar's menu button into a QR code scanner launch, which runs only after the camera permission
 * check passes.
 */
package com.valnovio.yoga.module.tv;

import android.os.Bundle;
import android.view.View;

import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.util.PermissionUtil;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.Navigator;
import com.valnovio.yoga.module.webview.WebViewActivity;
import com.valnovio.yoga.ui.NavBar;

public class TVInfoActivity extends WebViewActivity {

    @BindView(R.id.navbar)
    NavBar navBar;

    @Override
    protected String getStartUrl() {
        return "http://app-site.example/yogatv/guide.html";
    }

    @Override
    protected void init(Bundle state) {
        // Base web view setup runs first, and the menu listener is added afterwards.
        super.init(state);
        navBar.setOnMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionUtil.checkCameraPermission(getUiCallback(), new Runnable() {
                    @Override
                    public void run() {
                        Navigator.openScanQrCode(getUiCallback());
                    }
                });
            }
        });
    }

    @Override
    protected View inflateContentView() {
        // Inflated without a parent; the base class places the returned view.
        return getLayoutInflater().inflate(R.layout.tv_info, null, false);
    }

}
