/*
 * Form for binding a mobile number using a verification code. init prefills the mobile field and
 * adds text watchers that call refreshUi on every edit. reloadUi enables the confirm button only
 * when both trimmed fields are non-empty. A successful send-code request starts a once-per-second
 * countdown that hides the send button until it runs out. A successful confirm request shows a
 * toast and finishes the screen, and finish also cancels the countdown.
 */
package com.valnovio.yoga.module.account;

import app.account.login.LoginManager;
import app.concurrent.MainThreadUtil;
import app.fitness.core.model.response.BaseResponse2;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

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
import com.talrizo.core.util.TimerManager;
import com.talrizo.core.util.UiTimerTask;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseActivityPh;
import com.valnovio.yoga.module.login.ForgotPasswordActivity;

@BindLayout(R.layout.bind_mobile)
public final class BindMobileActivity extends BaseActivityPh {

    /**
     * Exposes the static countDownSeconds through an instance. The constructor taking
     * DefaultConstructorMarker ignores its argument and calls the private one.
     */
    public static final class CountDownHolder {
        private CountDownHolder() {
        }

        public final int getSeconds() {
            return BindMobileActivity.getCountDownSeconds();
        }

        public CountDownHolder(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final CountDownHolder countDownHolder = new CountDownHolder(null);

    /**
     * Static, so every instance counts down from the same length. Each tick reads it again through
     * countDownHolder.
     */
    private static int countDownSeconds = 60;
    @BindView(R.id.confirmButton)
    private View confirmButtonView;
    /**
     * Keeps at most one live countdown per activity. startCountDown cancels the previous task
     * before replacing it, and finish cancels the current one.
     */
    private UiTimerTask countDownTask;
    @BindView(R.id.countDown)
    private TextView countDownView;
    private String mobile = "";
    @BindView(R.id.mobile)
    private EditText mobileView;
    @BindView(R.id.password)
    private EditText passwordView;
    @BindView(R.id.sendVerifyCodeButton)
    private View sendVerifyCodeView;
    private String verifyCode = "";
    @BindView(R.id.verifyCode)
    private EditText verifyCodeView;

    public static final int getCountDownSeconds() {
        return countDownSeconds;
    }

    public static final void refreshButtons(BindMobileActivity activity) {
        activity.refreshUi();
    }

    /**
     * Calling this again restarts the countdown from the full length, because the old task is
     * cancelled and the new task records a new start time.
     */
    public final void startCountDown() {
        UiTimerTask uiTimerTask = this.countDownTask;
        if (uiTimerTask != null) {
            uiTimerTask.cancelTask();
        }
        this.countDownTask = new UiTimerTask() {

            // Recorded when the task object is created, and each tick measures elapsed whole
            // seconds from here.
            private long startTime =  System.currentTimeMillis();

            @Override
            public void onTick() {
                MainThreadUtil.runOnMainThread(new Runnable() {

                        @Override
                        public final void run() {
                            // Example with 60: 0.4 s after the start, since is 0 and the label
                            // shows "60s". At 61.2 s, since is 61 and n is -1, so the task is
                            // cancelled, the send button returns and the countdown view is hidden.
                            // Its text is also clamped to "0s". The task stops early as well once
                            // the activity is destroyed.
                            long since = (System.currentTimeMillis() - getStartTime()) / 1000;
                            long n = countDownHolder.getSeconds() - since;
                            if (n < 0 || BindMobileActivity.this.isDestroyed()) {
                                cancelTask();
                                View bindMobileActivity1 = getSendVerifyCodeView();
                                if (bindMobileActivity1 != null) {
                                    bindMobileActivity1.setVisibility(View.VISIBLE);
                                }
                                TextView textView2 = getCountDownView();
                                if (textView2 != null) {
                                    textView2.setVisibility(View.GONE);
                                }
                            }
                            TextView textView2 = getCountDownView();
                            if (textView2 != null) {
                                textView2.setText(Math.max(0, n) + "s");
                            }

                        }
                });
            }

            public final long getStartTime() {
                return startTime;
            }
        };
        // The first tick runs at once and then one follows every second. The send button stays
        // hidden from here until the tick that ends the countdown shows it again.
        TimerManager.scheduleRepeatTask(this.countDownTask, 0L, 1000L);
        View sendView = this.sendVerifyCodeView;
        if (sendView != null) {
            sendView.setVisibility(View.GONE);
        }
        TextView countView = this.countDownView;
        if (countView != null) {
            countView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        // Cancelling here stops ticks after the screen closes, including when a successful confirm
        // calls finish.
        super.finish();
        UiTimerTask task2 = this.countDownTask;
        if (task2 != null) {
            task2.cancelTask();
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

    public final String getMobile() {
        EditText editText = this.mobileView;
        // Reads the field each time and trims leading and trailing whitespace, so padded input
        // never counts as non-empty in reloadUi.
        String obj = StringsKt.trim(String.valueOf(editText != null ? editText.getText() : null)).toString();
        return obj;
    }

    public final EditText getMobileView() {
        return this.mobileView;
    }

    public final EditText getPasswordView() {
        return this.passwordView;
    }

    public final View getSendVerifyCodeView() {
        return this.sendVerifyCodeView;
    }

    public final String getVerifyCode() {
        EditText editText = this.verifyCodeView;
        // Same trimming as getMobile, applied to the verification code field.
        String obj = StringsKt.trim(String.valueOf(editText != null ? editText.getText() : null)).toString();
        return obj;
    }

    public final EditText getVerifyCodeView() {
        return this.verifyCodeView;
    }

    @Override
    protected void init(Bundle bundle) {
        EditText editText = this.mobileView;
        if (editText != null) {
            // The number comes from the launch bundle under the mobile key defined by
            // ForgotPasswordActivity.
            editText.setText(bundle.getString(ForgotPasswordActivity.companion.getKEY_S_MOBILE()));
        }
        editText = this.mobileView;
        if (editText != null) {
            // Each change in either field runs the enable check again through refreshButtons.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    BindMobileActivity.refreshButtons(BindMobileActivity.this);
                }
            });
        }
        editText = this.verifyCodeView;
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    BindMobileActivity.refreshButtons(BindMobileActivity.this);
                }
            });
        }
        // Sets the button state once for the prefilled text, before any edit fires a watcher.
        refreshUi();
    }

    @BindClick(R.id.confirmButton)
    public final void onConfirmButtonClicked(View view) {
        hideLoading();
        // The mobile number and code are read through the trimmed getters at click time. On
        // success a toast is shown and finish closes the screen. Otherwise the server error is
        // shown and the form stays open.
        LoginManager.getInstance().requestBindMobile(this, getMobile(), getVerifyCode(), null, null, new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public final void actionFinished(AbstractRequest abstractRequest, Response response, BaseResponse2 baseResponse2) {
                BindMobileActivity.this.goBack();
                if (BaseResponse2.isSuccess(baseResponse2)) {
                    ViewUtils.showToast(BindMobileActivity.this.getContext(), "绑定成功");
                    BindMobileActivity.this.finish();
                } else {
                    ViewUtils.showErrorToast(BindMobileActivity.this.getContext(), baseResponse2);
                }
            }
        });
    }

    @BindClick(R.id.sendVerifyCodeButton)
    public final void onSendVerifyCodeClicked(View view) {
        hideLoading();
        LoginManager.getInstance().requestVerifyCode(this.getContext(), this.getMobile(), false, new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public final void actionFinished(AbstractRequest abstractRequest, Response response, BaseResponse2 baseResponse2) {
                BindMobileActivity.this.goBack();
                if (BaseResponse2.isSuccess(baseResponse2)) {
                    // startCountDown changes view visibility, so it is posted to the main thread.
                    // A failed request leaves the send button visible so the user can try again.
                    MainThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public final void run() {
                            startCountDown();
                        }
                    });
                } else {
                    ViewUtils.showErrorToast(BindMobileActivity.this.getContext(), baseResponse2);
                }

            }
        });
    }



    @Override
    protected void reloadUi(ModelNotifier modelNotifier) {
        // This first block enables the button for a non-empty mobile alone. The second block runs
        // under the same check and always overwrites it, so only its result counts.
        View view = this.confirmButtonView;
        if (view != null) {
            EditText editText = this.mobileView;
            Editable text = editText.getText();
            view.setEnabled(StringsKt.trim(text).length() > 0);
        }
        view = this.confirmButtonView;
        if (view != null) {
            int i = 0;
            // i2 is 1 when the mobile is non-empty. i becomes 1 when the code is empty and is then
            // flipped, so it ends as 1 only for a non-empty code. Example: mobile "123" with an
            // empty code gives i2 1 and i 0, so the button is disabled.
            int i2 = (getMobile().length() <= 0 ? 1 : 0) != 0 ? 0 : 1;
            if (getVerifyCode().length() <= 0) {
                i = 1;
            }
            if (i == 0) {
                i = 1;
            } else {
                i = 0;
            }

            view.setEnabled(i2 != 0 & i != 0 ? true : false);
        }
    }

    public final void setConfirmButtonView(View view) {
        this.confirmButtonView = view;
    }

    /**
     * Replacing the task here does not cancel the old one. Only startCountDown and finish cancel a
     * task.
     */
    public final void setCountDownTask(UiTimerTask uiTimerTask) {
        this.countDownTask = uiTimerTask;
    }

    public final void setCountDownView(TextView textView) {
        this.countDownView = textView;
    }

    public final void setMobile(String str) {
        this.mobile = str;
    }

    public final void setMobileView(EditText editText) {
        this.mobileView = editText;
    }

    public final void setPasswordView(EditText editText) {
        this.passwordView = editText;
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
}
