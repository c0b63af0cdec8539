/*
 * Robolectric test of the secret-video pages. It registers durations for the two raw videos, goes
 * from the home page to the list, then opens the second video in the player. The player is checked
 * for its source and length, play and pause, seeking, auto-hiding controls and leaving by back.
 * Durations must be registered before the list is built, since the list shows them as soon as it
 * is set up.
 */
package com.valsadex.baixiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.valsadex.baixiaoer.uirelated.functionpage.secret.SecretActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.secret.SecretVideoActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.HomePageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The screen size gives views real bounds, so TestUtil.tap can hit them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SecretTest {
    @After
    public void tearDown() throws Exception {
        TestUtil.resetApp();
    }

    /** The host's media data for the two raw videos: 3 s and 5 s long. */
    private static void videoDurations() {
        // The shadow keys metadata by data source, so this URI must be built exactly as the app
        // builds it, from the package name and the raw id.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("android.resource://" + pkg + "/" + R.raw.secret_teeth)), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("android.resource://" + pkg + "/" + R.raw.secret_teeth2)), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void secretListAndPlayer() throws Exception {
        TestUtil.resetApp();
        videoDurations();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, TestUtil.startApp()).setup().get();
        home.findViewById(R.id.ll_homepage_secret).performClick();
        SecretActivity list = Robolectric.buildActivity(SecretActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Durations show as minutes and seconds: 3000 ms gives 00:03 and 5000 ms gives 00:05.
        assertEquals("00:03", text(list, R.id.secret_video_time1));
        assertEquals("00:05", text(list, R.id.secret_video_time2));
        assertEquals("Tartar removal", text(list, R.id.secret_video_name2));

        // Tapping the second video's name starts the player with that video.
        TestUtil.tap(list.findViewById(R.id.secret_video_name2));
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityController<SecretVideoActivity> playing = Robolectric.buildActivity(SecretVideoActivity.class, intent).setup();
        SecretVideoActivity player = playing.get();
        VideoView video = player.findViewById(R.id.video_player_surfaceView);
        // The source is the second raw resource; the player shows its 5 s length and is already
        // playing after setup.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.secret_teeth2));
        assertEquals("00:05", text(player, R.id.secert_video_max_time));
        assertTrue(video.isPlaying());

        // The play button toggles: the first tap pauses and the second resumes.
        TestUtil.tap(player.findViewById(R.id.secert_video_player));
        assertFalse(video.isPlaying());
        TestUtil.tap(player.findViewById(R.id.secert_video_player));
        assertTrue(video.isPlaying());

        SeekBar seekBar = player.findViewById(R.id.secert_video_seekbar);
        // The activity is the seek bar's listener, and calling start and stop tracking around
        // setProgress mimics a drag; progress 2000 ms moves the start time to 00:02.
        SeekBar.OnSeekBarChangeListener seeker = player;
        seeker.onStartTrackingTouch(seekBar);
        seekBar.setProgress(2000);
        seeker.onStopTrackingTouch(seekBar);
        assertEquals("00:02", text(player, R.id.secert_video_start_time));

        View controls = player.findViewById(R.id.video_player_ll);
        assertEquals(View.VISIBLE, controls.getVisibility());
        // After 5 s without input both the control bar and the top bar are hidden, and a tap on
        // the video brings the controls back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.video_top_ll).getVisibility());
        assertTrue(video.isShown());
        TestUtil.tap(video);
        assertEquals(View.VISIBLE, controls.getVisibility());

        // leaving with back ends the one-second position tick
        TestUtil.tap(player.findViewById(R.id.secret_video_back));
        assertTrue(player.isFinishing());
        // The activity is taken through pause, stop and destroy, then its private handler is read
        // by reflection to check that no message with what 1 is still queued.
        playing.pause().stop().destroy();
        Field handler = SecretVideoActivity.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        assertFalse(((Handler) handler.get(player)).hasMessages(1));
    }
}
