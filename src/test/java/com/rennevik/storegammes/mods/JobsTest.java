/*
 * Drives the app's real screens under Robolectric and checks each job a user can do: the
 * launcher's four buttons, picking a category, the category and card screens, the daily steps, the
 * store, share and privacy links, and the copy of the remote "happyadd" node into the "activity"
 * preferences. Each test builds activities, taps views, runs the main looper so posted work takes
 * effect, and then reads the next started intent, the views, the preferences or the toasts. The
 * database is one in-memory tree for the whole process, cleared before each test, and no ad ever
 * loads, so tests can put settings straight into the node.
 */
package com.rennevik.storegammes.mods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** One test per job of the app, through its real activities, with the stand-ins from stubs/. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Web prefix of a store listing; tests append a package id to build the expected URL.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    private Application app;
    private SharedPreferences prefs;
    /**
     * The database instance is shared by the whole process, so setUp removes the node at 74 to
     * drop anything an earlier test wrote into it.
     */
    private final DatabaseReference node = FirebaseDatabase.getInstance().getReference().child("happyadd");

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The screens copy the node into this file: "addInterr" under the same key, "pack" under
        // "package"; "ui_ux" holds the ad flag.
        prefs = app.getSharedPreferences("activity", Context.MODE_PRIVATE);
        node.setValue(null);
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so the
     * database and ad callbacks get registered.
     */
    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Idling the main looper runs what the click posted, such as database callbacks; the result is
     * null when the click started no activity.
     */
    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets only web links resolve, so a market: link throws as on a phone with no store app. */
    private void onlyBrowserTakes(String url) {
        // With checking on, starting an intent that no activity resolves throws, so the market:
        // link fails and the app's fallback to this URL is what gets tested.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }

    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void appStart_launcherShowsTheFourButtons() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, launch);
        // isShown also needs every ancestor visible, so each button must really be on screen.
        for (int id : new int[] {R.id.startButton, R.id.partagBtn, R.id.etoilBtn, R.id.prvBtn}) {
            assertTrue(main.findViewById(id).isShown());
        }
    }

    @Test
    public void play_opensBattle1() {
        MainActivity main = start(MainActivity.class, null);
        assertEquals(Battle_1.class.getName(), click(main, R.id.startButton).getComponent().getClassName());
    }

    @Test
    public void share_offersTheStoreLinkAsPlainText() {
        Intent chooser = click(start(MainActivity.class, null), R.id.partagBtn);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Partage", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(STORE + "com.rennevik.storegammes.mods", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rate_opensTheMarketThenTheWebListingWithoutAStoreApp() {
        MainActivity main = start(MainActivity.class, null);
        // Checking is off at first, so the market: intent is recorded even though nothing could
        // handle it; after onlyBrowserTakes the same button must fall back to the web listing.
        assertView("market://details?id=com.rennevik.storegammes.mods", click(main, R.id.etoilBtn));
        onlyBrowserTakes(STORE + "com.rennevik.storegammes.mods");
        assertView(STORE + "com.rennevik.storegammes.mods", click(main, R.id.etoilBtn));
    }

    @Test
    public void privacy_opensThePolicy() {
        assertView("https://privacy.example/policy", click(start(MainActivity.class, null), R.id.prvBtn));
    }

    @Test
    public void settingsSync_copiesTheNodeOnEachStartAndChange() {
        // Each screen is started with its own values in the node, so a screen that did not copy
        // would leave the previous screen's values and fail.
        Class<?>[] screens = {MainActivity.class, Battle_2.class, Battle_3.class};
        for (Class<?> screen : screens) {
            Map<String, Object> settings = new HashMap<>();
            settings.put("addInterr", "unit-" + screen.getSimpleName());
            settings.put("pack", "com.pack." + screen.getSimpleName());
            node.setValue(settings);
            start(screen.asSubclass(Activity.class), null);
            assertEquals("unit-" + screen.getSimpleName(), prefs.getString("addInterr", null));
            assertEquals("com.pack." + screen.getSimpleName(), prefs.getString("package", null));
        }
        // Only a child changes here, yet the node's listener still fires because the changed path
        // lies under the node; idling runs the posted onDataChange.
        node.child("pack").setValue("com.changed.game");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.changed.game", prefs.getString("package", null));
    }

    @Test
    public void settingsSync_withoutTheNodeToastsAndKeepsThePreferences() {
        // commit writes synchronously, so the kept value is in place before the screen starts and
        // finds the node empty after setUp.
        prefs.edit().putString("package", "com.kept.game").commit();
        start(MainActivity.class, null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Eroor : "));
        assertEquals("com.kept.game", prefs.getString("package", null));
    }

    /** Removes the node and counts the "Eroor" toasts, one from each listener still attached. */
    private int listenersTold() {
        // The first idle flushes callbacks already queued, so only the ones caused by this removal
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowToast.reset();
        node.setValue(null);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.shownToastCount();
    }

    @Test
    public void settingsSync_listensOnlyWhileTheScreenIsStarted() {
        for (Class<?> screen : new Class<?>[] {MainActivity.class, Battle_2.class, Battle_3.class}) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
            int listening = listenersTold();
            // The counts are compared with the one taken right after setup, so listeners left by
            // other screens do not matter; a stop and restart must leave the count as it was.
            controller.pause().stop().restart().resume();
            assertEquals(listening, listenersTold());
            controller.pause().stop().destroy();
            // After destroy this screen's listener must be gone, one toast fewer.
            assertEquals(listening - 1, listenersTold());
        }
    }

    @Test
    public void pickCategory_tilesMapToCategoriesAfterOneSecond() {
        int[] tiles = {R.id.zoom1, R.id.zoom2, R.id.zoom3, R.id.zoom4, R.id.zoom5, R.id.zoom6, R.id.zoom7};
        // Category for each tile in the same order; for example zoom4 leads to category 2 and
        // zoom6 to category 1.
        int[] categories = {1, 2, 3, 2, 3, 1, 2};
        for (int i = 0; i < tiles.length; i++) {
            ActivityController<Battle_1> controller = Robolectric.buildActivity(Battle_1.class).setup();
            Battle_1 screen = controller.get();
            screen.findViewById(tiles[i]).performClick();
            assertTrue(screen.findViewById(tiles[i]).getAnimation() != null);
            // All tiles are disabled once one is tapped, so a second tap cannot start another
            // animation or launch.
            for (int tile : tiles) {
                assertFalse(screen.findViewById(tile).isEnabled());
            }
            // 999 ms start nothing and the next 1 ms starts Battle_2, so the launch comes exactly
            // one second after the tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
            assertNull(shadowOf(screen).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(Battle_2.class.getName(), next.getComponent().getClassName());
            assertEquals(categories[i], next.getIntExtra("action", 0));

            // Coming back must enable the tapped tile again, and back on this screen must not
            // finish it.
            controller.pause().stop().restart().start().resume();
            assertTrue(screen.findViewById(tiles[i]).isEnabled());
            screen.onBackPressed();
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void storeLinks_needALongEnoughPackageAndFallBackToTheWeb() {
        // "com.a.bc" has 8 characters: Battle_1's store1 starts nothing for it, while store2 opens
        // a fixed package and Battle_2's store1 accepts it.
        prefs.edit().putString("package", "com.a.bc").commit();
        Battle_1 first = start(Battle_1.class, null);
        assertNull(click(first, R.id.store1));
        assertView("market://details?id=com.example.battlegame", click(first, R.id.store2));
        Battle_2 second = start(Battle_2.class, null);
        assertView("market://details?id=com.a.bc", click(second, R.id.store1));

        // From here only web links resolve, so each store button must fall back to the web
        // listing.
        onlyBrowserTakes(STORE + "com.a.bc");
        assertView(STORE + "com.a.bc", click(second, R.id.store1));
        // With 9 characters Battle_1 accepts the package; first was created earlier, so the
        // package is read at click time, not at startup.
        prefs.edit().putString("package", "com.a.bcd").commit();
        onlyBrowserTakes(STORE + "com.a.bcd");
        assertView(STORE + "com.a.bcd", click(first, R.id.store1));
    }

    private static int resId(Drawable drawable) {
        // The resource id a drawable was loaded from, which identifies the image shown.
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void categoryScreen_showsTheImagesOfTheGivenCategory() {
        int[][] images = {
                {R.drawable.img_action, R.drawable.roi1, R.drawable.roi2, R.drawable.roi3, R.drawable.roi4},
                {R.drawable.casino, R.drawable.casino1, R.drawable.casino2, R.drawable.casino3, R.drawable.casino4},
                {R.drawable.sport, R.drawable.sport1, R.drawable.sport2, R.drawable.sport3, R.drawable.sport4}};
        int[] views = {R.id.icon, R.id.continer1, R.id.continer2, R.id.continer3, R.id.continer4};
        // Category 0 means no "action" extra and must show the first row, which Math.max picks;
        // for example category 0 reads images[0] and category 3 reads images[2].
        for (int category = 0; category <= 3; category++) {
            Intent intent = new Intent(app, Battle_2.class);
            if (category > 0) {
                intent.putExtra("action", category);
            }
            Battle_2 screen = start(Battle_2.class, intent);
            for (int v = 0; v < views.length; v++) {
                assertEquals(images[Math.max(category, 1) - 1][v], resId(screen.findViewById(views[v]).getBackground()));
            }
        }
    }

    @Test
    public void revealCard_showsItsButtonsThenItsTextOrPrice() {
        Battle_2 screen = start(Battle_2.class, new Intent(app, Battle_2.class).putExtra("action", 3));
        // Each card's buttons stay hidden until its card is tapped, and tapping card 2 must leave
        // card 1's buttons hidden.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.aa2).getVisibility());
        click(screen, R.id.continer2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.aa2).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bb2).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.aa1).getVisibility());

        // One panel shows both the text and the price, each with its own text size and left
        // padding.
        TextView panel = screen.findViewById(R.id.action2);
        click(screen, R.id.aa2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hide2).getVisibility());
        assertEquals(screen.getString(R.string.sport2), panel.getText().toString());
        assertEquals(15f, panel.getTextSize(), 0.01);
        assertEquals(2, panel.getPaddingLeft());
        click(screen, R.id.bb2);
        assertEquals(screen.getString(R.string.sport_price2), panel.getText().toString());
        assertEquals(35f, panel.getTextSize(), 0.01);
        assertEquals(50, panel.getPaddingLeft());
    }

    @Test
    public void simulation_opensBattle3() {
        Battle_2 screen = start(Battle_2.class, null);
        assertEquals(Battle_3.class.getName(), click(screen, R.id.simulation).getComponent().getClassName());
    }

    @Test
    public void adSettings_noFillStopsTheFirstRequest() {
        // true is the default, so a missing key also counts as set; starting Battle_2 makes an ad
        // request that ends in no fill, and the flag must then be false.
        assertTrue(prefs.getBoolean("ui_ux", true));
        start(Battle_2.class, null);
        assertFalse(prefs.getBoolean("ui_ux", true));
    }

    @Test
    public void dailySteps_sixImagesLeaveThenTheSeventhTapOpensBattle2() {
        Battle_3 screen = start(Battle_3.class, null);
        // Images leave from dailly6 down to dailly1: each tap animates the next one and keeps the
        // earlier ones hidden.
        int[] images = {R.id.dailly6, R.id.dailly5, R.id.dailly4, R.id.dailly3, R.id.dailly2, R.id.dailly1};
        for (int tap = 0; tap < images.length; tap++) {
            assertNull(click(screen, R.id.skip_dailly));
            assertTrue(screen.findViewById(images[tap]).getAnimation() != null);
            for (int passed = 0; passed < tap; passed++) {
                assertEquals(View.INVISIBLE, screen.findViewById(images[passed]).getVisibility());
            }
        }
        // The seventh tap opens Battle_2 with no category, and an eighth tap must start nothing
        // more.
        Intent next = click(screen, R.id.skip_dailly);
        assertEquals(Battle_2.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("action"));
        assertNull(click(screen, R.id.skip_dailly));
    }
}
