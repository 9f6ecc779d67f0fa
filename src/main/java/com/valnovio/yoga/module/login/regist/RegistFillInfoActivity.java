/*
 * Hosts the three-step profile setup after registration by swapping name, avatar and gender
 * fragments into R.id.content. Each step's callback stores its value in userInfo under a fixed key
 * and shows the next fragment. The gender callback is the last step: it sends the whole map
 * through UserManager.requestUpdateUserInfo and opens home on success.
 */
package com.valnovio.yoga.module.login.regist;

import app.config.UserManager;
import app.fitness.core.model.response.BaseResponse2;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

import android.os.Bundle;

import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseActivityPh;
import com.valnovio.yoga.module.Navigator;

import java.util.HashMap;
import java.util.Map;

@BindLayout(R.layout.regist_fill_info)
public class RegistFillInfoActivity extends BaseActivityPh implements RegistNameFragment.NameCallback, RegistAvatarFragment.OnAvatarSelectedListener, RegistGenderFragment.OnGenderSelectedListener {

    /**
     * Created once with the activity, so returning through the back stack reuses the same fragment
     * instances.
     */
    RegistNameFragment nameFragment = new RegistNameFragment();
    RegistAvatarFragment avatarFragment = new RegistAvatarFragment();
    RegistGenderFragment genderFragment = new RegistGenderFragment();

    /**
     * Collects the fields across the steps. Going back and choosing again overwrites the same key,
     * and a skipped avatar is stored as null.
     */
    Map<String, String> userInfo = new HashMap<String, String>();

    @Override
    protected void onPostCreate() {
    }

    @Override
    protected void init(Bundle args) {
        // The name step is committed synchronously and not added to the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, nameFragment).commitNowAllowingStateLoss();
    }

    @Override
    public void onGenderSelected(int g) {
        // Stored as a string, so gender 2 becomes "2".
        userInfo.put("gender", ""+g);
        showLoading();

        // On failure the map is kept, so tapping next again resends the same data.
        UserManager.getInstance().requestUpdateUserInfo(this, userInfo, new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 result) {
                goBack();
                if (BaseResponse2.isSuccess(result)) {
                    Navigator.openHomeAndFinish(getActivity());
                } else {
                    ViewUtils.showErrorToast(getContext(), result);
                }

            }
        });
    }

    @Override
    public void onNameSaved(String name) {
        userInfo.put("username", name);

        // Adding to the back stack lets back return to the name step. The four animations cover
        // enter, exit and the reverse pair used when popping.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_rtl, R.anim.slide_out_rtl, R.anim.slide_in_ltr,
                        R.anim.slide_out_ltr)
                .replace(R.id.content, avatarFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    protected void reloadUi(ModelNotifier notifier) {

    }

    @Override
    public void onAvatarSelected(String avatar) {
        // Records the avatar and moves on to the gender step, which can also be reached back.
        userInfo.put("avatar", avatar);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_rtl, R.anim.slide_out_rtl, R.anim.slide_in_ltr,
                        R.anim.slide_out_ltr)
                .replace(R.id.content,  this.genderFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

}
