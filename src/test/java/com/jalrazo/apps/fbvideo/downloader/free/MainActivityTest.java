/*
 * Robolectric tests for MainActivity's home screen, store links and exit flow. open() builds the
 * activity and idles the main looper before each test. handle() registers a fake activity for one
 * URI scheme in the shadow PackageManager, which decides whether a market or an https link can be
 * opened. clickAndGetStarted() taps a view and returns the data URI of the Intent it started.
 * answerExitQuestion() presses Back, answers the exit dialog and advances the clock, so a dialog
 * shown after a delay is the one returned.
 */
package com.jalrazo.apps.fbvideo.downloader.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String clickAndGetStarted(int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity returns null if the click started nothing, so the call then fails
        // with a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private void handle(String scheme) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        // The package and class names only need to differ per scheme, so market and https each get
        // their own fake activity.
        ComponentName store = new ComponentName("store.app", "store.app.View" + scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, filter);
    }

    @Test
    public void homeShowsHtmlTitleAndIconsOpenTheirScreens() {
        CharSequence title = activity.mToolbar.getTitle();
        assertEquals("Video Downloader", title.toString());
        // The title is expected to carry exactly one ForegroundColorSpan, which shows it was built
        // as styled text rather than plain text.
        assertEquals(1, ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class).length);

        activity.findViewById(R.id.fbsignup).performClick();
        assertEquals(facebookhomepage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.downloadedvd).performClick();
        assertEquals(DownloadFileList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.watchtuto).performClick();
        Intent tutorial = shadowOf(activity).getNextStartedActivity();
        videotutorial screen = Robolectric.buildActivity(videotutorial.class, tutorial).setup().get();
        VideoView video = (VideoView) screen.findViewById(R.id.videoview);
        // The tutorial Intent is fed to a real videotutorial so that the URI it builds can be
        // compared.
        assertEquals("android.resource://" + activity.getPackageName() + "/" + R.raw.tutorial, shadowOf(video).getVideoURIString());
    }

    @Test
    public void storePagesTryMarketThenHttps() {
        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // handles the Intent, as on a device; without it every start succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.mToolbar.getMenu().performIdentifierAction(R.id.more_app, 0);
        // Nothing handles either scheme yet, so the menu item ends in this toast.
        assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());

        // Only https is handled here, so each store link must fall back from market to its https
        // form.
        handle("https");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.birthday.photo.frames", clickAndGetStarted(R.id.videodownloader));
        activity.mToolbar.getMenu().performIdentifierAction(R.id.rate_app, 0);
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.mToolbar.getMenu().performIdentifierAction(R.id.more_app, 0);
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", shadowOf(activity).getNextStartedActivity().getDataString());

        // Once market is handled too, the market form of the link is the one started.
        handle("market");
        assertEquals("market://details?id=com.example.selfie.photo.frames", clickAndGetStarted(R.id.videodownloader2));
    }

    private Dialog answerExitQuestion(int button) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit application?", shadowOf(question).getMessage().toString());
        question.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The extra 1500 ms lets any dialog the app posts with a delay appear before
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backAsksThenOffersAppsThenExits() {
        // After No, nothing is left showing and the activity stays open.
        assertFalse(answerExitQuestion(DialogInterface.BUTTON_NEGATIVE).isShowing());
        assertFalse(activity.isFinishing());

        Dialog apps = answerExitQuestion(DialogInterface.BUTTON_POSITIVE);
        assertTrue(apps.isShowing());
        // A tap on an app inside the dialog opens that app's market page.
        apps.findViewById(R.id.videodownloader8).performClick();
        assertEquals("market://details?id=com.example.honey.photo.frames", shadowOf(activity).getNextStartedActivity().getDataString());
        // Cancel closes the dialog but keeps the app running.
        apps.findViewById(R.id.cancelbt).performClick();
        assertFalse(apps.isShowing());
        assertFalse(activity.isFinishing());

        apps = answerExitQuestion(DialogInterface.BUTTON_POSITIVE);
        apps.findViewById(R.id.exitbt).performClick();
        // Exit finishes the activity only after a delay: not yet at 400 ms, but by 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
    }
}
