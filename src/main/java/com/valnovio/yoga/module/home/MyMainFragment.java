/*
 * Renders the user's account page: name, avatar or initial letter, membership expiry, app flavor,
 * unread-message badge and customer-service entry, each read from a manager or config singleton.
 * reloadUi does the rendering and null-checks every bound view; onStart and the user-state
 * notification ask the base class to refresh. Button clicks route through Navigator or a helper to
 * another screen, a share sheet or the logout flow, and several of them record an analytics event.
 */
package com.valnovio.yoga.module.home;

import app.fitness.model.VipStatus;
import app.fitness.model.UserProfile;
import app.fitness.core.model.response.BaseResponse2;
import app.config.SystemConfig;
import app.config.UserManager;
import app.account.login.LoginManager;
import app.dialog.DialogUtil;
import app.message.MessageManager;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.share.ShareHelper;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.util.DateTimeUtils;
import com.talrizo.core.util.EventLog;
import com.talrizo.core.util.PinyinUtil;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseFragmentPh;
import com.valnovio.yoga.module.Navigator;

@BindLayout(R.layout.my_main)
public final class MyMainFragment extends BaseFragmentPh implements NotificationCenter.NotificationListener {
    @BindView(R.id.badgeMessage)
    private View badgeMessage;
    @BindView(R.id.kefuButton)
    private ViewGroup kefu;
    @BindView(R.id.userAvatar)
    private LazyLoadingImageView userAvatar;
    @BindView(R.id.userName)
    private TextView userName;
    @BindView(R.id.userNameFirstLetter)
    private TextView userNameFirstLetter;
    @BindView(R.id.versionText)
    private TextView versionText;
    @BindView(R.id.vipDesc)
    private TextView vipDesc;

    public final View getBadgeMessage() {
        return badgeMessage;
    }

    public final ViewGroup getKefu() {
        return kefu;
    }

    public final LazyLoadingImageView getUserAvatar() {
        return userAvatar;
    }

    public final TextView getUserName() {
        return userName;
    }

    public final TextView getUserNameFirstLetter() {
        return userNameFirstLetter;
    }

    public final TextView getVersionText() {
        return versionText;
    }

    public final TextView getVipDesc() {
        return vipDesc;
    }

    @Override
    protected void init(Bundle b) {
        // Subscribes to user-state updates so account changes reach onNotification.
        NotificationCenter.getInstance().addObserver(this, "NOTIFICATION_USER_STATE_UPDATE");
    }

    @Override
    protected void reloadUi(ModelNotifier notifier) {
        UserManager userManager = UserManager.getInstance();
        UserProfile user = userManager.getCurrentUserOrFake();
        if (userName != null) {
            userName.setText(user.getUsername());
        }
        if (userAvatar != null) {
            userAvatar.setImageMediumRound(user.getAvatar());
        }
        if (versionText != null) {
            versionText.setText(AppManager.getInstance().getFlavor());
        }
        // A non-null pay status marks a member: the expiry line shows the failure time as
        // yyyy-MM-dd followed by a fixed suffix, and a null status clears the text and hides the
        // line.
        VipStatus userPayStatus = UserManager.getInstance().getPayMember();
        if (vipDesc != null) vipDesc.setText(userPayStatus != null ? ""+ DateTimeUtils.formatDate("yyyy-MM-dd", userPayStatus.getFailureTime())+"过期" : null);
        if (vipDesc != null) vipDesc.setVisibility(userPayStatus != null ? View.VISIBLE : View.GONE);
        // The initial letter appears only when the avatar URL is null or empty, standing in for
        // the missing picture.
        if (userNameFirstLetter != null) userNameFirstLetter.setVisibility(user.getAvatar()==null||user.getAvatar().length()==0 ? View.VISIBLE : View.GONE);
        // Takes the first character of the name's pinyin; an empty pinyin result leaves the text
        // empty.
        if (userNameFirstLetter != null) {
            String pinyin = PinyinUtil.toPinyin(user.getUsername());
            userNameFirstLetter.setText(pinyin.length() > 0 ? ""+pinyin.charAt(0) : "");
        }

        // Shown when the message manager counts at least one new message.
        if (badgeMessage != null)
            badgeMessage.setVisibility(MessageManager.getInstance().getNewCount()>0 ? View.VISIBLE : View.GONE);

        // Hidden when the system config flag says to hide the member IM entry, visible otherwise.
        if (kefu != null)
            kefu.setVisibility(!SystemConfig.getInstance().isHideIm4Member() ? View.VISIBLE : View.GONE);

    }

    @BindClick(R.id.wxInviteButton)
    public final void onWxInviteButtonClicked(View view) {
        Navigator.openWxGuide(this);
    }

    @BindClick(R.id.qr)
    public final void onQrClicked(View view) {
        Navigator.openScanQrCode(this);
    }

    @BindClick(R.id.redeemButton)
    public final void onRedeemButtonClicked(View view) {
        Navigator.openExchangeCode(this);
    }

    @BindClick(R.id.tv)
    public final void onTvClicked(View view) {
        Navigator.openTvInfo(this);
    }

    @BindClick(R.id.myProfile)
    public final void onMyProfileButtonClicked(View view) {
        Navigator.openProfileSetting(getUiCallback());
    }

    @BindClick(R.id.message)
    public final void onMessageButtonClicked(View view) {
        Navigator.openMessage(getUiCallback());
        EventLog.logAppEvent("click_my_message");
    }

    @BindClick(R.id.vipButton)
    public final void onVipButtonClicked(View view) {
        Navigator.openVipPay(getUiCallback());
        EventLog.logAppEvent("click_my_vip");
    }

    @BindClick(R.id.aboutButton)
    public final void onAboutButtonClicked(View view) {
        Navigator.openWebView(getUiCallback(), SystemConfig.getInstance().getAboutUrl());
    }

    @BindClick(R.id.inviteButton)
    public final void onInviteButtonClicked(View view) {
        // Config chooses between opening the invite campaign page in a web view and showing the
        // share sheet with a fixed invite text and the configured share object.
        if (SystemConfig.getInstance().isShowYqyl()) {
            Navigator.openWebView(getUiCallback(), SystemConfig.getInstance().getInviteActivityUrl());
        }
        else {
            ShareHelper.getInstance().showShare(this, "邀请好友一起来享受瑜伽吧！", SystemConfig.getInstance().getInviteShareObject(), false, null, null);
        }
    }

    @BindClick(R.id.kefuButton)
    public final void onKefuButtonClicked(View view) {
        // Opens customer service with fixed title, source and entry labels plus the configured VIP
        // group id; the last argument is passed as 0.
        Navigator.openCustomService(
            getUiCallback(),
            "咨询客服",
            "support.example",
            "来自瑜伽安卓手机端",
            "我的页面进入",
            SystemConfig.getInstance().getVipImGroupId(),
            0L
        );
    }

    @BindClick(R.id.logoutButton)
    public final void onLogoutButtonClicked(View view) {
        // Logout asks for confirmation first; the cancel button is given no listener.
        DialogUtil.showTwoButtonAlert(getUiCallback(), "提示", "确认退出登录吗?", "确认", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideLoading();
                LoginManager.getInstance().logout(getContext(), new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, BaseResponse2 r) {
                        // goBack runs before the result is checked, so the page is left whether
                        // logout succeeded or failed; success then opens login and failure shows
                        // the server error as a toast.
                        goBack();
                        if (BaseResponse2.isSuccess(r)) {
                            Navigator.openLogin(getUiCallback());
                        }
                        else {
                            ViewUtils.showErrorToast(getContext(), r);
                        }
                    }
                });
            }
        }, null);
        // Logged when the dialog is shown, before the user confirms or cancels.
        EventLog.logAppEvent("click_my_logout");
    }

    @Override
    public void onNotification(String key, Object value) {
        // Other keys are ignored.
        if ("NOTIFICATION_USER_STATE_UPDATE".equals(key)) {
            refreshUi();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes each time the fragment starts, so data changed on other screens, such as
        // profile or membership, shows up on return.
        refreshUi();
    }

    /**
     * Setters replace bound views; reloadUi null-checks each of them, so a cleared view is
     * skipped.
     */
    public final void setBadgeMessage(View badgeMessage) {
        this.badgeMessage = badgeMessage;
    }

    public final void setKefu(ViewGroup kefu) {
        this.kefu = kefu;
    }

    public final void setUserAvatar(LazyLoadingImageView userAvatar) {
        this.userAvatar = userAvatar;
    }

    public final void setUserName(TextView userName) {
        this.userName = userName;
    }

    public final void setUserNameFirstLetter(TextView userNameFirstLetter) {
        this.userNameFirstLetter = userNameFirstLetter;
    }

    public final void setVersionText(TextView versionText) {
        this.versionText = versionText;
    }

    public final void setVipDesc(TextView vipDesc) {
        this.vipDesc = vipDesc;
    }
}
