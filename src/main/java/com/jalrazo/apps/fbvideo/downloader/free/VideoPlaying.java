/*
 * Plays one saved video: the file name from the starting Intent is joined to the FacebookVideos
 * folder on external storage and handed to a VideoView with playback controls, which starts
 * playing at once.
 */
package com.jalrazo.apps.fbvideo.downloader.free;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoPlaying extends ActionBarActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view);
        videoView = (VideoView) findViewById(R.id.videoview);
        // DownloadFileList passes only the file name, so the path is rebuilt from the same folder
        // it lists.
        String filename = getIntent().getStringExtra("filename");
        // A missing extra is concatenated as the text "null", so the path then names a file that
        // does not exist.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FacebookVideos/" + filename;
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(path);
        videoView.start();
    }
}
