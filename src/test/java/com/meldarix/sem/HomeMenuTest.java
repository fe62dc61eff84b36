/*
 * Drives Login and Home through the version offer, the About dialog, the refresh menu with its
 * background notification, and the alarm that BackgroudUtils sets. Each test runs against the
 * server that AppTest starts, and most sign in through the real screens. The checks read what the
 * platform records: started intents, component enabled states, posted notifications and scheduled
 * alarms.
 */
package com.meldarix.sem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.meldarix.sem.Utils.BackgroudUtils;
import com.meldarix.sem.Utils.HttpUtils;
import com.meldarix.sem.Utils.NotificationUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.UUID;

public class HomeMenuTest extends AppTest {

    @Test
    public void aNewerVersionIsOfferedAndItsPackageSavedAndInstalled() {
        // Mounted external storage is needed for the package to be written under the external
        // storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        // Saving the address before Login is created makes it query the server at once, which
        // raises the offer dialog.
        context.getSharedPreferences(Login.SETTINGS, Context.MODE_PRIVATE).edit().putString(Login.SIP, address).commit();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        AlertDialog offer = await(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals(24, HJBL.versionCode);
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Accepting the offer downloads the package. The install intent is then read from what
        // Login started.
        Intent install = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.meldarix.fileprovider/external/Sem.apk", install.getData().toString());
        // The read grant must be set on the intent, or the installer could not open the content
        // URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Sem.apk").length() > 0);
    }

    @Test
    public void aboutOffersTheAliasOnlyForTheNamedServersAndSwitchesTheLauncherEntry() {
        Home home = signIn("张伟", "1234");
        // With the address of the server AppTest starts, About offers a single entry.
        assertEquals(1, about(home).getListView().getCount());

        // Switching HttpUtils to this address makes About offer a second, alias entry.
        HttpUtils.setSip("203.0.113.22:8096");
        PackageManager packages = home.getPackageManager();
        ComponentName login = new ComponentName(home, Login.class.getName());
        ComponentName custom = new ComponentName(home, "com.meldarix.sem.Custom");
        AlertDialog dialog = about(home);
        assertEquals(2, dialog.getListView().getCount());
        // Position 0 is checked while the Login component is the enabled launcher entry.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        // Picking item 1 disables the Login component and enables Custom. Picking item 0 below
        // reverses both.
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packages.getComponentEnabledSetting(login));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getComponentEnabledSetting(custom));

        dialog = about(home);
        // The checked item follows the component states, so after the switch position 1 is
        // checked.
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
        // Kept so the test can tell that the refresh installed a new adapter instead of keeping
        // this one.
        Object before = list.getAdapter();
        // The device's part: a validated network, which the worker's CONNECTED constraint waits for.
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        shadowOf(home).clickMenuItem(R.id.miRefresh);
        await(() -> list.getAdapter() != before);

        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The worker posts asynchronously, so the looper is idled until a first notification
        // appears.
        Notification posted = await(() -> shadowOf(notifications).getAllNotifications().isEmpty()
                ? null : shadowOf(notifications).getAllNotifications().get(0));
        assertEquals(R.drawable.ic_sem, posted.getSmallIcon().getResId());
        // A direct Send must also post, as notification id 1, with the same small icon.
        NotificationUtils.Send(home);
        assertEquals(R.drawable.ic_sem, shadowOf(notifications).getNotification(1).getSmallIcon().getResId());
    }

    @Test
    public void theAlarmIsSetFiveMinutesFromNow() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        // The worker is built directly with empty input data and null collaborators, since only
        // AlarmTask is called on it.
        new BackgroudUtils(context, new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                null, 0, null, null, null, null, null)).AlarmTask(context);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 5 * 60 * 1000 is 300000 ms, or five minutes. The alarm is compared against
        // elapsedRealtime, so it must use the elapsed-realtime clock.
        assertEquals(SystemClock.elapsedRealtime() + 5 * 60 * 1000,
                shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
    }
}
