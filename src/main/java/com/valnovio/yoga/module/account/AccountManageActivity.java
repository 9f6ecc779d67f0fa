/*
 * Account settings screen showing whether a mobile number and WeChat are bound to the current
 * user. reloadUi reads that user from UserManager and sets the bound views. After a successful
 * WeChat bind or unbind, the screen redraws through reloadAfterChange, which calls refreshUi. The
 * other items open the bind-mobile, forgot-password or account-deletion screens through Navigator.
 * The WeChat item runs a bind or unbind flow using WeChatManager and LoginManager.
 */
package com.valnovio.yoga.module.account;

import app.account.login.LoginManager;
import app.config.UserManager;
import app.dialog.DialogUtil;
import app.fitness.model.UserProfile;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.r2.LoginResult;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.ControllerHost;
import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseActivityPh;
import com.valnovio.yoga.module.Navigator;
import com.valnovio.yoga.wxapi.WeChatManager;

@BindLayout(R.layout.account_manage)
public final class AccountManageActivity extends BaseActivityPh {

    @BindView(R.id.wechatDesc)
    private TextView wechatDesc;
    @BindView(R.id.mobileDesc)
    private TextView mobileDesc;
    @BindView(R.id.itemPassword)
    private View itemPassword;
    @BindView(R.id.itemMobile)
    private View itemMobile;
    @BindView(R.id.mobileIndicator)
    private View mobileIndicator;

    /**
     * Used by the WeChat callbacks after a successful bind or unbind, so the screen is redrawn
     * from the updated user.
     */
    public static final void reloadAfterChange(AccountManageActivity activity) {
        activity.refreshUi();
    }

    /**
     * Shows a two-button alert with the runnable wrapped in RunnableCallback, which ignores the
     * callback value and just runs it. The last argument is passed as null.
     */
    private final void confirmThen(String str, final Runnable runnable) {
        DialogUtil.showAlert(getUiCallback(), str, "确定", "取消", new RunnableCallback<>(runnable), null);
    }



    public final View getItemMobile() {
        return this.itemMobile;
    }

    public final View getItemPassword() {
        return this.itemPassword;
    }

    public final TextView getMobileDesc() {
        return this.mobileDesc;
    }

    public final View getMobileIndicator() {
        return this.mobileIndicator;
    }

    public final TextView getWechatDesc() {
        return this.wechatDesc;
    }

    @Override
    protected void init(Bundle bundle) {
        refreshUi();
    }

    @BindClick(R.id.deleteAccount)
    public final void onDeleteAccount(View view) {
        // Opens the account deletion page in the in-app web view. No local account state changes
        // here.
        Navigator.openWebView(getUiCallback(), "http://api.service.example/client/deleteAccount.html?from=yogaTv&token=");
    }

    @BindClick(R.id.itemMobile)
    public final void onMobileClicked(View view) {
        Navigator.openBindMobile(getUiCallback());
    }

    @BindClick(R.id.itemPassword)
    public final void onPasswordClicked(View view) {
        ControllerHost host = getUiCallback();
        UserManager userManager = UserManager.getInstance();
        // Passes the current user's mobile number to the forgot-password screen. The user is read
        // through getCurrentUserOrFake, as it is everywhere else in this class.
        UserProfile user = userManager.getCurrentUserOrFake();
        Navigator.openForgotPassword(host, user.getMobile());

    }

    @Override
    protected void onStart() {
        super.onStart();
        goBack();
    }

    @BindClick(R.id.itemWechat)
    public final void onWechatClicked(View view) {
        UserManager userManager = UserManager.getInstance();
        // There are three cases. If WeChat is not bound, a WeChat login starts. If it is bound and
        // unbinding is allowed, the user is asked to confirm and then it is unbound. If it is
        // bound but not allowed, a toast says unbinding would leave the account unable to log in.
        if (!UserProfile.isWeixinBind(userManager.getCurrentUserOrFake())) {
            setLoading(false);
            // Registration with the application context happens before startLogin on every bind
            // attempt.
            WeChatManager.getDefaultInstance().ensureRegistered(AppManager.getInstance().getAppContext());
            WeChatManager.getDefaultInstance().startLogin(this, new WeChatManager.WeChatLoginListener() {

                @Override
                public void onWeChatLoginFinish(boolean flag, LoginResult user) {
                    // On success the screen redraws from the updated user. On failure the error
                    // carried by the login result is shown.
                    goBack();
                    if (flag) {
                        reloadAfterChange(AccountManageActivity.this);
                    } else {
                        ViewUtils.showErrorToast(getContext(), user);
                    }

                }
            });
            return;
        } else {
            UserManager userManager1 = UserManager.getInstance();
            if (UserProfile.enableUnbind(userManager1.getCurrentUserOrFake())) {
                confirmThen("确认解绑该微信账号吗？", new Runnable() {

                    @Override
                    public final void run() {
                        setLoading(false);
                        // The unbind request is sent only after the user confirms. A successful
                        // response redraws the screen, and any other response shows its error
                        // toast.
                        LoginManager.getInstance().requestUnBindWeiXin(getContext(), new ApiClient.ActionCallback<BaseResponse2>() {

                            @Override
                            public void actionFinished(AbstractRequest abstractRequest, Response response, BaseResponse2 baseResponse2) {
                                goBack();
                                if (BaseResponse2.isSuccess(baseResponse2)) {
                                    AccountManageActivity.reloadAfterChange(AccountManageActivity.this);
                                } else {
                                    ViewUtils.showErrorToast(getContext(), baseResponse2);
                                }
                            }
                        });
                    }
                });
                return;
            } else {
                ViewUtils.showToast(getContext(), "不能解除绑定，否则帐号将无法登录");
                return;
            }
        }
    }

    @Override
    protected void reloadUi(ModelNotifier modelNotifier) {
        // Everything here follows from the two bind checks. If a mobile is bound, the number is
        // shown, the item is disabled, the indicator is INVISIBLE (it keeps its space) and the
        // password item is visible. If not, the text is cleared, the item is enabled, the
        // indicator is shown and the password item is GONE. The WeChat label is set when bound and
        // cleared otherwise.
        UserManager userManager = UserManager.getInstance();
        UserProfile user = userManager.getCurrentUserOrFake();
        TextView textView = this.mobileDesc;
        if (textView != null) {
            textView.setText(UserProfile.isMobileBind(user) ? user.getMobile() : null);
        }
        if (this.wechatDesc != null) {
            String str;
            if (UserProfile.isWeixinBind(user)) {
                str = "已绑定";
            } else {
                str = null;
            }
            this.wechatDesc.setText(str);
        }
        View view = this.itemMobile;
        if (view != null) {
            view.setEnabled(!UserProfile.isMobileBind(user));
        }
        view = this.mobileIndicator;
        if (view != null) {
            view.setVisibility(UserProfile.isMobileBind(user) ? View.INVISIBLE : View.VISIBLE);
        }
        view = this.itemPassword;
        if (view != null) {
            view.setVisibility(UserProfile.isMobileBind(user) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Setting any view to null through these setters makes reloadUi skip it.
     */
    public final void setItemMobile(View view) {
        this.itemMobile = view;
    }

    public final void setItemPassword(View view) {
        this.itemPassword = view;
    }

    public final void setMobileDesc(TextView textView) {
        this.mobileDesc = textView;
    }

    public final void setMobileIndicator(View view) {
        this.mobileIndicator = view;
    }

    public final void setWechatDesc(TextView textView) {
        this.wechatDesc = textView;
    }
}
