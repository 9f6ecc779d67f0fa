/*
 * Watches every API exchange so that an expired login is handled in one place, and adds device
 * identifier parameters to outgoing form requests. intercept parses a successful, non-empty body
 * as BaseResponse2. If the server reports an invalid token and the top activity is a
 * ControllerHost, it posts a runnable to the main thread that logs out, goes back, and shows a
 * dialog leading to the login screen. The static dialogShowing flag is shared by those runnables
 * so that only one dialog is shown at a time. onPrepare runs before a request is sent.
 */
package com.valnovio.yoga.module;

import app.fitness.model.NameValuePair;
import app.fitness.core.model.response.BaseResponse2;
import app.network.request.FormRequest;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.concurrent.MainThreadUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.ControllerHost;
import com.talrizo.core.guard.Idc;
import com.talrizo.core.module.AppActionUtil;
import com.talrizo.core.util.JsonUtil;

public class ApiRequestInterceptor implements ApiClient.ApiInterceptor {
    /**
     * Read by onPrepare on each form request; when false, only the idcp parameter is added.
     */
    static boolean idcEnabled = true;

    /**
     * True while the re-login dialog is up, so later invalid-token responses skip the logout and
     * dialog; cleared on button tap, on cancel, or if building the dialog throws.
     */
    static boolean dialogShowing = false;

    @Override
    public boolean intercept(AbstractRequest request, Response response) {
        try {
            if (response.isSuccess()) {
                byte[] payload = response.getBody();
                if (payload != null) {
                    if (payload.length > 0) {
                        // Parsed only after confirming a 2xx-style success and a non-null,
                        // non-empty body, so empty replies never reach the JSON parser.
                        final BaseResponse2 baseResponse2 = JsonUtil.fromJsonString(response.getBodyString(), BaseResponse2.class);
                        final Activity activity = AppManager.getInstance().getTopActivity();
                        // Without a ControllerHost on top there is nowhere to show the dialog, so
                        // the response passes through untouched and false is returned.
                        if (activity != null && activity instanceof ControllerHost) {
                            if (BaseResponse2.isTokenInvalid(baseResponse2)) {
                                // A finishing activity waits 1000 ms, otherwise the runnable runs
                                // on the next main-loop pass; the flag check happens inside the
                                // runnable, not here.
                                MainThreadUtil.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dialogShowing) {
                                            return;
                                        }
                                        AppActionUtil.logout(AppManager.getInstance().getAppContext());
                                        ((BaseActivity)activity).goBack();
                                        try {
                                            dialogShowing = true;
                                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                            builder.setMessage("登录信息已失效，请重新登录");
                                            builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    try {
                                                        Navigator.openLogin((ControllerHost)activity);
                                                    } catch (Exception e) {
                                                    }
                                                    dialogShowing = false;
                                                }
                                            });
                                            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialog) {
                                                    dialogShowing = false;
                                                }
                                            });
                                            AlertDialog dialog = builder.create();
                                            dialog.setCancelable(false);
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.show();
                                        } catch (Exception e) {
                                            dialogShowing = false;
                                        }
                                    }
                                }, activity.isFinishing() ? 1000 : 0);
                                // True tells the ApiClient this response was handled here; every
                                // other path, including any Throwable caught below, returns false.
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Adds parameters only when the request has a Context and is a FormRequest; other request
     * types are sent unchanged.
     */
    @Override
    public void onPrepare(AbstractRequest request) {
        Context context = request.getContext();
        if (context != null && request instanceof FormRequest) {
            if (idcEnabled) {
                request.getParams().add(new NameValuePair<>("idc", new Idc().identifier(context)));
            }
            request.getParams().add(new NameValuePair<>("idcp", new Idc().identifierV2(context)));
        }
    }

}
