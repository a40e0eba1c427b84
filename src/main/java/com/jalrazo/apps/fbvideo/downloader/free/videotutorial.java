/*
 * Plays the tutorial clip bundled with the app. It builds an android.resource URI from the package
 * name and the raw resource ID, then plays it in a VideoView with playback controls as soon as the
 * screen is created.
 */
package com.jalrazo.apps.fbvideo.downloader.free;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.MediaController;
import android.widget.VideoView;

public class videotutorial extends ActionBarActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view);
        videoView = (VideoView) findViewById(R.id.videoview);
        // The tutorial clip ships with the app in res/raw.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.tutorial);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(uri);
        videoView.start();
    }
}
