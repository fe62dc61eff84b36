package com.meldarix.sem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.meldarix.sem.Utils.HttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;

public class HomeMenuTest extends AppTest {

    @Test
    public void aNewerVersionIsOfferedAndItsPackageSavedAndInstalled() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(Login.SETTINGS, Context.MODE_PRIVATE).edit().putString(Login.SIP, address).commit();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        AlertDialog offer = await(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals(24, HJBL.versionCode);
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent install = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File saved = new File(install.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Sem.apk"), saved);
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aboutOffersTheAliasOnlyForTheNamedServersAndSwitchesTheLauncherEntry() {
        Home home = signIn("张伟", "1234");
        assertEquals(1, about(home).getListView().getCount());

        HttpUtils.setSip("203.0.113.22:8096");
        PackageManager packages = home.getPackageManager();
        ComponentName login = new ComponentName(home, Login.class.getName());
        ComponentName custom = new ComponentName(home, "com.meldarix.sem.Custom");
        AlertDialog dialog = about(home);
        assertEquals(2, dialog.getListView().getCount());
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packages.getComponentEnabledSetting(login));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getComponentEnabledSetting(custom));

        dialog = about(home);
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        dialog.getListView().performItemClick(null, 0, 0);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getComponentEnabledSetting(login));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packages.getComponentEnabledSetting(custom));
    }

    private static AlertDialog about(Home home) {
        shadowOf(home).clickMenuItem(R.id.miAbout);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void refreshReloadsAndTheWorkerPostsTheNotification() {
        Home home = signIn("张伟", "1234");
        ListView list = home.findViewById(R.id.listView);
        Object before = list.getAdapter();
        // The device's part: a validated network, which the worker's CONNECTED constraint waits for.
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        shadowOf(home).clickMenuItem(R.id.miRefresh);
        await(() -> list.getAdapter() != before);

        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = await(() -> shadowOf(notifications).getAllNotifications().isEmpty()
                ? null : shadowOf(notifications).getAllNotifications().get(0));
        assertEquals(R.drawable.ic_sem, posted.getSmallIcon().getResId());
    }
}
