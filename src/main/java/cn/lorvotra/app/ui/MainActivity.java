/*
 * Runs the main screen. onCreate lays out a bottom radio group and a CarouselFragment, then starts
 * two background tasks: one records whether the service provider yields a service, and the other
 * checks the local account against a cached customer. The radio group and the carousel keep each
 * other in step. Each side raises a flag (isRadioGroupChecked or isPageSwiped) around its own
 * update, so the other side's callback, if it runs during that update, does not push the change
 * back. A second back press within 2000 ms, or drawer item 2 arriving on the Otto bus, sends the
 * user to the home screen. switchFragment swaps fragments by tags kept in mMainNavFragmentTagsMap.
 */
package cn.lorvotra.app.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.lorvotra.app.BootstrapServiceProvider;
import cn.lorvotra.app.R;
import cn.lorvotra.app.authenticator.AccountUtils;
import cn.lorvotra.app.core.BootstrapService;
import cn.lorvotra.app.core.User;
import cn.lorvotra.app.events.NavItemSelectedEvent;
import cn.lorvotra.app.events.ResetMainActivityPageEvent;
import cn.lorvotra.app.util.Ln;
import cn.lorvotra.app.util.PreferenceUtils;
import cn.lorvotra.app.util.SafeAsyncTask;
import cn.lorvotra.app.util.UIUtils;
import cn.lorvotra.app.util.Utils;

import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

@SuppressWarnings("ResourceType")
public class MainActivity extends BootstrapFragmentActivity implements RadioGroup.OnCheckedChangeListener, CarouselFragment.OnCarousePageChangedListener, MainHomeFragment.OnFragmentInstantiatedListener {
    private static final String LOG_TAG = "MainActivity";
    /**
     * Set only in checkAuth's onSuccess; stays false if the check throws.
     */
    private boolean userHasAuthenticated = false;
    @Inject
    protected BootstrapServiceProvider serviceProvider;
    public static final String MAIN_NAV_CURRENT_PAGE_ID = "MAIN_NAV_CURRENT_PAGE_ID";
    private int mainNavRadioGroupCurrentCheckedItem = 0;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always exceed the interval.
     */
    private long timeForTwicePressingBackKeyToExitSystem = 0;
    private Toast toastForExit;
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private final int MAX_TWICE_PRESSING_BACK_KEY_INTERVAL = 2000;
    private RadioGroup mainNavRadioGroup;
    private NavigationDrawerFragment navigationDrawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.main_activity);
        getActionBar().hide();

        // Views exist only after setContentView, so binding has to follow it.
        ButterKnife.inject(this);

        // Both fields start from the activity title.
        title = drawerTitle = getTitle();
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        // switchFragment reads this map, so it must exist before any call to switchFragment.
        mMainNavFragmentTagsMap = new HashMap<Integer, String>();

        mainNavRadioGroup = (RadioGroup) findViewById(R.id.main_nav_radio_group);
        // The listener is live before initScreen, but onCheckedChanged ignores checks while
        // mCarouselFragment is still null.
        mainNavRadioGroup.setOnCheckedChangeListener(this);

        // Both tasks run asynchronously and only write fields when they finish, so the screen is
        // built without waiting for them.
        checkAuth();

        handlerMyAccount();
        initScreen();

    }

    private boolean hasLocalAccount;
    private User customer;

    /**
     * The task is held in handlerAccount, and a new one starts only when none is pending;
     * onFinally clears the field so a later call can run again.
     */
    private void handlerMyAccount() {
        if (handlerAccount == null) {
            handlerAccount = new SafeAsyncTask<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    hasLocalAccount = AccountUtils.hasAccount(MainActivity.this);

                    if(hasLocalAccount) {
                        /* check whether it has cached customer object */
                        String cachedCustomer = PreferenceUtils.getSynchronousPreferences(
                                MainActivity.this).getString("cached_customer", null);

                        // A non-empty cached string is decoded into the customer; a missing and an
                        // empty string are treated alike.
                        if (cachedCustomer != null && !cachedCustomer.isEmpty()) {
                            customer = (User) Utils.decodeObject(cachedCustomer);

                        } else {
                            // Without a cached customer, the account counts as absent and is
                            // removed from AccountManager.
                            hasLocalAccount = false;

                            /* no cached customer: remove the local account */
                            AccountManager am = AccountManager
                                    .get(MainActivity.this);

                            // Only the first account of this type is removed; with no accounts,
                            // nothing happens.
                            final Account[] accounts = am
                                    .getAccountsByType("cn.lorvotra.app");

                            if (accounts.length > 0) {
                                AccountManagerFuture<Boolean> future = am
                                        .removeAccount(accounts[0], null, null);

                                try {
                                    // getResult waits for the removal to finish. The three checked
                                    // failures are printed and ignored, so call still returns
                                    // true.
                                    future.getResult();
                                } catch (OperationCanceledException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (AuthenticatorException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Returns true on every path that does not throw.
                    return true;
                }

                @Override
                protected void onException(Exception e) throws RuntimeException {
                    super.onException(e);
                }

                @Override
                protected void onSuccess(Boolean aBoolean) throws Exception {
                    super.onSuccess(aBoolean);

                    if(aBoolean) {

                    }

                }

                @Override
                protected void onFinally() throws RuntimeException {
                    // Runs after success or failure alike, releasing the guard in
                    // handlerMyAccount.
                    handlerAccount = null;
                }
            };

            handlerAccount.execute();
        }
    }

    /**
     * Non-null while an account task is pending.
     */
    private SafeAsyncTask<Boolean> handlerAccount;

    /**
     * Created in initScreen; until then, radio checks do not move any page.
     */
    CarouselFragment mCarouselFragment;
    /**
     * Maps a main-nav index to the fragment tag made by makeFragmentName.
     */
    Map<Integer, String> mMainNavFragmentTagsMap;

    private boolean isTablet() {

        return UIUtils.isTablet(this);
    }

    @SuppressWarnings("ResourceType")
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onConfigurationChanged(Configuration data) {
        super.onConfigurationChanged(data);

    }

    private void initScreen() {
        Ln.d("Foo");
        FragmentManager fragmentManager = getFragmentManager();

        // replace removes whatever already sits in R.id.container, so the container holds just
        // this carousel.
        mCarouselFragment = new CarouselFragment();
        fragmentManager.beginTransaction()
                .replace(R.id.container, mCarouselFragment)
                .commit();
    }

    private void checkAuth() {
        new SafeAsyncTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {

                // Authentication counts as true when the provider returns a service. An exception
                // skips onSuccess and leaves userHasAuthenticated unchanged.
                BootstrapService svc = MainActivity.this.serviceProvider.getService(MainActivity.this);
                return svc != null;
            }

            @Override
            protected void onException(final Exception e) throws RuntimeException {
                super.onException(e);
            }

            @Override
            protected void onSuccess(final Boolean hasAuthenticated) throws Exception {
                super.onSuccess(hasAuthenticated);

                MainActivity.this.userHasAuthenticated = hasAuthenticated;
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
            }
        }.execute();
    }

    /* Check whether current auth token is the latest one */
    private boolean needsGetCustomer;

    /**
     * Asks AccountUtils to invalidate and refresh the token. needsGetCustomer ends true only when
     * the token was updated and isCachedCustomerEmpty was true.
     */
    private void checkAuthToken(final String currentToken, final boolean isCachedCustomerEmpty) {
        new SafeAsyncTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return AccountUtils.invalidateAndUpdateAuthToken(MainActivity.this, currentToken);
            }

            @Override
            protected void onException(final Exception e) throws RuntimeException {
                super.onException(e);
            }

            @Override
            protected void onSuccess(final Boolean hasUpdatedAuthToken) throws Exception {
                super.onSuccess(hasUpdatedAuthToken);

                if (hasUpdatedAuthToken) {
                    Ln.d("checkAuthToken onSuccess true");
                    /* check whether current cached customer object is empty */
                    needsGetCustomer = isCachedCustomerEmpty;
                } else {
                    Ln.d("checkAuthToken onSuccess false");
                    needsGetCustomer = false;
                }
            }
        }.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Items handled here return true; anything else is left to the superclass.
        boolean result = true;

        switch (item.getItemId()) {

            case R.id.timer:
                navigateToTimer();
                break;
            // The home item is consumed with no action.
            case android.R.id.home:
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void navigateToTimer() {

        final Intent i = new Intent(this, BootstrapTimerActivity.class);
        startActivity(i);
    }

    private void navigateToSystemSettings() {
    }

    /**
     * Starts the launcher's home screen instead of finishing, so this activity is not destroyed
     * here; the task just moves to the background.
     */
    private void exitSystem() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home);
    }

    private CharSequence drawerTitle;
    private CharSequence title;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    @Subscribe
    public void onNavigationItemSelected(NavItemSelectedEvent event) {
        Ln.d("Selected: %1$s", event.getItemPosition());

        // Only positions 1 and 2 act; any other position is ignored.
        switch (event.getItemPosition()) {

            case 1:
                navigateToSystemSettings();
                break;
            case 2:
                exitSystem();
                break;
        }
    }

    @Subscribe
    public void onMainActivityPageReset(ResetMainActivityPageEvent event) {
    }

    /**
     * True while onCarousePageChanged or onFragmentInstantiated is checking a button, so
     * onCheckedChanged does not move the page back.
     */
    private boolean isPageSwiped;
    /**
     * True while onCheckedChanged is setting the carousel page, so onCarousePageChanged does not
     * re-check a button.
     */
    private boolean isRadioGroupChecked;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        /* check null */
        if (mCarouselFragment != null) {
            // Buttons map to pages 0, 1 and 2. When the check came from a swipe, the page is
            // already right and is left alone.
            switch (checkedId) {
                case R.id.shop_button:
                    if (!isPageSwiped) {
                        isRadioGroupChecked = true;
                        mCarouselFragment.setCurrentPage(0);
                    }
                    break;
                case R.id.product_button:
                    if (!isPageSwiped) {
                        isRadioGroupChecked = true;
                        mCarouselFragment.setCurrentPage(1);
                    }
                    break;
                case R.id.me_button:
                    if (!isPageSwiped) {
                        isRadioGroupChecked = true;
                        mCarouselFragment.setCurrentPage(2);
                    }
                    break;
            }
            // Cleared after the switch, so the flag is up only during setCurrentPage.
            isRadioGroupChecked = false;
        }
    }

    /**
     * Example: switchFragment(c, F, 2, 1) detaches the fragment tagged for index 1, then attaches
     * or creates "android:switcher:c:2". Because the test is previous_index > 0, index 0 is never
     * detached.
     */
    public void switchFragment(int container_id, Class<?> fragment_class, int target_index, int previous_index) {
        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragment = null;

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        //-- Detach previous Fragment if there
        if (previous_index > 0) {
            // The previous fragment is detached, not removed, so its instance stays in the
            // FragmentManager to be reattached later.
            Fragment previousFragment = fragmentManager.findFragmentByTag(mMainNavFragmentTagsMap.get(previous_index));
            if (previousFragment != null) {
                fragmentTransaction.detach(previousFragment);
                previousFragment.setMenuVisibility(false);
                previousFragment.setUserVisibleHint(false);
            }
        }

        // A fragment already known under this index's tag is reattached instead of being created
        // again.
        if ((fragment = fragmentManager.findFragmentByTag(mMainNavFragmentTagsMap.get(target_index))) != null) {
            //-- If fragment is already in FragmentManager just attach it
            fragmentTransaction.attach(fragment);
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
        } else {
            final String name = makeFragmentName(container_id, target_index);
            // The tag is stored before creation. If reflection throws, the map keeps the tag,
            // nothing is added, and the empty transaction is still committed.
            mMainNavFragmentTagsMap.put(target_index, name);

            ClassLoader classloader = MainActivity.class.getClassLoader();

            try {
                Class<?> clazz = classloader.loadClass(fragment_class.getName());

                // fragment_class must declare a public static newInstance(int); it is always
                // invoked with 0.
                Method method = clazz.getMethod("newInstance", int.class);  //-- get argument type
                fragment = (Fragment) method.invoke(null, new Integer(0)); //-- pass argument

                //-- Fragment is not in FragmentManager so add it
                fragmentTransaction.add(container_id, fragment, name);
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        fragmentTransaction.commit();
    }

    /**
     * Example: viewId 100 and id 2 give "android:switcher:100:2".
     */
    private static String makeFragmentName(int viewId, int id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean _processed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500
            // gives 1500, which is not above 2000, so the app exits. A press at 12500 instead
            // gives 2500, which shows the toast again and resets the time.
            if ((System.currentTimeMillis() - timeForTwicePressingBackKeyToExitSystem) > MAX_TWICE_PRESSING_BACK_KEY_INTERVAL) {

                toastForExit = Toast.makeText(getApplicationContext(), R.string.confirm_system_exit, Toast.LENGTH_SHORT);
                toastForExit.show();
                timeForTwicePressingBackKeyToExitSystem = System.currentTimeMillis();
            } else {
                /* Cancel previous toast */
                if (toastForExit != null) {
                    // Hides the hint toast so it does not linger over the home screen.
                    toastForExit.cancel();
                }

                exitSystem();
            }
                // Back is always consumed here, so the superclass never handles it and the
                // activity is not finished by the default back action.
                _processed = true;
        } else {
            _processed = super.onKeyDown(keyCode, event);
        }
        return _processed;
    }

    @Override
    public void onCarousePageChanged(int current_fragment_no) {

        // Pages 0, 1 and 2 map to the shop, product and me buttons; any other page number only
        // clears isPageSwiped.
        switch (current_fragment_no) {
            case 0:
                if (!isRadioGroupChecked) {
                    isPageSwiped = true;
                    // check notifies onCheckedChanged, which sees isPageSwiped raised and leaves
                    // the carousel page as it is.
                    mainNavRadioGroup.check(R.id.shop_button);
                }
                break;
            case 1:
                if (!isRadioGroupChecked) {
                    isPageSwiped = true;
                    mainNavRadioGroup.check(R.id.product_button);
                }
                break;
            case 2:
                if (!isRadioGroupChecked) {
                    isPageSwiped = true;
                    mainNavRadioGroup.check(R.id.me_button);
                }
                break;
        }
        // Cleared after the switch, so the flag is up only during the check call.
        isPageSwiped = false;
    }

    @Override
    public void onFragmentInstantiated() {
        // Called back from MainHomeFragment; it does nothing if the radio group is not yet bound.
        if (mainNavRadioGroup != null) {
            isPageSwiped = true;
            // Selects the shop button with isPageSwiped raised, so the radio listener does not
            // call setCurrentPage.
            mainNavRadioGroup.check(R.id.shop_button);
            isPageSwiped = false;
        }
    }
}
