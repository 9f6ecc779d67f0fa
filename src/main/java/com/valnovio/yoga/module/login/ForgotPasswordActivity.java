/*
 * Lets a user reset or change a password by entering a mobile number, a verification code and a
 * new password. Each change in the three inputs calls refreshUi, and reloadUi enables the confirm
 * button only when all three trimmed values are non-empty. A successful verification-code request
 * starts a countdown task that hides the send button and shows the remaining seconds until the
 * window ends. Confirming sends the three values through LoginManager and closes the screen on
 * success; finish also cancels any running countdown.
 */
package com.valnovio.yoga.module.login;

import app.fitness.core.model.response.BaseResponse2;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.account.login.LoginManager;
import app.concurrent.MainThreadUtil;
import app.config.UserManager;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.text.StringsKt;

import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.util.UiTimerTask;
import com.talrizo.core.util.TimerManager;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseActivityPh;

@BindLayout(R.layout.forgot_password )
public final class ForgotPasswordActivity extends BaseActivityPh {
    /**
     * Key under which a caller passes a prefilled mobile number in the launch arguments; init
     * reads it.
     */
    private static String mobileKey = "KEY_S_MOBILE";
    /**
     * Length of the resend lock in seconds, read on every tick through companion.
     */
    private static int countDownSeconds = 60;
    @BindView(R.id.title)
    private TextView title;

    @BindView(R.id.mobile)
    private EditText mobileView;
    @BindView(R.id.verifyCode)
    private EditText verifyCodeView;
    @BindView(R.id.password)
    private EditText passwordView;
    private String mobile = "";
    private String verifyCode = "";
    private String password = "";
    @BindView(R.id.countDown)
    private TextView countDownView;
    @BindView(R.id.sendVerifyCodeButton)
    private View sendVerifyCodeView;
    @BindView(R.id.confirmButton)
    private View confirmButtonView;
    /**
     * At most one countdown runs, because startCountDown cancels this task before replacing it,
     * and finish cancels it as well.
     */
    private UiTimerTask countDownTask;


    /**
     * Replaces any running countdown, then schedules a new one with no initial delay and a 1000 ms
     * period, and swaps the send button for the countdown label. It changes view visibility, which
     * is why the send-code callback invokes it from a main-thread runnable.
     */
    public final void startCountDown() {
        UiTimerTask previousTask = this.countDownTask;
        if (previousTask != null) {
            previousTask.cancelTask();
        }

        this.countDownTask = new UiTimerTask() {
            // Set in the instance initializer below when the task object is created, so elapsed
            // time is measured from the start of the countdown, not from the first tick.
            private long startTime;

            public final long getStartTime() {
                return this.startTime;
            }

            @Override
            public void onTick() {
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        // Elapsed time is truncated to whole seconds. At 61.5 s after start,
                        // passed is 61 and seconds is -1, which ends the countdown; at 0.4 s,
                        // passed is 0 and the label shows "60s".
                        long passed = (System.currentTimeMillis() - getStartTime()) / 1000L;
                        long seconds = ForgotPasswordActivity.companion.getCountDownSeconds() - passed;
                        // Also stops when the activity is destroyed, so the timer no longer drives
                        // views of a dead screen; the send button comes back and the label hides.
                        if (seconds < 0L || ForgotPasswordActivity.this.isDestroyed()) {
                            cancelTask();
                            View sendButton = ForgotPasswordActivity.this.getSendVerifyCodeView();
                            if (sendButton != null) {
                                sendButton.setVisibility(View.VISIBLE);
                            }

                            TextView countDownText = ForgotPasswordActivity.this.getCountDownView();
                            if (countDownText != null) {
                                countDownText.setVisibility(View.GONE);
                            }
                        }

                        TextView countDownText = ForgotPasswordActivity.this.getCountDownView();
                        if (countDownText != null) {
                            // Runs even on the tick that cancels, with negative values clamped, so
                            // the hidden label is left reading "0s".
                            countDownText.setText(Math.max(0L, seconds) + "s");
                        }
                    }
                });
            }

            {
                this.startTime = System.currentTimeMillis();
            }
        };
        TimerManager.scheduleRepeatTask(this.countDownTask, 0L, 1000L);
        View sendButton = this.sendVerifyCodeView;
        if (sendButton != null) {
            sendButton.setVisibility(View.GONE);
        }

        TextView countDownText = this.countDownView;
        if (countDownText != null) {
            countDownText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Cancels the countdown after the normal finish so the repeating task stops posting work for
     * this activity once it leaves.
     */
    @Override
    public void finish() {
        super.finish();
        UiTimerTask task = this.countDownTask;
        if (task != null) {
            task.cancelTask();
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
     * Trimmed text read fresh from the input view on every call, not from the mobile field;
     * getPassword and getVerifyCode work the same way.
     */
    public final String getMobile() {
        return StringsKt.trim(String.valueOf(this.mobileView != null ? this.mobileView.getText() : null)).toString();
    }

    public final EditText getMobileView() {
        return this.mobileView;
    }

    public final String getPassword() {
        return StringsKt.trim(String.valueOf(this.passwordView != null ? this.passwordView.getText() : null)).toString();
    }

    public final EditText getPasswordView() {
        return this.passwordView;
    }

    public final View getSendVerifyCodeView() {
        return this.sendVerifyCodeView;
    }

    public final TextView getTitleView() {
        return this.title;
    }

    public final String getVerifyCode() {
        return StringsKt.trim(String.valueOf(this.verifyCodeView != null ? this.verifyCodeView.getText() : null)).toString();
    }

    public final EditText getVerifyCodeView() {
        return this.verifyCodeView;
    }

    /**
     * args supplies the prefilled mobile under KEY_S_MOBILE, and the cursor is then placed at its
     * end.
     */
    @Override
    protected void init(Bundle args) {

        EditText mobileInput = this.mobileView;
        if (mobileInput != null) {
            String savedMobile = args.getString(mobileKey);
            mobileInput.setText(savedMobile);
        }

        mobileInput = this.mobileView;
        if (mobileInput != null) {
            mobileInput.setSelection(mobileInput.length());
        }

        EditText input = this.mobileView;
        if (input != null) {
            // Each of the three watchers calls refreshUi on every change, so the confirm button's
            // enabled state tracks the inputs as they are typed.
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ForgotPasswordActivity.this.refreshUi();
                }
            });
        }

        input = this.verifyCodeView;
        if (input != null) {
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ForgotPasswordActivity.this.refreshUi();
                }
            });
        }

        input = this.passwordView;
        if (input != null) {
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ForgotPasswordActivity.this.refreshUi();
                }
            });
        }

        TextView titleView = this.title;
        if (titleView != null) {
            // Logged-in users see the change-password wording and guests the forgot-password
            // wording; the success toast in onConfirmButtonClicked uses the same split.
            titleView.setText(UserManager.getInstance().isLoggedIn() ? "修改密码" : "忘记密码");
        }

        this.refreshUi();
        mobileInput = this.mobileView;

        // With a number already filled in, focus moves straight to the verification code input.
        if (mobileInput.length() > 0) {
            EditText verifyInput = this.verifyCodeView;
            if (verifyInput != null) {
                verifyInput.requestFocus();
            }
        }

    }

    /**
     * Sends mobile, new password and code in that argument order. Success shows a toast and
     * finishes, which also cancels the countdown. Failure shows the server error and keeps the
     * form open for another try.
     */
    @BindClick(R.id.confirmButton)
    public final void onConfirmButtonClicked(View view) {

        this.hideLoading();
        LoginManager.getInstance().requestChangePassword(this, this.getMobile(), this.getPassword(), this.getVerifyCode(), new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public final void actionFinished(AbstractRequest request, Response clientResp, BaseResponse2 data) {

                ForgotPasswordActivity.this.goBack();
                if (BaseResponse2.isSuccess(data)) {
                    ViewUtils.showToast(ForgotPasswordActivity.this.getContext(), UserManager.getInstance().isLoggedIn() ? "修改成功" : "重置密码成功");
                    ForgotPasswordActivity.this.finish();
                } else {
                    ViewUtils.showErrorToast(ForgotPasswordActivity.this.getContext(), data);
                }

            }
        });
    }

    /**
     * Requests a code for the trimmed mobile. Only a successful response starts the countdown,
     * posted to the main thread because startCountDown touches views; a failure leaves the send
     * button available and shows the error.
     */
    @BindClick(R.id.sendVerifyCodeButton)
    public final void onSendVerifyCodeClicked(View view) {

        this.hideLoading();
        LoginManager.getInstance().requestVerifyCode(this.getContext(), this.getMobile(), false, new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public final void actionFinished(AbstractRequest request, Response clientResp, BaseResponse2 data) {

                ForgotPasswordActivity.this.goBack();
                if (BaseResponse2.isSuccess(data)) {
                    MainThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public final void run() {
                            ForgotPasswordActivity.this.startCountDown();
                        }
                    });
                } else {
                    ViewUtils.showErrorToast(ForgotPasswordActivity.this.getContext(), data);
                }

            }
        });
    }

    @Override
    protected void reloadUi(ModelNotifier modelNotifier) {

        View confirmButton = this.confirmButtonView;
        if (confirmButton != null) {
            confirmButton.setEnabled(StringsKt.trim(this.mobileView.getText()).length() > 0);
        }

        confirmButton = this.confirmButtonView;
        if (confirmButton != null) {
            // This call sets the final state: enabled only when all three trimmed inputs are
            // non-empty, so a mobile of only spaces trims to "" and keeps the button disabled.
            confirmButton.setEnabled(this.getMobile().length() > 0 && this.getVerifyCode().length() > 0 && this.getPassword().length() > 0);
        }

    }

    public final void setConfirmButtonView(View confirmButtonView) {
        this.confirmButtonView = confirmButtonView;
    }

    public final void setCountDownTask(UiTimerTask countDownTask) {
        this.countDownTask = countDownTask;
    }

    public final void setCountDownView(TextView countDownView) {
        this.countDownView = countDownView;
    }

    public final void setMobile(String mobile) {

        this.mobile = mobile;
    }

    public final void setMobileView(EditText mobileView) {
        this.mobileView = mobileView;
    }

    public final void setPassword(String password) {

        this.password = password;
    }

    public final void setPasswordView(EditText passwordView) {
        this.passwordView = passwordView;
    }

    public final void setSendVerifyCodeView(View sendVerifyCodeView) {
        this.sendVerifyCodeView = sendVerifyCodeView;
    }

    public final void setTitle(TextView title) {
        this.title = title;
    }

    public final void setVerifyCode(String verifyCode) {

        this.verifyCode = verifyCode;
    }

    public final void setVerifyCodeView(EditText verifyCodeView) {
        this.verifyCodeView = verifyCodeView;
    }

    /**
     * Static accessors for the mobile key and the countdown length; the private constructor leaves
     * companion as the single instance.
     */
    public static final class Companion {
        public final String getKEY_S_MOBILE() {
            return mobileKey;
        }

        public final int getCountDownSeconds() {
            return countDownSeconds;
        }

        private Companion() {
        }
    }

    public static final Companion companion = new Companion();
}
