/*
 * Shows the signed-in user's profile and lets the user change nickname, gender and avatar.
 * reloadUi reads the user from UserManager.getCurrentUserOrFake and writes each bound view,
 * skipping any view that is null. Every edit follows the same path: showLoading, then
 * requestUpdateUserInfo with a field key and a string value. In the callback, goBack is called
 * first, then either refreshProfile on success or an error toast built from the response. The
 * avatar edit starts with pickPhoto from the base class, which later hands the chosen file to
 * onPickPhotoFinish.
 */
package com.valnovio.yoga.module.profile;

import app.fitness.model.UserProfile;
import app.fitness.core.model.response.BaseResponse2;
import app.cache.Callback;
import app.config.UserManager;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.dialog.DialogUtil;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.talrizo.core.app.ControllerHost;
import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.DateTimeUtils;
import com.talrizo.core.util.PhotoUtil;
import com.talrizo.core.util.PinyinUtil;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.Navigator;
import com.valnovio.yoga.module.util.BasePickPhotoActivity;

@BindLayout(R.layout.profile_setting)
public final class ProfileSettingActivity extends BasePickPhotoActivity {
    @BindView(R.id.gender)
    private TextView gender;
    @BindView(R.id.registTime)
    private TextView registTime;
    @BindView(R.id.userAvatar)
    private LazyLoadingImageView userAvatar;
    @BindView(R.id.userId)
    private TextView userId;
    @BindView(R.id.userName)
    private TextView userName;
    @BindView(R.id.userNameFirstLetter)
    private TextView userNameFirstLetter;

    // Lets the request callbacks refresh the screen.
    public static final void refreshProfile(ProfileSettingActivity activity) {
        activity.refreshUi();
    }

    public final TextView getGender() {
        return gender;
    }

    public final TextView getRegistTime() {
        return registTime;
    }

    public final LazyLoadingImageView getUserAvatar() {
        return userAvatar;
    }

    /**
     * Returns the view that shows the user id, not the id value itself.
     */
    public final TextView getUserIdView() {
        return userId;
    }

    public final TextView getUserName() {
        return userName;
    }

    public final TextView getUserNameFirstLetter() {
        return userNameFirstLetter;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Fills the views once at start from whatever user the manager holds, so the screen is not
        // blank before any update has been made.
        refreshUi();
    }

    @BindClick(2131296300)
    public final void onAccountButtonClicked(View view) {

        Intrinsics.checkParameterIsNotNull(view, "view");
        Navigator.openAccountManage(getUiCallback());
    }

    @BindClick(2131296352)
    public final void onAvatarButtonClicked(View view) {

        Intrinsics.checkParameterIsNotNull(view, "view");
        // Starts the base-class photo picker with request code 0; the result arrives in
        // onPickPhotoFinish, which does not look at the request code.
        pickPhoto(0, true);
    }

    @BindClick(2131296488)
    public final void onGenderButtonClicked(View view) {

        Intrinsics.checkParameterIsNotNull(view, "view");
        // The dialog lists 男 then 女, so the chosen index decides the code sent: index 0 sends "1"
        // and any other index sends "2". For example, tapping 女 (index 1) sends gender "2".
        ViewUtils.showChoiceDialog(getContext(), new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {

                ProfileSettingActivity.this.showLoading();
                UserManager.getInstance().requestUpdateUserInfo(ProfileSettingActivity.this.getContext(), "gender", i == 0 ? "1" : "2", new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public final void actionFinished(AbstractRequest abstractRequest, Response response, BaseResponse2 baseResponse2) {

                        // goBack runs on every outcome before the result is checked, so it happens
                        // even when the update fails.
                        ProfileSettingActivity.this.goBack();
                        if (BaseResponse2.isSuccess(baseResponse2)) {
                            ProfileSettingActivity.refreshProfile(ProfileSettingActivity.this);
                        } else {
                            ViewUtils.showErrorToast(ProfileSettingActivity.this.getContext(), baseResponse2);
                        }
                    }
                });
            }
        });
    }

    @BindClick(2131296659)
    public final void onNameButtonClicked(View view) {

        Intrinsics.checkParameterIsNotNull(view, "view");
        ControllerHost uiCallback = getUiCallback();
        UserManager contextManager = UserManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(contextManager, "ContextManager.getInstance()");
        UserProfile currentUser = contextManager.getCurrentUserOrFake();
        Intrinsics.checkExpressionValueIsNotNull(currentUser, "ContextManager.getInstance().user");
        // The input dialog is titled 昵称, prefilled with the current nickname and has 确认 and 取消
        // buttons. The returned text is sent as the "username" value with no check here, so an
        // empty string is sent as is.
        DialogUtil.showAlertInput(uiCallback, "昵称", currentUser.getUsername(), "确认", "取消", new Callback<String>() {
            @Override
            public final void callback(String text) {

                ProfileSettingActivity.this.showLoading();
                UserManager.getInstance().requestUpdateUserInfo(ProfileSettingActivity.this.getContext(), "username", text, new ApiClient.ActionCallback<BaseResponse2>() {
                    @Override
                    public final void actionFinished(AbstractRequest abstractRequest, Response response, BaseResponse2 baseResponse2) {

                        ProfileSettingActivity.this.goBack();
                        if (BaseResponse2.isSuccess(baseResponse2)) {
                            ProfileSettingActivity.refreshProfile(ProfileSettingActivity.this);
                        } else {
                            ViewUtils.showErrorToast(ProfileSettingActivity.this.getContext(), baseResponse2);
                        }
                    }
                });
            }
        }, null);
    }

    @Override
    protected void onPickPhotoFinish(int requestCode, int resultCode, String path) {
        // -1 is Activity.RESULT_OK; a cancelled or failed pick changes nothing and shows no
        // loading.
        if (-1 == resultCode) {
            showLoading();
            // The picked photo is uploaded first (UserInfoUpdateTask), then its path on the image
            // host is sent as the avatar.
            UserManager.getInstance().requestUpdateUserInfo(getContext(), "avatar", PhotoUtil.encodePhoto(path), new ApiClient.ActionCallback<BaseResponse2>() {
                @Override
                public final void actionFinished(AbstractRequest abstractRequest, Response response, BaseResponse2 baseResponse2) {
                    ProfileSettingActivity.this.goBack();
                    if (BaseResponse2.isSuccess(baseResponse2)) {
                        ProfileSettingActivity.refreshProfile(ProfileSettingActivity.this);
                    } else {
                        ViewUtils.showErrorToast(ProfileSettingActivity.this.getContext(), baseResponse2);
                    }
                }
            });
        }
    }

    @BindClick(2131296747)
    public final void onPrivacyProtocolButtonClicked(View view) {

        Intrinsics.checkParameterIsNotNull(view, "view");
        // Opens the privacy agreement page in the in-app web view.
        Navigator.openWebView(getUiCallback(), "http://www.fitapp.example/agreement/yoga_secret.html");
    }

    @Override
    protected void reloadUi(ModelNotifier modelNotifier) {

        UserManager contextManager = UserManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(contextManager, "ContextManager.getInstance()");
        // The same user object feeds every view below, and each view is null-checked separately,
        // so one missing view does not stop the others from being filled.
        UserProfile user = contextManager.getCurrentUserOrFake();
        if (this.userAvatar != null) {
            Intrinsics.checkExpressionValueIsNotNull(user, "user");
            this.userAvatar.setImageMediumRound(user.getAvatar());
        }
        if (this.userName != null) {
            Intrinsics.checkExpressionValueIsNotNull(user, "user");
            this.userName.setText(user.getUsername());
        }
        if (this.userNameFirstLetter != null) {
            Intrinsics.checkExpressionValueIsNotNull(user, "user");
            // The first letter comes from the pinyin of the nickname, for example a Chinese name
            // gives its first Latin letter; an empty pinyin result leaves the text empty.
            String pinyin = PinyinUtil.toPinyin(user.getUsername());
            this.userNameFirstLetter.setText(pinyin.length() > 0 ? String.valueOf(pinyin.charAt(0)) : "");
        }
        if (this.userNameFirstLetter != null) {
            Intrinsics.checkExpressionValueIsNotNull(user, "user");
            // The letter badge stands in for the avatar: a non-empty avatar string hides it
            // (GONE), while a null or empty one shows it. For example, a user whose avatar is ""
            // sees the first letter.
            this.userNameFirstLetter.setVisibility(user.getAvatar() != null && user.getAvatar().length() > 0 ? View.GONE : View.VISIBLE);
        }
        if (this.registTime != null) {
            Intrinsics.checkExpressionValueIsNotNull(user, "user");
            // A create time of 0 or less clears the text; any positive millisecond value is
            // formatted with the pattern yyyy-MM-dd.
            this.registTime.setText(user.getCreateTime() > 0L ? DateTimeUtils.formatDateMillis("yyyy-MM-dd", user.getCreateTime()) : null);
        }
        if (this.userId != null) {
            Intrinsics.checkExpressionValueIsNotNull(user, "user");
            // The displayed number is AppUtil.mixId applied to the id, not the raw id.
            this.userId.setText(String.valueOf(AppUtil.mixId(user.getId())));
        }
        if (this.gender != null) {
            Intrinsics.checkExpressionValueIsNotNull(user, "user");
            // Each gender code maps to its label; any other code clears the text.
            this.gender.setText(UserProfile.GENDER_MALE == user.getGender() ? "男" : UserProfile.GENDER_FEMALE == user.getGender() ? "女" : null);
        }
    }

    /**
     * The setters replace the bound views; setting one to null makes reloadUi skip it.
     */
    public final void setGender(TextView gender) {
        this.gender = gender;
    }

    public final void setRegistTime(TextView registTime) {
        this.registTime = registTime;
    }

    public final void setUserAvatar(LazyLoadingImageView userAvatar) {
        this.userAvatar = userAvatar;
    }

    public final void setUserId(TextView userId) {
        this.userId = userId;
    }

    public final void setUserName(TextView userName) {
        this.userName = userName;
    }

    public final void setUserNameFirstLetter(TextView userNameFirstLetter) {
        this.userNameFirstLetter = userNameFirstLetter;
    }
}
