package cn.lorvotra.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.lorvotra.app.ui.GuideActivity;
import cn.lorvotra.app.ui.LoadingActivity;
import cn.lorvotra.app.ui.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test; run it with mvn test -Dtest=AppStart): starts the stand-in
 * server and router, then the app as Android does (its Application, then the launcher screen),
 * runs the router service it starts and joins the phone's Wi-Fi to the router, lets the splash
 * run out, goes through the guide on a first run, prints the screen reached with the texts it
 * shows (again once the home tab shows the router) and writes its picture to
 * target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        report(splash);
        // Android runs the RouterConfigService that the splash started; the user has switched the
        // router on, and the phone joins its Wi-Fi
        createRouterService();
        setWifi(true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity shown = next();
        if (shown instanceof GuideActivity) {
            // a first run: the guide's pages, then its enter button on the last one
            report(shown);
            ViewPager pager = (ViewPager) shown.findViewById(R.id.guide_pager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            ShadowLooper.idleMainLooper();
            clickEnter(pager);
            shown = next();
        }
        report(shown);
        if (shown instanceof MainActivity) {
            // the home tab shows the router's status with the next poll, then its online time
            final View onlineTime = shown.findViewById(R.id.linear_time);
            waitWhileTimePasses(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return onlineTime.getVisibility() == View.VISIBLE;
                }
            });
            report(shown);
        }
        screenshot(shown, new File("target/screenshots/start.png"));
    }

    private static Activity next() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shown;
    }

    private static void clickEnter(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View enter = pager.getChildAt(i).findViewById(R.id.btn_guide_enter);
            if (enter != null && enter.getVisibility() == View.VISIBLE) {
                enter.performClick();
            }
        }
    }

    private static void report(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getName() + "\nTexts:" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("Screenshot: " + file.getPath());
    }
}
