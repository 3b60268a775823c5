/*
 * Shows a screen titled "Video" whose back button closes the activity, reads a URL from the
 * private "photo" preferences, and hands it to a VideoView with media controls, asking it to play
 * at once.
 */
package com.prilaria.eventdesire.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.prilaria.eventdesire.R;

/**
 * Plays the video whose URL BitmapAdapter left in preferences "photo" under "url".
 */
public class VideoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        ((TextView) findViewById(R.id.toolbar_lbl)).setText("Video");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The URL is read on each onCreate, so the video shown is the one stored most recently
        // before the activity was created.
        String url = getSharedPreferences("photo", MODE_PRIVATE).getString("url", "");
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(url));
        // start() may be called before the source is prepared; VideoView begins playing once
        // preparation finishes.
        videoView.start();
    }
}
