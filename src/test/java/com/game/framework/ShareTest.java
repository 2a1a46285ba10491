/*
 * Robolectric tests that pass share tables to the ShareShareSDK plug-in and check the code and msg
 * of the GameSDK.OnShareResult JSON that the game receives.
 */
package com.game.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cynovex.hall.Start;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String SHARE = "title=Hall,titleUrl=https://example.com/t,site=Hall,siteUrl=https://example.com,text=Come";

    @Before
    public void launch() {
        Start.launch(null);
    }

    private static JSONObject shareResult(Hashtable<String, String> shareInfo) throws Exception {
        // Counting the messages before the share gives awaitGameMessage the index this share's
        // answer comes after, so the null share in the second test is read past the earlier
        // answer.
        int from = Start.gameMessages().size();
        ((InterfaceShare) PluginWrapper.getPlugin("ShareShareSDK")).share(shareInfo);
        return new JSONObject(Start.awaitGameMessage("GameSDK.OnShareResult", from));
    }

    @Test
    public void shareGoesToTheNamedPlatform() throws Exception {
        JSONObject result = shareResult(Start.table(SHARE + ",shareByName=Wechat"));
        assertEquals(0, result.getInt("code"));
        // The msg is the map OnekeyShare passes to onComplete: the five fields set on it plus
        // platform, which comes from shareByName, so shareByName itself is not among the shared
        // fields.
        assertEquals("{site=Hall, siteUrl=https://example.com, text=Come, title=Hall, titleUrl=https://example.com/t, platform=Wechat}",
                result.getString("msg"));
    }

    @Test
    public void incompleteOrNullShareShowsNothing() throws Exception {
        Hashtable<String, String> shareInfo = Start.table(SHARE);
        shareInfo.remove("siteUrl");
        JSONObject result = shareResult(shareInfo);
        assertEquals(1, result.getInt("code"));
        assertEquals("share param is incomplete", result.getString("msg"));

        assertEquals("share param is null", shareResult(null).getString("msg"));
        // OnekeyShare logs under this tag on every show(), so an empty log means neither bad table
        // reached the share screen.
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").isEmpty());
    }

    @Test
    public void cancelledShareGivesCode2() throws Exception {
        // The CANCEL answer is 1 in OnekeyShare, yet the game receives code 2; the answer is used
        // up by this one show().
        OnekeyShare.answerWith(OnekeyShare.CANCEL);
        assertEquals(2, shareResult(Start.table(SHARE + ",shareByName=QQ")).getInt("code"));
    }
}
