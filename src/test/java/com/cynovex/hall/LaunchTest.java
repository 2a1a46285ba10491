/*
 * Checks what the launcher activity sends to the hall: a WakeupResponse with the link on a VIEW
 * launch or a new intent, nothing on a plain launch, and Chinese resources after create.
 * hallMessages keeps only the game messages addressed to CynovexHall objects.
 */
package com.cynovex.hall;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The link replaces %s, and each message must match this whole line exactly, field order
     * included.
     */
    private static final String WAKEUP = "CynovexHall.FromHall {\"protocol\":\"WakeupResponse\",\"data\":{\"uri\":\"%s\"}}";

    static List<String> hallMessages() {
        return Start.gameMessages().stream().filter(m -> m.startsWith("CynovexHall.")).collect(Collectors.toList());
    }

    @Test
    public void launchWithLinkSendsItToTheGame() {
        Start.launch("cynovexhall://room/12");
        assertEquals(List.of(String.format(WAKEUP, "cynovexhall://room/12")), hallMessages());

        Start.launch(null);
        // Messages stay across launches within one test, so a count of 1 means the plain launch
        // added none.
        assertEquals(1, hallMessages().size());
    }

    @Test
    public void newLinkWhileRunningSendsTheNewLink() {
        ActivityController<?> controller = Start.launch("cynovexhall://room/12");
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("cynovexhall://room/34")));

        List<String> messages = hallMessages();
        assertEquals(2, messages.size());
        assertEquals(String.format(WAKEUP, "cynovexhall://room/34"), messages.get(1));
    }

    @Test
    public void resourcesAreChineseAfterCreate() {
        Activity activity = Start.launch(null).get();

        assertEquals("zh", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The system resources are switched as well, not only the activity's.
        assertEquals("zh", Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage());
    }
}
