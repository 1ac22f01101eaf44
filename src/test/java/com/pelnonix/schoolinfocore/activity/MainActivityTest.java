/*
 * Checks under Robolectric that the launcher intent points at the default activity alias and that
 * this alias targets MainActivity. It also checks that the activity reaches the resumed state,
 * which fails if registering it on the bus throws.
 */
package com.pelnonix.schoolinfocore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pelnonix.schoolinfocore.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherOpensMainActivityRegisteredOnBus() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();

        Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        // The launcher component is the alias named by the application id plus the Default suffix,
        // not the activity class itself.
        assertEquals(BuildConfig.APPLICATION_ID + ".Default", launchIntent.getComponent().getClassName());
        // targetActivity resolves the alias to the activity class it starts.
        assertEquals(MainActivity.class.getName(), pm.getActivityInfo(launchIntent.getComponent(), 0).targetActivity);

        // onStart registers the activity on Bus, which throws if its index entry names a missing handler.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launchIntent).setup();
        assertTrue(controller.get().isResumed());
        // Drives the rest of the lifecycle so that the later callbacks also run without throwing.
        controller.pause().stop().destroy();
    }
}
