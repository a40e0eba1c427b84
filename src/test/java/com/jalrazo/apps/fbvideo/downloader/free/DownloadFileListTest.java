/*
 * Robolectric tests for DownloadFileList, the screen that lists the files in FacebookVideos on
 * external storage. Each test creates empty files with chosen modification times through video()
 * and opens the activity with open(). It then reads rows back from the list adapter by file name
 * through row() and label(). The tests cover day labels, the empty-state text, a tap starting
 * VideoPlaying with the file name, deletion that asks first and removes only on yes, and the
 * toolbar up arrow finishing the screen.
 */
package com.jalrazo.apps.fbvideo.downloader.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileListTest {

    /**
     * One day in milliseconds, 86,400,000. The final long factor makes the multiplication by 1000
     * happen in long.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;
    File folder = new File(Environment.getExternalStorageDirectory(), "FacebookVideos");

    private File video(String name, long modified) throws Exception {
        File file = new File(folder, name);
        folder.mkdirs();
        // createNewFile returns false if the file is already there, so this also catches a name
        // used twice in one test.
        assertTrue(file.createNewFile());
        // The day label the tests expect follows this timestamp, so a file created now but dated
        // 2020-01-15 reads as that date.
        file.setLastModified(modified);
        return file;
    }

    private DownloadFileList open() {
        DownloadFileList list = Robolectric.buildActivity(DownloadFileList.class).setup().get();
        // Runs work the activity posted to the main looper during setup, so the list is filled
        // before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private View row(DownloadFileList list, String name) {
        ListView videos = (ListView) list.findViewById(R.id.videolist);
        for (int i = 0; i < videos.getAdapter().getCount(); i++) {
            View row = videos.getAdapter().getView(i, null, videos);
            if (((TextView) row.findViewById(R.id.tagname)).getText().toString().equals(name)) {
                return row;
            }
        }
        // A null result means no row shows that name, which the delete test uses to prove a row is
        // gone.
        return null;
    }

    private String label(DownloadFileList list, String name) {
        return ((TextView) row(list, name).findViewById(R.id.datename)).getText().toString();
    }

    @Test
    public void listsFilesWithDayLabels() throws Exception {
        long now = System.currentTimeMillis();
        // The date is parsed in the default time zone and lies far in the past, so it is expected
        // as a plain yyyy-MM-dd date rather than a day word.
        long old = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2020-01-15 18:30").getTime();
        video("a.mp4", now);
        video("b.mp4", now - DAY);
        video("c.mp4", old);
        DownloadFileList list = open();
        assertEquals(3, ((ListView) list.findViewById(R.id.videolist)).getAdapter().getCount());
        assertEquals("today", label(list, "a.mp4"));
        assertEquals("yesterday", label(list, "b.mp4"));
        assertEquals("2020-01-15", label(list, "c.mp4"));
        assertEquals(View.GONE, list.findViewById(R.id.emptytest).getVisibility());
    }

    @Test
    public void showsEmptyTextForMissingOrEmptyFolder() {
        // The first open comes before the folder is made and the second after it, so both a
        // missing and an empty folder must show the empty text.
        assertEquals(View.VISIBLE, open().findViewById(R.id.emptytest).getVisibility());
        folder.mkdirs();
        assertEquals(View.VISIBLE, open().findViewById(R.id.emptytest).getVisibility());
    }

    @Test
    public void tappedRowPlaysInVideoPlaying() throws Exception {
        File file = video("clip.mp4", System.currentTimeMillis());
        DownloadFileList list = open();
        ListView videos = (ListView) list.findViewById(R.id.videolist);
        // performItemClick(view, position 0, id 0) fires the list's item listener as a tap on that
        // row would.
        videos.performItemClick(row(list, "clip.mp4"), 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("clip.mp4", intent.getStringExtra("filename"));
        VideoPlaying player = Robolectric.buildActivity(VideoPlaying.class, intent).setup().get();
        // The player is built from the very Intent the list started, so this checks both ends: the
        // list passes only the name, and VideoPlaying rebuilds the full path from it.
        assertEquals(file.getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.videoview)).getVideoPath());
    }

    private AlertDialog askDelete(DownloadFileList list, String name) {
        // delteicn is each row's delete button; tapping it must open a confirmation dialog instead
        // of deleting at once.
        row(list, name).findViewById(R.id.delteicn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void deleteAsksThenRemovesFileAndRowOnYesOnly() throws Exception {
        File first = video("first.mp4", System.currentTimeMillis());
        File second = video("second.mp4", System.currentTimeMillis());
        DownloadFileList list = open();

        // Answering No must leave the file on disk and both rows in the list.
        askDelete(list, "first.mp4").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle lets the button's handler finish on the main looper before the checks run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.exists());
        assertEquals(2, ((ListView) list.findViewById(R.id.videolist)).getAdapter().getCount());

        // Answering Yes removes only first.mp4, both from disk and from the adapter.
        askDelete(list, "first.mp4").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals(null, row(list, "first.mp4"));
        assertEquals(1, ((ListView) list.findViewById(R.id.videolist)).getAdapter().getCount());
    }

    @Test
    public void upArrowClosesTheList() {
        DownloadFileList list = open();
        // mToolbar is read straight from the activity, so the field has to stay visible to this
        // package.
        ViewGroup toolbar = list.mToolbar;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The up arrow is the toolbar's ImageButton child; clicking every ImageButton avoids
            // depending on its position.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(list.isFinishing());
    }
}
