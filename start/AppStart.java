/*
 * Walks the app screen by screen from the launcher under Robolectric, with native graphics so
 * views draw real pixels into a bitmap. Each round opens the activity named by the last started
 * intent and shows it. On the search screen it may tick cities and press back, then it waits for
 * the next started intent. show prints the visible texts and saves a numbered PNG, and the shared
 * screen counter both names the files and stops the walk after ten screens.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.telvator.fuelprices.Activity.SearchActivity;
import com.telvator.fuelprices.R;
import com.telvator.fuelprices.Activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import ratessite.RatesSite;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric (mvn -Pstart test): the stand-in rates site comes up on
 * 127.0.0.1, SplashScreenActivity is launched, and each activity that a screen starts is opened in
 * turn, as a device would. For each screen reached, its visible texts are printed and a PNG of it
 * is saved under target/screens. With -Dcities=Mumbai,Delhi those cities are ticked on the search
 * screen before it is left, so the next launch fetches their rates and opens the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private int screen;

    @Test
    public void start() throws Exception {
        RatesSite site = new RatesSite();
        System.setProperty("fuelprices.site", site.address());
        // With no cities property the split gives a list holding one empty string, which the
        // isEmpty check below reads as no cities.
        List<String> cities = Arrays.asList(System.getProperty("cities", "").split(","));
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.telvator.fuelprices",
                SplashScreenActivity.class.getName());
        while (intent != null && screen < 10) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            show(activity);
            if (activity instanceof SearchActivity && !cities.get(0).isEmpty()) {
                tick(activity, cities);
                show(activity);
                // Back from search starts the splash again, which then sees the ticked cities.
                activity.onBackPressed();
                // Emptied so that a later search screen is not ticked a second time.
                cities = Arrays.asList("");
            }
            // The splash loads off the main thread, so it gets 600 rounds of 50 ms; other screens
            // get five, and a screen that starts nothing ends the walk.
            intent = next(activity, activity instanceof SplashScreenActivity ? 600 : 5);
        }
        site.stop();
    }

    private Intent next(Activity activity, int tries) throws InterruptedException {
        for (int i = 0; i < tries; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                // An intent with no component, such as a settings action, names no class to build,
                // so it ends the walk.
                return next.getComponent() != null ? next : null;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Types each city into the search field and ticks the first row found. */
    private void tick(Activity activity, List<String> cities) {
        for (String city : cities) {
            ((EditText) activity.findViewById(R.id.searchCity)).setText(city);
            RecyclerView list = activity.findViewById(R.id.searchRecycler);
            // Laying the list out again at its current size creates rows for the filtered adapter,
            // so the first row belongs to the typed city.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            if (list.getChildCount() > 0) {
                list.getChildAt(0).findViewById(R.id.cityCB).performClick();
            }
        }
    }

    private void show(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The first screen, for example, becomes 01-SplashScreenActivity.
        String name = String.format("%02d-%s", ++screen, activity.getClass().getSimpleName());
        System.out.println("== " + name + " ==");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (saved " + file + ")");
    }

    private void printTexts(View view) {
        // A hidden view hides its whole subtree, so the walk stops there.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
