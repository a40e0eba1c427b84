/*
 * Robolectric tests for facebookhomepage that serve video bodies from a local HttpServer. open()
 * starts the server on a free loopback port, records its base URL in site and creates the
 * activity; close() stops the server after each test. follow() hands a URL to the page's
 * WebViewClient and then waits for the download dialog to close, so every check runs after any
 * download has finished.
 */
package com.jalrazo.apps.fbvideo.downloader.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FacebookHomepageTest {

    /**
     * The body the server returns, which the download test compares with the saved file byte for
     * byte; 250 needs the cast because a byte holds only -128 to 127.
     */
    final byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p', 1, 2, 3, (byte) 250};
    HttpServer server;
    String site;
    facebookhomepage page;
    WebView web;
    File folder = new File(Environment.getExternalStorageDirectory(), "FacebookVideos");

    @Before
    public void open() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort(); a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/videos/clip.mp4", exchange -> {
            exchange.sendResponseHeaders(200, video.length);
            exchange.getResponseBody().write(video);
            exchange.close();
        });
        server.createContext("/videos/broken.mp4", exchange -> {
            // chunked, and the connection drops before the last chunk
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(video);
            // flush pushes the bytes to the client before the error, so the app has already
            // written part of a file and must delete it.
            exchange.getResponseBody().flush();
            throw new java.io.IOException("connection lost");
        });
        server.start();
        site = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
        page = Robolectric.buildActivity(facebookhomepage.class).setup().get();
        web = (WebView) page.findViewById(R.id.webview);
    }

    @After
    public void close() {
        server.stop(0);
    }

    private void follow(String url) throws InterruptedException {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Both branches of the client return true, so this only proves the client took the link.
        assertTrue(client.shouldOverrideUrlLoading(web, url));
        // Polls for at most 1000 × 10 ms = 10 s. Each idle runs queued main-looper work such as
        // onPostExecute, which dismisses the dialog. A null pDialog means no download started, so
        // the loop ends at once.
        for (int i = 0; i < 1000 && page.pDialog != null && page.pDialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void opensSettingAndKeepsOtherLinksInWebView() throws Exception {
        assertEquals(page.getString(R.string.facebook_url), shadowOf(web).getLastLoadedUrl());
        follow(site + "/watch/?v=1");
        assertEquals(site + "/watch/?v=1", shadowOf(web).getLastLoadedUrl());
        // No download ran, so the folder was never created.
        assertFalse(folder.exists());
    }

    @Test
    public void videoLinkDownloadsIntoTheListedFolder() throws Exception {
        // The ?dl=1 query checks that both the .mp4 test and the saved file name ignore the query.
        follow(site + "/videos/clip.mp4?dl=1");
        assertFalse(page.pDialog.isShowing());
        assertArrayEquals(video, Files.readAllBytes(new File(folder, "clip.mp4").toPath()));
        // Opening the list afterwards shows that the download lands in the folder DownloadFileList
        // reads.
        DownloadFileList list = Robolectric.buildActivity(DownloadFileList.class).setup().get();
        assertEquals(1, ((ListView) list.findViewById(R.id.videolist)).getAdapter().getCount());
    }

    @Test
    public void failedDownloadLeavesNoFile() throws Exception {
        // No context serves missing.mp4, so the server answers 404 and openStream throws before
        // the output file is opened; no file is created at all.
        follow(site + "/videos/missing.mp4");
        assertFalse(page.pDialog.isShowing());
        assertFalse(new File(folder, "missing.mp4").exists());
        // Here bytes arrive before the error, so the file does exist and the catch has to delete
        // it.
        follow(site + "/videos/broken.mp4");
        assertFalse(page.pDialog.isShowing());
        assertFalse(new File(folder, "broken.mp4").exists());
    }
}
