/*
 * Hosts the three bottom tabs of the main screen and swaps the matching fragment into the content
 * area. init binds the tab clicks, selects the tab from the launch bundle, subscribes to message
 * notifications, records the launch time and dispatches any pending push; onNewIntent can switch
 * tabs later. The badge on the last tab refreshes on start and whenever a message is marked new or
 * read.
 */
package com.valnovio.yoga.module.home;

import app.config.UserManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.NotificationCenter;
import com.talrizo.lib.push.PushDispatcher;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseActivityPh;
import com.valnovio.yoga.module.Navigator;
import com.valnovio.yoga.module.PushMessageHandler;
import app.concurrent.MainThreadUtil;
import app.message.MessageManager;

@BindLayout(R.layout.main)
public class HomeActivity extends BaseActivityPh implements NotificationCenter.NotificationListener {
    /**
     * Time of the previous back press in milliseconds; it starts at 0, so the first press always
     * falls outside the window.
     */
    long lastBackPressTime;
    /**
     * One fragment instance per tab, reused on every switch; the index matches the order of the
     * tab views in selectTab.
     */
    Fragment[] fragments = new Fragment[]{new TrainMainFragment(), new ProgramMainFragment(), new MyMainFragment()};

    @Override
    protected void reloadUi(ModelNotifier notifier) {
    }

    private void selectTab(int index) {
        // Tab 2 needs a logged-in user; otherwise the login screen opens and the current selection
        // and fragment stay as they are.
        if (index == 2 && !UserManager.getInstance().isLoggedIn()) {
            Navigator.openLogin(this);
            return;
        }

        View[] tabs = {findViewById(R.id.train), findViewById(R.id.program), findViewById(R.id.my)};

        for(int i=0; i<3; i++) {
            boolean selected = i == index;
            tabs[i].setSelected(selected);
            if (selected) {
                // commitAllowingStateLoss lets the switch run even after state was saved, at the
                // cost that the change may be lost if the activity is restored.
                getSupportFragmentManager().beginTransaction().replace(R.id.content, fragments[i]).commitAllowingStateLoss();
            }
        }
    }

    private void bindTabClicks() {
        View[] tabs = {findViewById(R.id.train), findViewById(R.id.program), findViewById(R.id.my)};
        for(int i=0; i<3; i++) {
            // Copies the loop counter into a final local so each listener captures its own index.
            final int uniIndex = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(uniIndex);
                }
            });
        }
    }

    private void updateBadge() {
        badgeMy.setVisibility(MessageManager.getInstance().getNewCount()>0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void init(Bundle b) {
        bindTabClicks();

        // Falls back to tab 0 when the bundle has no index.
        selectTab(b.getInt("KEY_I_TAB_INDEX", 0));

        NotificationCenter.getInstance().addObserver(this, "NOTIFICATION_MESSAGE_NEW");
        NotificationCenter.getInstance().addObserver(this, "NOTIFICATION_MESSAGE_READ");

        PushDispatcher.getInstance().saveLaunchTime(getApplicationContext(), System.currentTimeMillis());

        PushMessageHandler.dispatchPendingPush(this);

    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        long delta = Math.abs(now - lastBackPressTime);
        lastBackPressTime = now;

        // Exits only on a second press within 3 seconds: presses at 10000 ms and 12000 ms give a
        // delta of 2000 and call super, while a gap of 4000 ms only records the new time.
        if (delta > 3*1000)
            return;

        super.onBackPressed();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // -1 means the intent carries no tab index, which leaves the current tab untouched.
        int index = intent.getIntExtra("KEY_I_TAB_INDEX", -1);
        if (index != -1) {
            selectTab(index);
        }
    }

    @Override
    public void onNotification(String key, Object value) {
        if ("NOTIFICATION_MESSAGE_NEW".equals(key)) {
            // Badge updates are posted to the main thread because they change a view; both keys
            // lead to the same refresh.
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    updateBadge();
                }
            });
        }
        else if ("NOTIFICATION_MESSAGE_READ".equals(key)) {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    updateBadge();
                }
            });
        }
    }

    @BindView(R.id.badgeMy)
    View badgeMy;
    @Override
    protected void onStart() {
        super.onStart();
        updateBadge();
    }
}
