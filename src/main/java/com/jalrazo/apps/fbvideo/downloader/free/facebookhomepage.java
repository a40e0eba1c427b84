/*
 * Shows the page named by the facebook_url string resource in a WebView with JavaScript on, and
 * turns taps on links to .mp4 files into downloads. The WebViewClient decides for each link: an
 * .mp4 path starts a DownloadVideo task, and anything else loads in the same view. The task shows
 * the activity's shared pDialog before it runs, copies the stream to external storage off the main
 * thread, and dismisses the dialog afterwards. The tests poll pDialog to know when a download has
 * ended.
 */
package com.jalrazo.apps.fbvideo.downloader.free;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class facebookhomepage extends ActionBarActivity {

    WebView webView;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link to a video is downloaded; every other link opens here.
                String path = Uri.parse(url).getPath();
                // getPath leaves out the query, so .../clip.mp4?dl=1 still counts as a video,
                // while the case-sensitive endsWith means a path ending in .MP4 does not.
                if (path != null && path.endsWith(".mp4")) {
                    new DownloadVideo().execute(url);
                } else {
                    view.loadUrl(url);
                }
                // Both branches return true, telling the WebView that the app handled the URL
                // itself, so the view does not load the link a second time.
                return true;
            }
        });
        webView.loadUrl(getString(R.string.facebook_url));
    }

    /**
     * Saves the video into the folder DownloadFileList reads, under the last segment of the URL's
     * path. A failed download leaves no file behind.
     */
    class DownloadVideo extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            // The dialog is made here, on the main thread before doInBackground starts, and it
            // cannot be cancelled, so the user waits until onPostExecute dismisses it.
            pDialog = new ProgressDialog(facebookhomepage.this);
            pDialog.setMessage("Downloading video...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(String... urls) {
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/FacebookVideos");
            folder.mkdirs();
            File file = new File(folder, Uri.parse(urls[0]).getLastPathSegment());
            try (InputStream input = new URL(urls[0]).openStream();
                 OutputStream output = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The catch runs after try-with-resources has closed both streams, so the partial
                // file can be deleted. If openStream itself fails, as on an HTTP 404, the output
                // stream was never opened and no file exists.
                file.delete();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread whether the download worked or failed, because
            // doInBackground catches the IOException and always returns null.
            pDialog.dismiss();
        }
    }
}
