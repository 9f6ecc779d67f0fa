/*
 * Last registration profile step. The user taps male or female, and the choice goes to the host
 * activity through OnGenderSelectedListener. Taps only set gender and call refreshUi; reloadUi
 * then sets both views' selected state from gender and enables next only while one is selected. As
 * in the avatar step, the skip, back and next buttons are the host's views, wired in init and
 * released in onDestroyView.
 */
package com.valnovio.yoga.module.login.regist;

import app.fitness.model.UserProfile;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseFragmentPh;

@BindLayout(R.layout.regist_fill_info_gender)
public class RegistGenderFragment extends BaseFragmentPh {

    interface OnGenderSelectedListener {
        public void onGenderSelected(int gender);
    }

    @BindView(R.id.male)
    View male;
    @BindView(R.id.female)
    View female;

    View skipButton;
    View backButton;
    View nextButton;

    // 1 = male, 2 = female, anything else = not chosen
    int gender;

    private void updateNextButton() {
        // Reads the views' selected state rather than gender, so it is accurate only after
        // reloadUi has synced them.
        nextButton.setEnabled(male.isSelected() || female.isSelected());
    }


    @Override
    protected void onPreCreate() {
    }

    @Override
    protected void init(Bundle args) {
        // These are looked up on the host activity, so its layout must contain all three ids.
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
        updateNextButton();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the host's views once this fragment's view is destroyed.
        skipButton = backButton = nextButton = null;
    }

    @BindClick(R.id.female)
    public void onFemaleClicked(View v) {
        gender = UserProfile.GENDER_FEMALE;
        refreshUi();
    }

    @BindClick(R.id.male)
    public void onMaleClicked(View v) {
        gender = UserProfile.GENDER_MALE;
        refreshUi();
    }

    @BindClick(R.id.nextButton)
    public void onNextButtonClicked(View v) {
        FragmentActivity activity = this.getActivity();
        // If the host does not implement the listener, the click is ignored.
        if (activity instanceof OnGenderSelectedListener) {
            ((OnGenderSelectedListener)activity).onGenderSelected(gender);
        }
    }

    @BindClick(R.id.menuSkip)
    public void onSkipClicked(View v) {
        // Skip sends the current gender, which is still 0 if neither option was tapped.
        onNextButtonClicked(v);
    }

    @Override
    protected void reloadUi(ModelNotifier notifier) {
        // The last branch covers an unset value and clears both selections.
        if (gender==UserProfile.GENDER_MALE) {
            male.setSelected(true);
            female.setSelected(false);
        } else if (gender==UserProfile.GENDER_FEMALE) {
            male.setSelected(false);
            female.setSelected(true);
        } else {
            male.setSelected(false);
            female.setSelected(false);
        }
        updateNextButton();
    }
}
