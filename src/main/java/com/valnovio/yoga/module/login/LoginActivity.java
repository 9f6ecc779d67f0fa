/*
 * Runs the phone-and-password login screen, which also offers WeChat login, guest entry,
 * registration and links to the agreements. The watchers on both text fields and the agreement
 * checkbox all lead to updateLoginButton, which keeps the login button enabled only while both
 * trimmed fields are non-empty and the checkbox is selected. Password login and WeChat login both
 * go to openMainAfterLogin on success and show an error toast otherwise. Back presses either run
 * normal handling or finish every activity through AppManager, depending on what AppManager
 * reports.
 */
package com.valnovio.yoga.module.login;

import app.account.login.LoginManager;
import app.config.SystemConfig;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.r2.LoginResult;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.EventLog;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseActivityPh;
import com.valnovio.yoga.module.Navigator;
import com.valnovio.yoga.module.splash.SplashActivity;
import com.valnovio.yoga.wxapi.WeChatManager;

@BindLayout(R.layout.login)
public class LoginActivity extends BaseActivityPh {

    @BindView(R.id.loginButton)
    View loginButton;
    @BindView(R.id.wxButtonContainer)
    View wxButtonContainer;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.protocolCheckBox)
    View protocolCheckBox;

    /**
     * Guards WeChat login. It returns true while the checkbox view is in the selected state;
     * otherwise it shows a toast and returns false, so the caller stops before any request.
     */
    private boolean checkProtocolAccepted() {
        if (protocolCheckBox.isSelected()) {
            return true;
        }
        ViewUtils.showToast(LoginActivity.this, "请阅读并同意用户协议");
        return false;
    }

    /**
     * Both login paths end here on success, and this hands off to Navigator.openHomeAndFinish with
     * the current activity.
     */
    private void openMainAfterLogin(boolean openRegistFlow) {
        Navigator.openHomeAndFinish(getActivity());
    }

    private void updateLoginButton() {
        // For example, mobile "  138 " trims to "138", password "abc" is non-empty and the
        // checkbox is selected, so the button is enabled. Input made only of spaces trims to ""
        // and keeps it disabled.
        loginButton.setEnabled(getMobile().length() > 0 && getPassword().length() > 0 && protocolCheckBox.isSelected());
    }

    // The WeChat login entry is only shown when the WeChat app is installed
    private void updateWeChatButton() {
        wxButtonContainer.setVisibility(AppUtil.isAnyAppInstalled(this, "com.tencent.mm") ? View.VISIBLE: View.INVISIBLE);
    }


    /**
     * Both getters trim, so the values checked for enabling are the same ones sent to
     * requestLogin.
     */
    private String getMobile() {
        return mobile.getText().toString().trim();
    }
    private String getPassword() {
        return password.getText().toString().trim();
    }



    @Override
    public void finish() {
        super.finish();
        // fadeTransition is applied after super.finish on every path that closes this screen.
        fadeTransition();
    }

    @Override
    protected void init(Bundle args) {
        // Sets the starting state before any edit, because the watchers only fire when the text
        // changes.
        updateLoginButton();

        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The state is re-evaluated on every change in either field.
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Installation is checked once, during init. INVISIBLE keeps the container's layout space
        // even when it is hidden.
        updateWeChatButton();
    }

    @BindClick(R.id.justLook)
    public void justLook(View v) {
        // Guest entry opens home without a login request and without checking the agreement.
        Navigator.openHomeAndFinish(this);
    }

    @Override
    public void onBackPressed() {
        // Asks AppManager for the activity at position 1. If one exists and is not the splash
        // screen, normal back handling runs; otherwise AppManager finishes its activities.
        Activity activity = AppManager.getInstance().peekActivity(1);
        if (activity!=null && !(activity instanceof SplashActivity)) {
            super.onBackPressed();
        } else {
            AppManager.getInstance().finishActivities();
        }
    }

    @BindClick(R.id.forgotPassword)
    public void onForgotPasswordClicked(View v) {
        Navigator.openForgotPassword(this, null);
        EventLog.logAppEvent("click_forgot_password");
    }

    @BindClick(R.id.loginButton)
    public void onLoginClicked(View v) {
        // There is no agreement check here because updateLoginButton already requires the checkbox
        // before this button is enabled. The callback calls goBack() first, whether the result
        // succeeded or failed.
        showLoading();
        LoginManager.getInstance().requestLogin(this.getContext(), getMobile(), getPassword(), new ApiClient.ActionCallback<LoginResult>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, LoginResult result) {
                goBack();
                if (BaseResponse2.isSuccess(result)) {
                    openMainAfterLogin(false);
                } else {
                    ViewUtils.showErrorToast(getContext(), result);
                }
            }
        });
    }

    @BindClick(R.id.privacyProtocol)
    public void onPrivacyProtocolClicked(View v) {
        Navigator.openWebView(this, SystemConfig.getInstance().getUserProtocol());
    }

    @BindClick(R.id.protocolCheckBox)
    public void onProtocolCheckBoxClicked(View v) {
        // The view's selected state serves as the accepted flag that checkProtocolAccepted and
        // updateLoginButton read.
        v.setSelected(!v.isSelected());
        updateLoginButton();
    }

    @BindClick(R.id.regist)
    public void onRegistClicked(View v) {
        Navigator.openRegist(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        goBack();
    }

    @Override
    protected void reloadUi(ModelNotifier notifier) {

    }

    @BindClick(R.id.userProtocol)
    public void onUserProtocolClicked(View v) {
        Navigator.openWebView(this, SystemConfig.getInstance().getTermsUrl());
    }

    @BindClick(R.id.wxButton)
    public void onWxClicked(View v) {
        if (!checkProtocolAccepted()) {
            return;
        }
        showLoading();
        // ensureRegistered runs before startLogin on every tap.
        WeChatManager.getDefaultInstance().ensureRegistered(getContext());
        WeChatManager.getDefaultInstance().startLogin(getActivity(), new WeChatManager.WeChatLoginListener() {
            @Override
            public void onWeChatLoginFinish(boolean success, LoginResult result) {
                // The listener may fire after the user has left, so results are applied only while
                // the activity exists and is not finishing. On success it returns before goBack().
                // Otherwise goBack() still runs, and a null result shows no toast.
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    if (success) {
                        openMainAfterLogin(true);
                        return;
                    } else if (result != null) {
                        ViewUtils.showErrorToast(getContext(), result);
                    }
                }
                goBack();
            }
        });
        // The event is logged as soon as login has started, regardless of the outcome.
        EventLog.logAppEvent("CLICK_WECHAT_LOGIN");
    }
}
