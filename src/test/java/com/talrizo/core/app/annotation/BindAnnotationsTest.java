/*
 * InputActivity declares a layout, two bound views and a click method through the annotations.
 * Robolectric then builds it through its lifecycle. The test checks that the edit field is the
 * view found by id, that init could write into the bound title, and that a click on the confirm
 * button reaches the annotated method. setUp installs an AppConfig before each test.
 */
package com.talrizo.core.app.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrizo.core.app.AppConfig;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.ModelNotifier;
import com.valnovio.yoga.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * BaseActivity inflates the @BindLayout, fills the @BindView fields and wires the @BindClick
 * methods before init runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindAnnotationsTest {

    /**
     * The layout is named by its resource name rather than by id.
     */
    @BindLayout(name = "dialog_input")
    public static class InputActivity extends BaseActivity<ModelNotifier> {
        /**
         * This annotation has no id; the test expects the field to be bound to the view whose id
         * is title, the field's own name.
         */
        @BindView
        TextView title;
        @BindView(R.id.editText)
        EditText input;
        /**
         * Records each view handed to the click method, so the test can check exactly what was
         * delivered.
         */
        final List<View> confirmed = new ArrayList<>();

        @BindClick(R.id.confirmButton)
        void onConfirmClicked(View view) {
            confirmed.add(view);
        }

        @Override
        protected void init(Bundle bundle) {
            // init dereferences title, so the views must already be bound when init runs.
            title.setText("昵称");
        }

        @Override
        protected void reloadUi(ModelNotifier model) {
        }
    }

    @Before
    public void setUp() {
        AppManager.getInstance().setConfig(new AppConfig() {
            public Context getApplicationContext() { return RuntimeEnvironment.getApplication(); }
            public String getPlatform() { return "android"; }
            public boolean isDebugMode() { return false; }
            public boolean isTestEnv() { return true; }
            public String getAppKey() { return "yoga"; }
            public String getFlavor() { return "test"; }
            public boolean userServerToAuth() { return false; }
        });
    }

    @Test
    public void bindsLayoutViewsAndClick() {
        // setup drives the activity through create, start and resume, which triggers the binding
        // and init.
        InputActivity activity = Robolectric.buildActivity(InputActivity.class).setup().get();
        assertSame(activity.findViewById(R.id.editText), activity.input);
        assertEquals("昵称", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        View confirm = activity.findViewById(R.id.confirmButton);
        confirm.performClick();
        // One click must be delivered exactly once, carrying the clicked button itself.
        assertEquals(Collections.singletonList(confirm), activity.confirmed);
    }
}
