/*
 * Avatar step of the registration profile flow. It lets the user pick a photo and passes the
 * resulting path to the host activity. The skip, back and next buttons belong to the host's
 * layout; they are looked up and wired in init and dropped in onDestroyView. A picked photo is
 * stored in avatarUrl, and reloadUi shows it and enables next only when the path is not blank.
 */
package com.valnovio.yoga.module.login.regist;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.util.PhotoUtil;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.util.BasePickPhotoFragment;

@BindLayout(R.layout.regist_fill_info_avatar)
public class RegistAvatarFragment extends BasePickPhotoFragment {
    /**
     * Must be implemented by the host activity for next or skip to have any effect.
     */
    interface OnAvatarSelectedListener {
        public void onAvatarSelected(String avatar);
    }
    @BindView(R.id.avatar)
    LazyLoadingImageView avatar;
    View skipButton;
    View backButton;
    View nextButton;

    String avatarUrl;

    private void updateNextButton() {
        // A null avatarUrl, or one made only of spaces, keeps next disabled.
        nextButton.setEnabled(avatarUrl!=null && avatarUrl.toString().trim().length()>0);
    }


    @Override
    protected void onPreCreate() {
    }

    @Override
    protected void init(Bundle args) {
        // These views are looked up on the host activity, not in this fragment's layout, so init
        // relies on the host layout having all three ids.
        skipButton = getActivity().findViewById(R.id.menuSkip);
        backButton =getActivity().findViewById(R.id.menuBack);
        nextButton = getActivity().findViewById(R.id.nextButton);

        backButton.setVisibility(View.VISIBLE);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipClicked(v);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextButtonClicked(v);
            }
        });
        refreshUi();
    }

    @BindClick(R.id.avatar)
    public void onAvatarClicked(View v) {
        showPickDialog(0, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the host's views so they are not held after this fragment's view
        // is gone.
        skipButton = backButton = nextButton = null;
    }

    @BindClick(R.id.nextButton)
    public void onNextButtonClicked(View v) {
        FragmentActivity activity = this.getActivity();
        // If the host does not implement the listener, the click is ignored.
        if (activity instanceof OnAvatarSelectedListener) {
            ((OnAvatarSelectedListener)activity).onAvatarSelected(avatarUrl);
        }
    }

    @BindClick(R.id.menuSkip)
    public void onSkipClicked(View v) {
        // Skip passes the same avatarUrl as next, which is still null if no photo was picked.
        onNextButtonClicked(v);
    }

    @Override
    protected void onPhotoPicked(int type, int resultCode, String photoLocalPath) {
        // Converts the picked local path with PhotoUtil.userImagePath before storing it.
        avatarUrl =  PhotoUtil.userImagePath(photoLocalPath);
        refreshUi();
    }

    @Override
    protected void reloadUi(ModelNotifier notifier) {
        // Redraws the avatar and the next-button state from avatarUrl.
        avatar.setImageMediumRound(avatarUrl);
        updateNextButton();
    }


}
