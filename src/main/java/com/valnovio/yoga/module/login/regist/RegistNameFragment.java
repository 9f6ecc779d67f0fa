/*
 * Collects a display name during registration and hands it to the hosting activity. init restores
 * any previously saved name and wires the host activity's skip, back and next controls. It keeps
 * the next button enabled only while the trimmed text is non-empty. Next and skip both trim the
 * text, store it in savedName and pass it on through NameCallback when the activity implements it.
 */
package com.valnovio.yoga.module.login.regist;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseFragmentPh;

@BindLayout(R.layout.regist_fill_info_name)
public class RegistNameFragment extends BaseFragmentPh  {

    @BindView(R.id.name)
    EditText name;

    View skipButton;
    View backButton;
    View nextButton;
    /**
     * This is kept on the fragment instance rather than on the view, so a name saved before the
     * view is torn down is written back into the field by init.
     */
    String savedName;

    private void updateNextButtonState() {
        // Whitespace-only input counts as empty: "  " trims to length 0 and leaves the next button
        // disabled.
        this.nextButton.setEnabled(name.getText().toString().trim().length()>0);
    }

    @Override
    protected void onPreCreate() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        this.name.setText(savedName);

        // These controls belong to the host activity's layout, not this fragment's, so they are
        // looked up on the activity; onDestroyView drops the references.
        this.skipButton = getHostActivity().findViewById(R.id.menuSkip);
        this.backButton = getHostActivity().findViewById(R.id.menuBack);
        this.nextButton = getHostActivity().findViewById(R.id.nextButton);

        this.backButton.setVisibility(View.GONE);

        this.skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipClicked(v);
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextButtonClicked(v);
            }
        });

        this.name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateNextButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // This runs once after savedName is restored, because text set before the watcher was
        // attached never reaches onTextChanged.
        this.updateNextButtonState();
    }

    @Override
    protected void reloadUi(ModelNotifier notifier) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.skipButton = null;
        this.backButton = null;
        this.nextButton = null;
    }

    @BindClick(R.id.nextButton)
    public void onNextButtonClicked(View view) {
        // Skip also routes here, and skip is not tied to the enabled state of next, so an empty
        // string can be saved and passed on.
        savedName = name.getText().toString().trim();
        FragmentActivity activity = this.getActivity();
        // If the activity does not implement NameCallback, the name is only kept in savedName.
        if (activity instanceof NameCallback) {
            ((NameCallback)activity).onNameSaved(savedName);
        }
    }

    @BindClick(R.id.menuSkip)
    public void onSkipClicked(View view) {
        this.onNextButtonClicked(view);
    }

    interface NameCallback{
        void onNameSaved(String name);
    }

}
