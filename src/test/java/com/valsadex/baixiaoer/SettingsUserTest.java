/*
 * Robolectric tests of the settings and user pages, each starting from a home page reached through
 * the launcher. The helper next builds whichever activity the previous page last started, so a
 * test walks page by page as taps start them. One test goes through the settings popup to a
 * wallpaper choice; the other goes through the user page to version, privacy link, log switch and
 * language. Wallpaper and language changes reach other pages by local broadcasts, so the main
 * looper is idled before they are checked.
 */
package com.valsadex.baixiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsadex.baixiaoer.uirelated.functionpage.setting.SettingHomepageActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.user.UserActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.HomePageActivity;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogManagerWD;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsUserTest {
    private HomePageActivity home;

    @Before
    public void setUp() throws Exception {
        TestUtil.resetApp();
        home = Robolectric.buildActivity(HomePageActivity.class, TestUtil.startApp()).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestUtil.resetApp();
    }

    /**
     * getNextStartedActivity takes the intent off the page's queue, so each call builds the next
     * page once; an unknown class name fails the test.
     */
    private static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<T> page = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(page, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void wallpaperStyle3Number4() {
        home.findViewById(R.id.homepage_username).performClick();
        // The settings popup is private, read by reflection to click its settings entry.
        PopupWindow popup = ReflectionHelpers.getField(home, "mSettingPw");
        popup.getContentView().findViewById(R.id.homepage_pw_setting_rl).performClick();
        SettingHomepageActivity settings = next(home);
        settings.findViewById(R.id.setting_wallpaper_rl).performClick();
        Activity styles = next(settings);
        styles.findViewById(R.id.wallpaper_style3).performClick();
        Activity style3 = next(styles);
        RecyclerView list = style3.findViewById(R.id.wallpaper_style_show_rv);
        TestUtil.layout(list);
        // Style 3 lists nine wallpapers; adapter position 3, the fourth row, is the one saved as
        // 3-4.
        assertEquals(9, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Activity detail = next(style3);
        detail.findViewById(R.id.detail_confirm).performClick();
        // Idling delivers the change to the home page and the settings page before either is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("3-4", new SpUtils(home).getString("LOCAL_WALLPAPER_TAG", ""));
        // the settings page that was open comes back, and the pages above it close
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(SettingHomepageActivity.class.getName(), back.getComponent().getClassName());
        // Both flags must be set, and no others, for the exact equality to hold.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        assertTrue(TestUtil.shows(home.findViewById(R.id.home_bg).getBackground(), R.drawable.ic_wallpaper_style3_4));
        // The settings page shows the transverse image of the same wallpaper.
        assertTrue(TestUtil.shows(((ImageView) settings.findViewById(R.id.current_wallpaper_img)).getDrawable(), R.drawable.ic_wallpaper_transverse_style3_4));
    }

    @Test
    public void userScreenVersionPrivacyLogAndLanguage() {
        home.findViewById(R.id.ll_user_teeth).performClick();
        UserActivity user = next(home);
        assertEquals("1.0", ((TextView) user.findViewById(R.id.user_app_version_value)).getText().toString());

        user.findViewById(R.id.user_privace_rl).performClick();
        Intent privacy = shadowOf(user).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The privacy page opens through ACTION_VIEW on the English page.
        assertTrue(privacy.getDataString().endsWith("privacy_en.html"));

        // Ten taps on the version row set LOG_SWITCH to 0x0FFFFFF, and ten more set it back to 0.
        for (int i = 0; i < 10; i++) user.findViewById(R.id.user_app_version_rl).performClick();
        assertEquals(0x0FFFFFF, LogManagerWD.LOG_SWITCH);
        for (int i = 0; i < 10; i++) user.findViewById(R.id.user_app_version_rl).performClick();
        assertEquals(0, LogManagerWD.LOG_SWITCH);

        // A one-element array lets the anonymous receiver record that the broadcast came.
        boolean[] notified = new boolean[1];
        LocalBroadcastManager.getInstance(user).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notified[0] = true;
            }
        }, new IntentFilter("LANGUAGE_CHANGE_NOTIFY"));
        user.findViewById(R.id.user_language_rl).performClick();
        Activity language = next(user);
        ListView languages = language.findViewById(R.id.setting_listview);
        // The list is laid out so its first row exists as a child to click.
        TestUtil.layout(languages);
        languages.performItemClick(languages.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 selects schinese, and the change is announced with LANGUAGE_CHANGE_NOTIFY once the
        // looper is idled.
        assertEquals("schinese", Strings.getLanguage());
        assertTrue(notified[0]);
    }
}
