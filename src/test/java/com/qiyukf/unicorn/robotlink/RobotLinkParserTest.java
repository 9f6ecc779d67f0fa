/*
 * Builds an HtmlAttachment through JsonBinder from JSON whose html field holds two links and
 * attaches it to an IMMessage. It then checks that RobotLinkParser.extractRobotIds returns only
 * the robot id from the qiyu transRobot link.
 */
package com.qiyukf.unicorn.robotlink;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.im.report.parser.json.JsonBinder;
import app.session2.IMMessage;

import com.qiyukf.unicorn.protocol.attach.html.HtmlAttachment;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RobotLinkParserTest {

    @Test
    public void findsTheRobotIdsOfTransferLinksInAnHtmlAnswer() throws Exception {
        HtmlAttachment answer = new HtmlAttachment();
        JsonBinder.bind(answer, new JSONObject().put("html", "找不到答案？试试"
                + " <a href=\"qiyu://action.qiyukf.com?command=transRobot&robotid=42\">课程机器人</a> 或"
                + " <a href=\"https://help.example/faq?robotid=7\">帮助中心</a>"));
        IMMessage message = new IMMessage();
        message.setAttachment(answer);

        // Only "42" is expected. The robotid 7 in the ordinary https link must not be picked up.
        assertEquals(Arrays.asList("42"), RobotLinkParser.extractRobotIds(message));
    }
}
