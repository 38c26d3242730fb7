/*
 * Launches the splash screen three times in one test, sharing the application's queue of started
 * intents. The first launch must start the router-config and key services, store the country list
 * under allCountry, and open the guide at exactly one second. The second launch opens the main
 * screen instead, and the third is destroyed inside that second and must open nothing and clear
 * DeviceInfo's handler field.
 */
package cn.lorvotra.app.ui;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.lorvotra.app.AppTestSupport;
import cn.lorvotra.app.MyOrder.JavaBean.Allcount_data;
import cn.lorvotra.app.core.GetKeyAndTS_service;
import cn.lorvotra.app.device.DeviceInfo;
import cn.lorvotra.app.device.RouterConfigService;
import cn.lorvotra.app.util.PreferenceUtils;
import cn.lorvotra.app.util.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest extends AppTestSupport {
    @Test
    public void splashStoresCountriesAndOpensGuideFirstThenMain() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);

        Robolectric.buildActivity(LoadingActivity.class).setup();
        List<String> services = new ArrayList<String>();
        // Drains every queued service Intent, so their order does not matter.
        for (Intent service; (service = shadowApp.getNextStartedService()) != null; ) {
            services.add(service.getComponent().getClassName());
        }
        assertTrue(services.contains(RouterConfigService.class.getName()));
        assertTrue(services.contains(GetKeyAndTS_service.class.getName()));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An empty string means the list has not been stored yet.
                return !PreferenceUtils.getSynchronousPreferences(app).getString("allCountry", "").isEmpty();
            }
        });
        Allcount_data countries = (Allcount_data) Utils.decodeObject(
                PreferenceUtils.getSynchronousPreferences(app).getString("allCountry", ""));
        // The stored list decodes to 14 entries, checked in order by its first country.
        assertEquals(14, countries.con.size());
        assertEquals("日本", countries.con.get(0).country);

        // the splash stays for one second, then the guide opens on the first run only
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        // At 900 ms nothing has opened; 100 ms more reaches the one-second mark.
        assertNull(shadowApp.getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(GuideActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());

        // Preferences written by the first launch remain in this test, and this launch must open
        // the main screen.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowApp.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The second launch starts exactly one activity.
        assertTrue(shadowApp.getNextStartedActivity() == null);

        // back within the first second: nothing opens and DeviceInfo lets the screen go
        ActivityController<LoadingActivity> left = Robolectric.buildActivity(LoadingActivity.class).setup();
        // While the screen lives, the DeviceInfo singleton holds a value in the field read here by
        // reflection.
        assertNotNull(ReflectionHelpers.getField(DeviceInfo.getInstance(), "mHandle"));
        left.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowApp.getNextStartedActivity());
        // Destroying the screen within the second clears that field.
        assertNull(ReflectionHelpers.getField(DeviceInfo.getInstance(), "mHandle"));
    }
}
