/*
 * Checks that opening the customer-service chat carries the user's details and the consult source
 * through to the chat screen. It calls openService with a user built from a real name and a VIP
 * flag, plus a source with page text and a group id. It then takes the intent that call started,
 * brings up ServiceActivity from it, and reads the title, user and source text views.
 */
package com.talrizo.customservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.ServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomServiceManagerTest {

    @Test
    public void openServiceShowsTheUserAndWhereTheChatWasOpenedFrom() {
        Application app = RuntimeEnvironment.getApplication();
        CustomServiceManager.getInstance().init(app);
        ConsultSourceInfo source = new ConsultSourceInfo();
        source.url = "fitapp.example";
        source.title = "咨询客服";
        source.customData = "来自课程预览页面";
        source.groupId = 249703;

        CustomServiceManager.getInstance().openService(app, null, 77L,
                new UserInfoBuilder().addRealName("林小雅").addVip(true), source);

        // The intent is taken from the application's record of started activities and replayed
        // into a real ServiceActivity, since Robolectric does not bring started activities up by
        // itself.
        Intent started = shadowOf(app).getNextStartedActivity();
        ServiceActivity screen = Robolectric.buildActivity(ServiceActivity.class, started).setup().get();
        assertEquals("联系客服", ((TextView) screen.findViewById(R.id.ysf_service_title)).getText().toString());
        String user = ((TextView) screen.findViewById(R.id.ysf_service_user)).getText().toString();
        // The message is the whole displayed text, so a failure shows what the screen actually
        // held.
        assertTrue(user, user.contains("real_name: 林小雅") && user.contains("是否会员: 会员"));
        String from = ((TextView) screen.findViewById(R.id.ysf_service_source)).getText().toString();
        assertTrue(from, from.contains("来自课程预览页面") && from.contains("groupId=249703"));
    }
}
