/*
 * Robolectric tests for the recent-videos list on the main screen and the ShowVideo gallery, run
 * against the app's server at localhost:8089. The video helper makes one video per call by queuing
 * a photo in the adapter's shared selection and calling convert. The menu helper opens a row's
 * popup menu and picks an item. Each test signs in under its own e-mail, and the server lists and
 * deletes only videos whose owner matches the sent user_id, so each test sees only the videos it
 * made.
 */
package com.evrafen.imagetovideoconverter;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.VideoView;

import com.evrafen.imagetovideoconverter.Adapter.SelectImageGridAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideosTest extends AppTest {

    /** Makes a one-photo video for the signed-in user through DownloadService. */
    static void video(String title) throws Exception {
        // The selection is a static list that the app reads, so the photo queued here is the one
        // convert sends under this title.
        SelectImageGridAdapter.selectedimage.add(file(title + ".png", "color=green:s=32x32", "-frames:v", "1"));
        Selected_delete_Images.musicfile = "";
        convert(title);
    }

    /** Opens the menu of the row at that position and picks an item. */
    static void menu(ListView list, int position, int item) {
        // getView with a null convertView inflates a new row for that position, so the click
        // reaches that row's more button without depending on rows the ListView has laid out.
        list.getAdapter().getView(position, null, list).findViewById(R.id.more).performClick();
        // Robolectric records each popup that is shown, and the latest one is the menu this click
        // opened.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(item, 0);
        // Callers make their assertions after this idle() call.
        idle();
    }

    @Test
    public void mainScreenListsRecentVideosAndOpensOne() throws Exception {
        signIn("recent@example.com");
        ListView list = start(MainActivity.class).findViewById(R.id.recentlist);
        idle();
        // This account has no videos yet, so the recent list stays hidden.
        assertEquals(View.GONE, list.getVisibility());

        video("First");
        video("Second");
        list = start(MainActivity.class).findViewById(R.id.recentlist);
        idle();
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        // Second is at position 0 because the server walks its records from the end and lists a
        // user's videos newest first.
        assertEquals("Second", ((TextView) row.findViewById(R.id.title)).getText().toString());
        ImageView thumbnail = row.findViewById(R.id.imgview);
        // The thumbnail arrives after the row is built, so the test waits for a drawable instead
        // of checking at once.
        await(() -> thumbnail.getDrawable() != null);
        list.performItemClick(row, 0, 0);
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The video opens by its URL under the server's files path.
        assertTrue(open.getDataString().startsWith("http://localhost:8089/files/"));
    }

    @Test
    public void recentVideoMenuDownloadsSharesAndDeletes() throws Exception {
        signIn("menu@example.com");
        video("Keep");
        video("Drop");
        ListView list = start(MainActivity.class).findViewById(R.id.recentlist);
        // A second MainActivity keeps the rows loaded at this point; it is used after the delete
        // to act on a video that is gone.
        ListView stale = start(MainActivity.class).findViewById(R.id.recentlist);
        idle();

        // Row 0 is Drop, the newer of the two videos.
        menu(list, 0, R.id.download_item);
        File saved = new File(Environment.getExternalStorageDirectory(), "Imagetovideo/Drop.mp4");
        assertTrue(saved.length() > 0);

        menu(list, 0, R.id.share_item);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://localhost:8089/files/"));

        menu(list, 0, R.id.delete_item);
        assertEquals("Video deleted successfully", ShadowToast.getTextOfLatestToast());
        // The delete removes the row from this adapter straight away, so the count goes from 2 to
        // 1.
        assertEquals(1, list.getAdapter().getCount());
        menu(stale, 0, R.id.download_item);
        // The stale list still offers Drop, but the server deleted its file together with the
        // record, so the download fails.
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // A new screen reloads from the server, and the server now shows only Keep.
        list = start(MainActivity.class).findViewById(R.id.recentlist);
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Keep", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void galleryListsPlaysAndRefreshes() throws Exception {
        signIn("gallery@example.com");
        start(ShowVideo.class);
        idle();
        assertEquals("Video List is empty", ShadowToast.getTextOfLatestToast());

        video("Clip");
        ShowVideo gallery = start(ShowVideo.class);
        idle();
        ListView list = gallery.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        // Clicking a row plays its mp4 in the screen's VideoView.
        list.performItemClick(null, 0, 0);
        VideoView player = gallery.findViewById(R.id.video);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue(shadowOf(player).getVideoPath().endsWith(".mp4"));

        video("Clip 2");
        // The sys button reloads the list and hides the player, so the second clip brings the
        // count to 2.
        gallery.findViewById(R.id.sys).performClick();
        idle();
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(2, list.getAdapter().getCount());

        ListView recent = start(MainActivity.class).findViewById(R.id.recentlist);
        idle();
        menu(recent, 0, R.id.delete_item);
        // Row 0 is used twice because each delete removes its row, so the second call hits the
        // clip that remains.
        menu(recent, 0, R.id.delete_item);
        gallery.findViewById(R.id.sys).performClick();
        idle();
        assertEquals("Video List is empty", ShadowToast.getTextOfLatestToast());
        // After a refresh with no videos left, the list is emptied and the toast is shown.
        assertEquals(0, list.getCount());
    }
}
