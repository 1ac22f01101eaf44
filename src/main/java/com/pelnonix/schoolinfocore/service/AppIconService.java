/*
 * Switches the launcher icon by enabling one activity alias for an organization and disabling the
 * one before it, and finds the drawable icon for an organization. The enabled alias is stored in
 * PreferencesManager so that later calls know which alias to disable; changeIcon and resetIcon
 * both work through enableAlias and disableAlias. A successful change posts a sticky
 * AppIconChangedEvent.
 */
package com.pelnonix.schoolinfocore.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelnonix.schoolinfocore.BuildConfig;
import com.pelnonix.schoolinfocore.event.AppIconChangedEvent;
import com.pelnonix.schoolinfocore.network.ApiClient;

public class AppIconService {
    private static final String CA_ALIAS = ".CaOrg";
    private static final String US_ALIAS = ".UsOrg";

    protected Context context;
    protected PreferencesManager preferencesManager;
    protected OrganizationManager organizationManager;

    public AppIconService(Context context) {
        this.context = context;
        this.preferencesManager = new PreferencesManager(context);
        this.organizationManager = new OrganizationManager(context);
    }

    /**
     * Returns true only if the package declares the default alias or an alias whose name contains
     * either org suffix. Any exception here, including lookup failure, gives false.
     */
    public boolean canChangeIcon() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

            String defaultAlias = getDefaultAliasName();
            for (ActivityInfo activityInfo : info.activities) {
                if (activityInfo.name.equals(defaultAlias)
                        || activityInfo.name.contains(US_ALIAS)
                        || activityInfo.name.contains(CA_ALIAS)) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /*
    Icon Change
     */

    public void resetIcon() {
        String defaultAliasName = getDefaultAliasName();
        String currentAlias = preferencesManager.getCurrentActivityAlias();

        // If the default alias is already current, there is nothing to swap.
        if (defaultAliasName.equals(currentAlias)) {
            return;
        }

        // The old alias is disabled only after the default is enabled, so a launcher entry stays
        // enabled if enabling fails.
        if (enableAlias(defaultAliasName)) {
            disableAlias(currentAlias);
        }
    }

    public void changeIcon(int orgId, boolean isCa) {
        if (preferencesManager.isAppIconChangesDisabled()) {
            return;
        }

        // For example, orgId 42 with isCa false gives APPLICATION_ID + ".UsOrg42".
        String intendedIconAlias = BuildConfig.APPLICATION_ID + (isCa ? CA_ALIAS : US_ALIAS) + orgId;

        String oldActivityAlias = preferencesManager.getCurrentActivityAlias();

        if (intendedIconAlias.equals(oldActivityAlias)) {
            return;
        }

        if (enableAlias(intendedIconAlias)) {
            // The event is posted before the old alias is disabled, so subscribers learn of the
            // new alias even if disabling fails.
            Bus.postSticky(new AppIconChangedEvent(intendedIconAlias));

            // When no alias has been stored yet, the default alias is the one assumed to be
            // active.
            oldActivityAlias = oldActivityAlias == null ? getDefaultAliasName() : oldActivityAlias;
            disableAlias(oldActivityAlias);

        } else {
            // If the intended alias can't be enabled, the icon falls back to the default.
            resetIcon();
        }
    }

    public Integer getCurrentAppIconResourceId() {
        int currentOrgId = organizationManager.getCurrentOrgId();

        return getAppIconResourceId(currentOrgId);
    }

    public Integer getAppIconResourceId(int orgId) {
        // Org ids of zero or below have no icon and return null.
        if (orgId > 0){
            boolean isCurrentApiCanada = ApiClient.CURRENT_BASE_URL.contains("https://www.northregion.example");
            String orgString = "ca";

            if (!isCurrentApiCanada) {
                orgString = "us";
            }

            // For example, org 42 on a base URL without the Canadian host gives "ic_us_org_42".
            // getIdentifier returns 0 rather than null when no such drawable exists.
            String iconFileName = String.format("ic_%s_org_%d", orgString, orgId);

            try {
                return context.getResources().getIdentifier(iconFileName, "drawable", context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private boolean enableAlias(String alias) {
        try {
            PackageManager pm = context.getPackageManager();
            ComponentName componentName = getComponentName(alias);
            // An alias that is already enabled returns true without updating the stored alias.
            if (pm.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                return true;
            }
            // DONT_KILL_APP keeps the running process alive while the component state changes.
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            preferencesManager.setCurrentActivityAlias(alias);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void disableAlias(String alias) {

        try {
            PackageManager pm = context.getPackageManager();
            ComponentName componentName = getComponentName(alias);
            if (pm.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                return;
            }
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ComponentName getComponentName(String alias) {
        // The package part is APPLICATION_ID rather than the context's package name.
        return new ComponentName(BuildConfig.APPLICATION_ID, alias);
    }

    private String getDefaultAliasName() {
        return BuildConfig.APPLICATION_ID + ".Default";
    }
}
