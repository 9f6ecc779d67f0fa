/*
 * Runs the sign-up screen. The user enters a phone number, requests a verification code, and then
 * submits phone, code and password to LoginManager.requestRegist; success opens the profile-fill
 * screen. reloadUi holds the enable rules for the send-code and confirm buttons, and every text
 * watcher and the agreement checkbox call refreshUi so those rules are re-applied. A successful
 * code request starts a repeating one-second UiTimerTask that swaps the send button for a seconds
 * countdown until the configured period runs out. finish cancels that task.
 */
package com.valnovio.yoga.module.login.regist;

import app.account.login.LoginManager;
import app.config.SystemConfig;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.r2.LoginResult;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.concurrent.MainThreadUtil;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.util.CryptoUtils;
import com.talrizo.core.util.TimerManager;
import com.talrizo.core.util.UiTimerTask;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseActivityPh;
import com.valnovio.yoga.module.Navigator;

@BindLayout(R.layout.regist)
public final class RegistActivity extends BaseActivityPh {
    /**
     * Exposes the static countdown length, and the timer reads it through this Companion.
     */
    public static final Companion Companion = new Companion(null);
    private String mobileNumber = "";
    private String verifyCode = "";
    private String password = "";
    @BindView(R.id.countDown)
    private TextView countDownView;
    /**
     * Holds the single running countdown. It is replaced on each successful code request and
     * cancelled in finish.
     */
    private UiTimerTask countDownTask;
    @BindView(R.id.protocolCheckBox)
    public View protocolCheckBox;

    /**
     * Countdown length in seconds, so with 60 the send button comes back after about a minute.
     */
    private static int countDownSeconds = 60;

    /**
     * Same guard as on the login screen: true when the checkbox is selected, otherwise a toast and
     * false.
     */
    private boolean checkProtocolAccepted() {
        View view = this.protocolCheckBox;
        if (view.isSelected()) {
            return true;
        }
        ViewUtils.showToast(this, "请阅读并同意用户协议");
        return false;
    }

    public final void startCountDown() {
        // Cancels any earlier timer, so a repeated request restarts the countdown instead of
        // leaving two tasks writing to the same label.
        if (this.countDownTask != null) {
            this.countDownTask.cancelTask();
        }
        this.countDownTask = new UiTimerTask() {
            // Captured when the task is built. Remaining time comes from elapsed wall-clock time
            // rather than a count of ticks, so late ticks do not make the countdown drift.
            private long startTime = System.currentTimeMillis();

            @Override
            
            public void onTick() {
                // View changes are made only inside this Runnable, which is posted to the main
                // thread.
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        // Whole elapsed seconds are subtracted from the length. After 2,500 ms,
                        // 2,500 / 1000 = 2, leaving 58 and showing "58s". After 61 s the result is
                        // -1.
                        long remaining = RegistActivity.Companion.getCountDownSeconds() - ((System.currentTimeMillis() - getStartTime()) / 1000L);
                        // Stops when time has run out or the activity is destroyed, showing the
                        // send button again and hiding the countdown. The label is still written
                        // below, clamped to 0 by Math.max, so it shows "0s".
                        if (remaining < 0 || RegistActivity.this.isDestroyed()) {
                            cancelTask();
                            View sendVerifyCodeView = RegistActivity.this.getSendVerifyCodeView();
                            if (sendVerifyCodeView != null) {
                                sendVerifyCodeView.setVisibility(View.VISIBLE);
                            }
                            TextView countDownView = RegistActivity.this.getCountDownView();
                            if (countDownView != null) {
                                countDownView.setVisibility(View.GONE);
                            }
                        }
                        TextView countDownView2 = RegistActivity.this.getCountDownView();
                        if (countDownView2 != null) {
                            countDownView2.setText(String.valueOf(Math.max(0L, remaining)) + "s");
                        }
                    }
                });
            }

            public final long getStartTime() {
                return this.startTime;
            }
        };
        // No initial delay and a 1000 ms period, so the first tick shows "60s" at once.
        TimerManager.scheduleRepeatTask(this.countDownTask, 0L, 1000L);
        // The views are swapped here and swapped back by the tick that ends the countdown. The
        // null checks allow for views that were not bound.
        if (this.sendVerifyCodeView != null) {
            this.sendVerifyCodeView.setVisibility(View.GONE);
        }
        if (this.countDownView != null) {
            this.countDownView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Cancels the task so that ticks scheduled earlier stop touching this screen after it
        // closes.
        if (this.countDownTask != null) {
            this.countDownTask.cancelTask();
        }
    }

    public final View getConfirmButtonView() {
        return this.confirmButtonView;
    }

    public final UiTimerTask getCountDownTask() {
        return this.countDownTask;
    }

    public final TextView getCountDownView() {
        return this.countDownView;
    }

    /**
     * Trims with Kotlin's StringsKt.trim. getPassword and getVerifyCode work the same way, so
     * input made only of whitespace counts as empty.
     */
    public final String getMobile() {
        CharSequence trimmed;
        EditText editText = this.mobileView;
        trimmed = StringsKt.trim(String.valueOf(editText != null ? editText.getText() : null));
        return trimmed.toString();
    }

    public final EditText getMobileView() {
        return this.mobileView;
    }

    public final String getPassword() {
        CharSequence trimmed;
        EditText editText = this.passwordView;
        trimmed = StringsKt.trim(String.valueOf(editText != null ? editText.getText() : null));
        return trimmed.toString();
    }

    public final EditText getPasswordView() {
        return this.passwordView;
    }

    public final View getProtocolCheckBox() {
        return this.protocolCheckBox;
    }

    public final View getSendVerifyCodeView() {
        return this.sendVerifyCodeView;
    }

    public final String getVerifyCode() {
        CharSequence trimmed;
        EditText editText = this.verifyCodeView;
        trimmed = StringsKt.trim(String.valueOf(editText != null ? editText.getText() : null));
        return trimmed.toString();
    }

    public final EditText getVerifyCodeView() {
        return this.verifyCodeView;
    }

    @Override
    
    protected void init(Bundle args) {
        // Each of the three fields gets a watcher that calls refreshOnInput on every change. A
        // field whose view is null simply gets no watcher.
        if (this.mobileView != null) {
            this.mobileView.addTextChangedListener(new TextWatcher() {
                @Override
                
                public void afterTextChanged(Editable editable) {
                }

                @Override
                
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    refreshOnInput(RegistActivity.this);
                }
            });
        }
        if (this.verifyCodeView != null) {
            this.verifyCodeView.addTextChangedListener(new TextWatcher() {
                @Override
                
                public void afterTextChanged(Editable editable) {
                }

                @Override
                
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    refreshOnInput(RegistActivity.this);
                }
            });
        }
        if (this.passwordView != null) {
            this.passwordView.addTextChangedListener(new TextWatcher() {
                @Override
                
                public void afterTextChanged(Editable editable) {
                }

                @Override
                
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    refreshOnInput(RegistActivity.this);
                }
            });
        }
        // Applies the enable rules once before the user types anything.
        refreshUi();
    }

    @BindClick(R.id.confirmButton)
    public final void onConfirmButtonClicked(View view) {
        // reloadUi enables this button only when all inputs and the checkbox are set, so the
        // agreement is not checked again here. goBack() runs first in the callback for both
        // outcomes.
        showLoading();
        LoginManager.getInstance().requestRegist(this, getMobile(), getPassword(), getVerifyCode(), new ApiClient.ActionCallback<LoginResult>() {
            @Override
            
            public final void actionFinished(AbstractRequest abstractRequest, Response response, LoginResult loginResult) {
                goBack();
                if (BaseResponse2.isSuccess(loginResult)) {
                    // Success moves on to the profile-fill flow and does not finish this screen.
                    Navigator.openRegistFillInfo(RegistActivity.this.getActivity());
                } else {
                    ViewUtils.showErrorToast(getContext(), loginResult);
                }
            }
        });
    }

    @BindClick(R.id.loginButton)
    public final void onLoginClicked(View view) {
        // Simply closes this screen.
        finish();
    }

    @BindClick(R.id.privacyProtocol)
    public final void onPrivacyProtocolClicked(View view) {
        Navigator.openWebView(this, SystemConfig.getInstance().getUserProtocol());
    }

    @BindClick(R.id.protocolCheckBox)
    public final void onProtocolCheckBoxClicked(View view) {
        // The toggled state feeds the confirm-button rule, so refreshUi is called right after it.
        view.setSelected(!view.isSelected());
        refreshUi();
    }

    @BindClick(R.id.sendVerifyCodeButton)
    public final void onSendVerifyCodeClicked(View view) {
        // The agreement must be accepted before any code is sent.
        if (!checkProtocolAccepted()) {
            return;
        }
        showLoading();
        // Sends the trimmed mobile number, which reloadUi has already required to pass
        // CryptoUtils.isMobilePhone before the button is enabled.
        LoginManager.getInstance().requestVerifyCode(getContext(), getMobile(), true, new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            
            public final void actionFinished(AbstractRequest abstractRequest, Response response, BaseResponse2 result) {
                goBack();
                if (BaseResponse2.isSuccess(result)) {
                    // startCountDown is posted to the main thread because it changes view
                    // visibility as well as scheduling the task.
                    MainThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public final void run() {
                            startCountDown();
                        }
                    });
                } else {
                    ViewUtils.showErrorToast(getContext(), result);
                }
            }
        });
    }

    @BindClick(R.id.userProtocol)
    public final void onUserProtocolClicked(View view) {
        Navigator.openWebView(this, SystemConfig.getInstance().getTermsUrl());
    }

    @Override
    protected void reloadUi(ModelNotifier notifier) {
        View view = this.sendVerifyCodeView;
        if (view != null) {
            // Send-code depends only on the phone format. The checkbox is checked on click
            // instead.
            view.setEnabled(CryptoUtils.isMobilePhone(getMobile()));
        }
        if (this.confirmButtonView != null) {
            View view3 = this.protocolCheckBox;
            // Confirm needs all three trimmed fields to be non-empty and the checkbox to be
            // selected. For example, code "1234" with an empty password keeps it disabled.
            this.confirmButtonView.setEnabled(getMobile().length() > 0 && getVerifyCode().length() > 0 && getPassword().length() > 0 && view3.isSelected());
        }
    }

    /**
     * Replacing a bound view through these setters does not move the text watchers, which are
     * attached only in init.
     */
    public final void setConfirmButtonView(View view) {
        this.confirmButtonView = view;
    }

    public final void setCountDownTask(UiTimerTask uiTimerTask) {
        this.countDownTask = uiTimerTask;
    }

    public final void setCountDownView(TextView textView) {
        this.countDownView = textView;
    }

    public final void setMobile(String str) {
        this.mobileNumber = str;
    }

    public final void setMobileView(EditText editText) {
        this.mobileView = editText;
    }

    public final void setPassword(String str) {
        this.password = str;
    }

    public final void setPasswordView(EditText editText) {
        this.passwordView = editText;
    }

    public final void setProtocolCheckBox(View view) {
        this.protocolCheckBox = view;
    }

    public final void setSendVerifyCodeView(View view) {
        this.sendVerifyCodeView = view;
    }

    public final void setVerifyCode(String str) {
        this.verifyCode = str;
    }

    public final void setVerifyCodeView(EditText editText) {
        this.verifyCodeView = editText;
    }

    @BindView(R.id.confirmButton)
    private View confirmButtonView;

    @BindView(R.id.mobile)
    private EditText mobileView;

    @BindView(R.id.sendVerifyCodeButton)
    private View sendVerifyCodeView;

    @BindView(R.id.password)
    private EditText passwordView;

    @BindView(R.id.verifyCode)
    private EditText verifyCodeView;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final int getCountDownSeconds() {
            return RegistActivity.getCountDownSeconds();
        }
    }

    /**
     * Static bridge that the anonymous watchers use to call refreshUi on the given activity.
     */
    public static final void refreshOnInput(RegistActivity registActivity) {
        registActivity.refreshUi();
    }

    static {
        countDownSeconds = 60;
        countDownSeconds = 60;
    }

    /**
     * Backing accessor for the countdown length, also used by Companion.getCountDownSeconds.
     */
    public static final int getCountDownSeconds() {
        return countDownSeconds;
    }
}
