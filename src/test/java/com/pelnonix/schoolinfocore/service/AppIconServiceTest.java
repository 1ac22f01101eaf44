/*
 * Exercises AppIconService against Robolectric's package manager and the default shared
 * preferences. Each test builds a fresh service in setUp. The tests then check which launcher
 * alias is enabled, which alias is recorded in preferences, and which drawable id is chosen for an
 * organization. The class also subscribes to the bus so it can pick up the sticky icon-change
 * event after it was posted.
 */
package com.pelnonix.schoolinfocore.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.pelnonix.schoolinfocore.BuildConfig;
import com.pelnonix.schoolinfocore.event.AppIconChangedEvent;
import com.pelnonix.schoolinfocore.network.ApiClient;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppIconServiceTest {
    /**
     * Alias names are the application id plus a suffix; the two organization-1 aliases differ only
     * by their Us or Ca prefix.
     */
    private static final String DEFAULT = BuildConfig.APPLICATION_ID + ".Default";
    private static final String US_ORG_1 = BuildConfig.APPLICATION_ID + ".UsOrg1";
    private static final String CA_ORG_1 = BuildConfig.APPLICATION_ID + ".CaOrg1";

    /**
     * Captured as each test instance is built, so tearDown can undo a region switch made by that
     * test.
     */
    private final String baseUrl = ApiClient.CURRENT_BASE_URL;
    private Context context;
    private SharedPreferences preferences;
    private AppIconService service;
    /**
     * Set only by the sticky handler below, so it stays null until this object registers on the
     * bus.
     */
    private AppIconChangedEvent stickyEvent;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        service = new AppIconService(context);
    }

    @After
    public void tearDown() {
        // The base URL is static and shared, so leaving a changed value would move later tests to
        // the other region.
        ApiClient.CURRENT_BASE_URL = baseUrl;
    }

    /**
     * Sticky, so registering after changeIcon still delivers the last posted icon-change event.
     */
    @Subscribe(sticky = true)
    public void onAppIconChanged(AppIconChangedEvent event) {
        stickyEvent = event;
    }

    /**
     * Reads the package manager's enabled setting for an alias of this package; an alias never
     * touched reports the default state.
     */
    private int state(String alias) {
        return context.getPackageManager().getComponentEnabledSetting(new ComponentName(BuildConfig.APPLICATION_ID, alias));
    }

    private String currentAlias() {
        return new PreferencesManager(context).getCurrentActivityAlias();
    }

    @Test
    public void canChangeIconForAppWithDefaultAlias() {
        assertTrue(service.canChangeIcon());
    }

    @Test
    public void changeIconSwitchesToOrganizationAlias() {
        // With the flag false, organization 1 maps to the UsOrg1 alias, which gets enabled while
        // Default is disabled.
        service.changeIcon(1, false);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(US_ORG_1));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(DEFAULT));
        assertEquals(US_ORG_1, currentAlias());
        // Registering and unregistering at once is enough, because the sticky handler runs during
        // register with the last posted event.
        Bus.register(this);
        Bus.unregister(this);
        assertEquals(US_ORG_1, stickyEvent.getActivityAlias());

        // Passing true for the same organization moves to the CaOrg1 alias and disables the
        // previous US alias.
        service.changeIcon(1, true);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(CA_ORG_1));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(US_ORG_1));
        assertEquals(CA_ORG_1, currentAlias());
    }

    @Test
    public void changeIconLeavesIconWhenDisabledOrAlreadyCurrent() {
        // commit writes synchronously, and the key matches the preferences manager's flag, so the
        // service sees it on its next read.
        preferences.edit().putBoolean("app_icon_changes_disabled", true).commit();
        service.changeIcon(1, false);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(US_ORG_1));
        // With changes disabled, the alias stays in its default state and no alias is recorded.
        assertNull(currentAlias());

        preferences.edit().putBoolean("app_icon_changes_disabled", false).commit();
        service.changeIcon(1, false);
        // The second call finds UsOrg1 already current and must leave it enabled.
        service.changeIcon(1, false);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(US_ORG_1));
    }

    @Test
    public void resetIconRestoresDefaultAlias() {
        service.changeIcon(1, false);
        // Resetting re-enables Default, disables the organization alias and records Default as
        // current.
        service.resetIcon();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(DEFAULT));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(US_ORG_1));
        assertEquals(DEFAULT, currentAlias());

        // Already on the default alias: nothing changes.
        service.resetIcon();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(DEFAULT));
    }

    @Test
    public void appIconResourceIdFollowsRegionAndOrganization() {
        // Looks up the expected drawables by name; a zero id would mean no such resource.
        int usIcon = context.getResources().getIdentifier("ic_us_org_1", "drawable", context.getPackageName());
        int caIcon = context.getResources().getIdentifier("ic_ca_org_1", "drawable", context.getPackageName());
        assertNotEquals(0, usIcon);
        assertNotEquals(usIcon, caIcon);

        // The base URL is still the default region here, so organization 1 gets the US drawable.
        assertEquals(Integer.valueOf(usIcon), service.getAppIconResourceId(1));
        preferences.edit().putInt("current_org_id", 1).commit();
        // The current-icon lookup uses the stored organization id, here 1, so it matches the
        // direct lookup.
        assertEquals(Integer.valueOf(usIcon), service.getCurrentAppIconResourceId());

        // Switching the static base URL to the north region makes the same organization resolve to
        // the Canadian drawable.
        ApiClient.CURRENT_BASE_URL = "https://www.northregion.example";
        assertEquals(Integer.valueOf(caIcon), service.getAppIconResourceId(1));
    }

    @Test
    public void appIconResourceIdWithoutDrawableOrOrganization() {
        // Organization 2 has no drawable, so the result is 0 rather than null.
        assertEquals(Integer.valueOf(0), service.getAppIconResourceId(2));
        // Organization id 0 yields null. With no id stored, the current lookup reads 0 and so also
        // returns null.
        assertNull(service.getAppIconResourceId(0));
        assertNull(service.getCurrentAppIconResourceId());
    }
}
