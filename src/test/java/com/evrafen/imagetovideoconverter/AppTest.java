package com.evrafen.imagetovideoconverter;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.evrafen.imagetovideoconverter.utils.SessionManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared host for the tests: the server stand-in, the app's AsyncTasks run in place, and the
 * phone's media store answering from rows that a test made.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static File dir;

    @Before
    public void host() throws Exception {
        // Started before each test, ahead of any screen's request.
        AppServer.start();
        // AsyncTask work runs inline on the calling thread, and only the result is posted to the
        // main looper. That is why idle() follows a request.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        dir = Files.createTempDirectory("media").toFile();
        // Static flags outlive a test, so each test starts from known values.
        MainActivity.isCheckrecent = true;
        SelectImage.isCheckAll = false;
    }

    /** Runs what the app posted to the main thread. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run until the condition holds, for work on the app's own threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 600 rounds of 50 ms, about 30 seconds, before the assert fails.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            // A real sleep lets other threads work, and then the looper's clock moves by the same
            // 50 ms.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills the Register screen's e-mail, phone, password and its repeat, and sends them. */
    static void register(Register register, String... fields) {
        int[] ids = { R.id.emailid, R.id.phnum, R.id.pwd, R.id.re_pwd };
        for (int i = 0; i < ids.length; i++) {
            type(register, ids[i], fields[i]);
        }
        register.findViewById(R.id.reg).performClick();
    }

    /** Registers a new account through the Register screen; the session then holds it. */
    static String signIn(String email) {
        Register register = start(Register.class);
        register(register, email, "9876543210", "secret1", "secret1");
        idle();
        // Takes the started activity off the queue, so a test's own nextStarted sees only later
        // starts.
        nextStarted();
        return new SessionManager(register).getUserDetails().get("user_id");
    }

    /** Makes a file with ffmpeg from a lavfi source, e.g. a photo or a tone. */
    static String file(String name, String source, String... options) throws Exception {
        File file = new File(dir, name);
        // -nostdin keeps ffmpeg from waiting on input, -y overwrites, and the output path goes
        // last.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-loglevel", "error", "-y", "-f", "lavfi", "-i", source));
        command.addAll(Arrays.asList(options));
        command.add(file.getPath());
        // ffmpeg must be on the PATH and must exit with 0.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
        return file.getPath();
    }

    /** Runs DownloadService as the host would, and waits until it has its answer. */
    static void convert(String title) throws InterruptedException {
        // Cleared here so that the wait ends only once the service run sets it again.
        MainActivity.isCheckrecent = false;
        Robolectric.buildService(DownloadService.class, new Intent().putExtra(DownloadService.REQUEST_STRING, title))
                .create().startCommand(0, 1);
        await(() -> MainActivity.isCheckrecent);
    }

    /** The phone's media store, answering from the rows that a test made. */
    public static class Media extends ContentProvider {
        static MatrixCursor images, audio;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any URI whose path holds "audio" gets the tracks; all others get the photos. The
            // same cursor object answers every query, so its position carries over.
            return uri.getPath().contains("audio") ? audio : images;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
