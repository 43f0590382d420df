/*
 * Walks the video-making screens: choosing photos, trimming the choice, choosing music, naming the
 * video, the service run and the receiver's notification. media fills the Media provider that
 * AppTest defines, and clickRow clicks inside a row the adapter builds afresh, so every click goes
 * through the adapter's own listeners. The screens share state through static fields
 * (selectedimage, selectedmusic and musicfile), which is why a later screen can be started on its
 * own and still see earlier choices.
 */
package com.evrafen.imagetovideoconverter;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.database.MatrixCursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.evrafen.imagetovideoconverter.Adapter.SelectImageGridAdapter;
import com.evrafen.imagetovideoconverter.Adapter.SelectmusicListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateVideoTest extends AppTest {

    /**
     * Column order matters, because each addRow in media gives its values by position in this
     * array.
     */
    static final String[] AUDIO = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ALBUM };

    /** The media store holds the given photos and two tracks, the first a real file. */
    static void media(String... photos) throws Exception {
        // Registering under the media authority makes the app's media queries reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Media.images = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
        for (String photo : photos) {
            Media.images.addRow(new Object[] { photo });
        }
        Media.audio = new MatrixCursor(AUDIO);
        // Only this track is a real file, a one-second tone made by ffmpeg; its duration of 1000
        // matches that length in milliseconds.
        Media.audio.addRow(new Object[] { 1, "Ann", "Rain Song", file("rain.wav", "sine=d=1"), "rain.wav", "1000", "A" });
        Media.audio.addRow(new Object[] { 2, "Bob", "Sunny Day", "/sdcard/sun.mp3", "sun.mp3", "62000", "B" });
    }

    /** Clicks the view with the given id in the adapter's row at that position. */
    static void clickRow(AbsListView list, int position, int id) {
        // A null convertView makes the adapter build a new row, which then reflects the adapter's
        // current state.
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
    }

    @Test
    public void photosPickedReachTheSelectionAndOneIsRemoved() throws Exception {
        media("/sdcard/a.png", "/sdcard/b.png", "/sdcard/c.png");
        SelectImage select = start(SelectImage.class);
        // Nothing is ticked yet, so Next only shows the toast.
        select.findViewById(R.id.next).performClick();
        assertEquals("Select at least one photo", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        AbsListView grid = select.findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // Ticks the first and third photos, a.png and c.png.
        clickRow(grid, 0, R.id.grid_item_checkbox);
        clickRow(grid, 2, R.id.grid_item_checkbox);
        select.findViewById(R.id.next).performClick();
        Intent next = nextStarted();
        assertEquals(Selected_delete_Images.class.getName(), next.getComponent().getClassName());

        // Starts the screen from the intent the first screen sent, as the system would.
        Selected_delete_Images chosen = Robolectric.buildActivity(Selected_delete_Images.class, next).setup().get();
        AbsListView list = chosen.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        // Removing row 0 drops a.png from the shared list the grid filled, leaving c.png, and the
        // list's count follows.
        clickRow(list, 0, R.id.delete);
        assertEquals(Arrays.asList("/sdcard/c.png"), SelectImageGridAdapter.selectedimage);
        assertEquals(1, list.getAdapter().getCount());
        chosen.findViewById(R.id.next).performClick();
        assertEquals(SelectMusic.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theGridShowsItsChecksWithoutAskingToBeRedrawn() throws Exception {
        media("/sdcard/a.png");
        AbsListView grid = start(SelectImage.class).findViewById(R.id.gridview);
        int[] changes = { 0 };
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        clickRow(grid, 0, R.id.grid_item_checkbox);
        clickRow(grid, 0, R.id.grid_item_checkbox);
        // Ticking twice leaves the box clear in a freshly built row.
        assertFalse(((CheckBox) grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_item_checkbox)).isChecked());
        // With isCheckAll set, a new row comes out checked even though the adapter was never told
        // of a change.
        SelectImage.isCheckAll = true;
        assertTrue(((CheckBox) grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_item_checkbox)).isChecked());
        // No observer call means neither step relied on notifyDataSetChanged.
        assertEquals(0, changes[0]);
    }

    @Test
    public void musicIsListedFilteredSelectedAndHandedOn() throws Exception {
        // No photos, only the two tracks.
        media();
        SelectMusic music = start(SelectMusic.class);
        AbsListView list = music.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        ((EditText) music.findViewById(R.id.search)).setText("rain");
        assertEquals(1, adapter.getCount());
        ((EditText) music.findViewById(R.id.search)).setText("");
        // pluse selects both tracks and minues clears them; OK with nothing chosen leaves
        // musicfile empty.
        music.findViewById(R.id.pluse).performClick();
        assertEquals(2, SelectmusicListAdapter.selectedmusic.size());
        music.findViewById(R.id.minues).performClick();
        assertTrue(SelectmusicListAdapter.selectedmusic.isEmpty());
        music.findViewById(R.id.ok).performClick();
        assertEquals("", Selected_delete_Images.musicfile);

        // Two clicks on the same row's check box undo each other, and a third selects the track.
        clickRow(list, 0, R.id.check);
        clickRow(list, 0, R.id.check);
        assertFalse(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.check)).isChecked());
        clickRow(list, 0, R.id.check);
        music.findViewById(R.id.ok).performClick();
        // musicfile takes the track's DATA path, which is the ffmpeg file, not its display name.
        assertEquals(new java.io.File(dir, "rain.wav").getPath(), Selected_delete_Images.musicfile);
        assertEquals(Createvideo.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anEmptyNameStartsNothing() {
        Createvideo create = start(Createvideo.class);
        // The create button opens a name prompt, and confirming it with the field left empty must
        // start no service.
        create.findViewById(R.id.create_video_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Please Enter name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(create).getNextStartedService());
    }

    @Test
    public void theReceiverPostsItsNotification() {
        // A broadcast with this action alone is enough for the app's receiver to post the
        // notification.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.evrafen.imagetovideoconverter"));
        idle();
        assertEquals("Video Convert Successfully", notificationText());
    }

    static String notificationText() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Gives the text of the first posted notification, or null when there is none.
        return posted.isEmpty() ? null : posted.get(0).extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void photosAndMusicBecomeAVideoOnTheServer() throws Exception {
        // Registers a user so that a session exists while the service runs.
        signIn("maker@example.com");
        // Two real one-frame images of different shapes, 64x48 and 48x64, made by ffmpeg.
        media(file("a.png", "color=red:s=64x48", "-frames:v", "1"), file("b.jpg", "color=blue:s=48x64", "-frames:v", "1"));
        SelectImage select = start(SelectImage.class);
        AbsListView grid = select.findViewById(R.id.gridview);
        clickRow(grid, 0, R.id.grid_item_checkbox);
        clickRow(grid, 1, R.id.grid_item_checkbox);
        SelectMusic music = start(SelectMusic.class);
        clickRow(music.findViewById(R.id.listview), 0, R.id.check);
        music.findViewById(R.id.ok).performClick();

        Createvideo create = start(Createvideo.class);
        create.findViewById(R.id.create_video_button).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.userInput)).setText("Holiday");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent service = shadowOf(create).getNextStartedService();
        assertEquals("Holiday", service.getStringExtra(DownloadService.REQUEST_STRING));
        // A second dialog follows the name prompt, and confirming it finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(create.isFinishing());

        // The started service was only recorded, not run, so nothing has been posted yet.
        assertNull(notificationText());
        // From here on, AsyncTasks go to the real thread pool instead of running inline.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Calls onHandleIntent directly, on this thread, with the intent the screen sent.
        Robolectric.buildService(DownloadService.class).create().get().onHandleIntent(service);
        idle();
        assertEquals("Video Convert Successfully", notificationText());
    }
}
