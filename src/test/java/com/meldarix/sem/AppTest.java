package com.meldarix.sem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.startup.InitializationProvider;

import approvalserver.ApprovalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The host's part: the stand-in server on a free port, WorkManager's start-up provider (which a
 * device creates from the manifest), and the app started at Login as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** WorkManager's instance lives as long as the sandbox, so it is set up once. */
    private static boolean workManagerStarted;
    protected ApprovalServer server;
    protected String address;

    @Before
    public void startHost() throws Exception {
        server = new ApprovalServer(Paths.get("stubs/server/data.json"));
        address = "127.0.0.1:" + server.start(0);
        if (!workManagerStarted) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.meldarix.sem.androidx-startup");
            workManagerStarted = true;
        }
        // FileProvider keeps its roots for the process, but each test here gets new directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition gives a value other than null or false. */
    protected static <T> T await(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static ListView loaded(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        await(() -> list.getAdapter() != null);
        return list;
    }

    /** The text of a row of a list that a SimpleAdapter fills. */
    protected static String row(ListView list, int position) {
        return list.getAdapter().getItem(position).toString();
    }

    /** Starts the activity that the given one started, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = await(() -> shadowOf(from).getNextStartedActivity());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts a new Login and submits the stand-in's address with the given name and password. */
    protected Login submitSignIn(String name, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.etSip, address);
        type(login, R.id.etXm, name);
        type(login, R.id.etMm, password);
        login.findViewById(R.id.btLogin).performClick();
        return login;
    }

    /** Signs in at a new Login and returns Home with its list loaded. */
    protected Home signIn(String name, String password) {
        Home home = next(submitSignIn(name, password), Home.class);
        loaded(home, R.id.listView);
        return home;
    }
}
