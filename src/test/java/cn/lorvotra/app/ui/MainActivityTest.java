/*
 * Checks that MainActivity's bottom radio buttons and its ViewPager stay in step in both
 * directions, and that back must be pressed twice to leave. Each change is followed by idling the
 * main looper so posted updates land before the checks.
 */
package cn.lorvotra.app.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.lorvotra.app.AppTestSupport;
import cn.lorvotra.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {
    @Test
    public void bottomButtonsAndSwipesSwitchTheTabsInStepAndBackTwiceLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RadioGroup buttons = (RadioGroup) main.findViewById(R.id.main_nav_radio_group);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_pages);
        assertEquals(R.id.shop_button, buttons.getCheckedRadioButtonId());
        // The home fragment is the first child of the fragment held in container.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.container).getChildFragmentManager()
                .getFragments().get(0) instanceof MainHomeFragment);

        main.findViewById(R.id.me_button).performClick();
        ShadowLooper.idleMainLooper();
        // The me button maps to page 2, which holds the settings fragment.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof MainSettingFragment);

        pager.setCurrentItem(1, true); // as a swipe ends
        ShadowLooper.idleMainLooper();
        // A page change from the pager must check the matching product button.
        assertEquals(R.id.product_button, buttons.getCheckedRadioButtonId());
        assertEquals(1, pager.getCurrentItem());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.confirm_system_exit), ShadowToast.getTextOfLatestToast());
        // The first back only shows the exit toast and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(main).getNextStartedActivity();
        // The second back starts a home-category Intent.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
