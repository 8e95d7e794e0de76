/*
 * Robolectric tests of the home screen: favourite cards built from stored rates, each card's popup
 * menu, the navigation drawer, back handling and the push topic subscription. Each test marks
 * favourites and saves rates before opening MainActivity. Favourites added later appear after the
 * refresh action, as the end of the first test checks. Popup items are chosen by calling the
 * menu's click listener directly. Started screens are read back as intents instead of being
 * launched.
 */
package com.telvator.fuelprices;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.telvator.fuelprices.Activity.CalcuRateActivity;
import com.telvator.fuelprices.Activity.HistoryActivity;
import com.telvator.fuelprices.Activity.MainActivity;
import com.telvator.fuelprices.Activity.SearchActivity;
import com.telvator.fuelprices.Classes.FirebaseInstanceIDService;
import com.telvator.fuelprices.SQLiteHandler.DbHandler;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final TestApp.Site site = new TestApp.Site();
    private DbHandler db;

    @Before
    public void setUp() throws Exception {
        TestApp.launch();
        db = TestApp.db();
    }

    private MainActivity openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private View card(MainActivity main, int index) {
        RecyclerView list = main.findViewById(R.id.mainRecycler);
        // Moves the main looper's clock one second ahead, so delayed posts to the main thread have
        // run before the child is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list.getChildAt(index);
    }

    private int arrow(View card, int id) {
        // Returns the resource id the arrow drawable was created from, so arrows are compared by
        // resource rather than by pixels.
        return shadowOf(((ImageView) card.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private PopupMenu cardMenu(MainActivity main, int index) {
        card(main, index).findViewById(R.id.buttonMenu).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private void choose(PopupMenu popup, int id) {
        // Calls the popup's listener directly with the item, as a tap on it would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
    }

    @Test
    public void homeShowsEachFavouriteWithItsRatesAndArrows() {
        // With no favourites the home screen shows its message view.
        assertEquals(View.VISIBLE, openHome().findViewById(R.id.message).getVisibility());

        db.updateCityFav("Mumbai", "Maharashtra", 1);
        db.updateCityFav("Chennai", "Tamil Nadu", 1);
        db.saveRates("Mumbai", "Petrol", "₹ 100.00 Per Litre", "+0.00", "15 December 2026");
        db.saveRates("Mumbai", "Diesel", "₹ 90.00 Per Litre", "+0.00", "15 December 2026");
        db.saveRates("Mumbai", "CNG", "₹ 70.00 Per Kg", "+0.00", "15 December 2026");
        db.saveRates("Mumbai", "Petrol", "₹ 101.00 Per Litre", "+1.00", "16 December 2026");
        db.saveRates("Mumbai", "Diesel", "₹ 89.50 Per Litre", "-0.50", "16 December 2026");
        db.saveRates("Mumbai", "CNG", "₹ 70.00 Per Kg", "+0.00", "16 December 2026");
        db.saveRates("Chennai", "Petrol", "₹ 102.00 Per Litre", "+0.30", "16 December 2026");
        db.saveRates("Chennai", "Diesel", "₹ 93.00 Per Litre", "-0.20", "16 December 2026");

        MainActivity main = openHome();
        // The header shows the newest stored date.
        assertEquals("16 December 2026", ((TextView) main.findViewById(R.id.smallText)).getText());
        View mumbai = card(main, 0);
        assertEquals("Mumbai", ((TextView) mumbai.findViewById(R.id.cityName)).getText());
        assertEquals("₹ 89.50 Per Litre", ((TextView) mumbai.findViewById(R.id.rateD)).getText());
        assertEquals("-0.50", ((TextView) mumbai.findViewById(R.id.changeD)).getText());
        // The arrows compare Mumbai's 16 December with the 15th. Petrol rose from 100.00 to 101.00
        // and gets the green up arrow. Diesel fell from 90.00 to 89.50 and gets the red down
        // arrow. CNG stayed at 70.00 and gets the grey arrow.
        assertEquals(R.drawable.ic_arrow_upward_green, arrow(mumbai, R.id.IVchangeP));
        assertEquals(R.drawable.ic_arrow_downward_red, arrow(mumbai, R.id.IVchangeD));
        assertEquals(R.drawable.ic_compare_arrows_grey, arrow(mumbai, R.id.IVchangeC));
        View chennai = card(main, 1);
        assertEquals(View.GONE, chennai.findViewById(R.id.CNGLayout).getVisibility());
        // Chennai shows +0.30 for petrol yet gets the grey arrow. It has no 15 December row, so
        // the arrow comes from comparison with a stored previous day, not from the change text.
        assertEquals(R.drawable.ic_compare_arrows_grey, arrow(chennai, R.id.IVchangeP));
        RecyclerView list = main.findViewById(R.id.mainRecycler);
        // Rebinding Chennai's view with Mumbai's position must show the CNG block again, so
        // binding sets the visibility both ways for recycled views.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(chennai), 0);
        assertEquals(View.VISIBLE, chennai.findViewById(R.id.CNGLayout).getVisibility());

        db.updateCityFav("Delhi", "Delhi", 1);
        // Delhi was ticked after the screen opened, and the refresh action brings it into the
        // list.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void removeAsksFirstAndYesDropsTheCity() {
        db.updateCityFav("Mumbai", "Maharashtra", 1);
        db.updateCityFav("Chennai", "Tamil Nadu", 1);
        TestApp.saveDays(db, "Mumbai", 1, true);
        TestApp.saveDays(db, "Chennai", 1, false);
        MainActivity main = openHome();
        RecyclerView list = main.findViewById(R.id.mainRecycler);

        choose(cardMenu(main, 1), R.id.remove);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and keeps both cards.
        dialog.findViewById(R.id.cancel).performClick();
        assertEquals(2, list.getAdapter().getItemCount());

        choose(cardMenu(main, 1), R.id.remove);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        // Yes removes Chennai, the card at index 1, along with its favourite mark.
        assertEquals("Mumbai", db.getSelectedCity().get(0).getCity());
    }

    @Test
    public void cardMenuOpensCalculatorHistoryAndFeedback() {
        db.updateCityFav("Mumbai", "Maharashtra", 1);
        TestApp.saveDays(db, "Mumbai", 1, true);
        MainActivity main = openHome();

        choose(cardMenu(main, 0), R.id.calculate);
        Intent calc = shadowOf(main).getNextStartedActivity();
        assertEquals(CalcuRateActivity.class.getName(), calc.getComponent().getClassName());
        // The calculator receives the card's rates; with one day saved, Mumbai's CNG is 86.50.
        assertEquals("₹ 86.50 Per Kg", calc.getStringExtra("cng_rate"));
        choose(cardMenu(main, 0), R.id.history);
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("Mumbai", history.getStringExtra("city"));
        choose(cardMenu(main, 0), R.id.feedback);
        // Feedback starts a chooser whose wrapped intent carries the mail subject.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Fuel Prices Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals(SearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Search starts SearchActivity and finishes the home screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerSharesRatesWithStoreFallbackAndContacts() {
        MainActivity main = openHome();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the app's store id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.telvator.fuelprices"));

        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_rate));
        // Rate the app first targets the market scheme.
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());
        // From here on, starting an intent that no activity resolves fails, and only a browser for
        // the store's http address is registered. The second attempt opens http, showing that
        // rating falls back to the web address when the market one has no handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.telvator.fuelprices"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_rate));
        assertEquals("http", shadowOf(main).getNextStartedActivity().getData().getScheme());
        // Resolution checks are turned back off for the rest of the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_contactus));
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Fuel Prices Contact Us.", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void backClosesTheDrawerFirstAndEveryFourthExitShowsTheAd() {
        MainActivity main = openHome();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back closes it and the home screen keeps running.
        main.onBackPressed();
        assertFalse(main.isFinishing());

        for (int exit = 2; exit <= 4; exit++) {
            final MainActivity home = openHome();
            TestApp.expectExit(new Runnable() {
                @Override
                public void run() {
                    home.onBackPressed();
                }
            });
            int count = RuntimeEnvironment.getApplication().getSharedPreferences("ad_counter", 0).getInt("count", 0);
            // The "ad_counter" count reads 2 and 3 after the next two exits and 1 after the
            // fourth, the exit on which the ad is due.
            assertEquals(exit == 4 ? 1 : exit, count);
        }
    }

    @Test
    public void homeSubscribesToPushAndTheServiceLogsTheToken() {
        openHome();
        // Opening the home screen subscribes to the FuelPricesFCM topic.
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("FuelPricesFCM"));
        Robolectric.buildService(FirebaseInstanceIDService.class).create().startCommand(0, 1);
        // Starting FirebaseInstanceIDService logs the refreshed token under the
        // MyFirebaseIIDService tag.
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseIIDService").get(0).msg.startsWith("Refreshed token: "));
    }
}
