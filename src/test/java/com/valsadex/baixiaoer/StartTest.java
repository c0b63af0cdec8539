/*
 * Robolectric test of the launcher page on a first and a later start within one app. The first
 * start shows the user notice; agreeing to it opens the home page with the add-device view, since
 * nothing is bound. A second GuideActivity then skips the notice and opens the home page only
 * after 500 ms of main-looper time.
 */
package com.valsadex.baixiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valsadex.baixiaoer.uirelated.maininitframe.guide.GuideActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        TestUtil.resetApp();
    }

    @Test
    public void firstStartShowsNoticeThenHomePageWithAddPanel() {
        // Fresh preferences make this a first start, so the notice dialog opens during setup.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());

        notice.findViewById(R.id.user_notice_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        // With no bound devices, the add-device view shows and the device list is gone.
        TestUtil.waitFor(() -> home.findViewById(R.id.no_device_rl).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.homepage_recyclerView).getVisibility());

        // a later start goes to the home page after 500 ms, without the notice
        ShadowDialog.reset();
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // Nothing is started before the looper clock moves.
        assertNull(shadowOf(again).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(HomePageActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
