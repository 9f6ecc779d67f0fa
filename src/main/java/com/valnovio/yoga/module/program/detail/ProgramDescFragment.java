/*
 * Embeds a child WebViewFragment in the descContent container to show the page given as the
 * "KEY_S_URL" argument. The close button is forwarded to the host activity when it implements
 * DescListener.
 */
package com.valnovio.yoga.module.program.detail;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.util.BundleBuilder;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseFragmentPh;
import com.valnovio.yoga.module.webview.WebViewFragment;

@BindLayout(R.layout.program_desc)
public class ProgramDescFragment extends BaseFragmentPh {
    public interface DescListener {
        public void onDescCloseClicked(View view);
    }

    /**
     * Stores the url in the arguments, and init reads it back from there under "KEY_S_URL".
     */
    public static final ProgramDescFragment newInstance(String url) {
        ProgramDescFragment f = new ProgramDescFragment();
        Bundle bundle = BundleBuilder.create().putString("KEY_S_URL", url).build();
        f.setArguments(bundle);
        return f;
    }

    WebViewFragment webFragment;

    @Override
    protected void reloadUi(ModelNotifier modelNotifier) {
    }

    @Override
    protected void init(Bundle bundle) {
        // Reuses the child fragment this instance already made, so a repeated init does not create
        // a second one.
        if (webFragment == null) {
            webFragment = WebViewFragment.newInstance(bundle.getString("KEY_S_URL"), false);
        }
        // Replaces only when the container does not already hold this exact instance, which avoids
        // a redundant transaction. commitAllowingStateLoss lets the commit run even after state
        // has been saved.
        if (getChildFragmentManager().findFragmentById(R.id.descContent) != webFragment) {
            getChildFragmentManager().beginTransaction().replace(R.id.descContent, webFragment).commitAllowingStateLoss();
        }
    }

    @BindClick(R.id.closeBtn)
    public void onCloseClicked(View view) {
        FragmentActivity activity = getActivity();
        if (activity instanceof DescListener) {
            ((DescListener) activity).onDescCloseClicked(view);
        }
    }

}
