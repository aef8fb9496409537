/*
 * Opens a VideoView on the path in VideoEditingActivity.outputVideo, with a MediaController for
 * play, pause and seeking, and starts playback at once.
 */
package imaginary.weddingvideomaker.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import imaginary.weddingvideomaker.R;

/** Plays the video the editor has just written (VideoEditingActivity.outputVideo). */
public class SaveVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_video);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        // The path is read from a static field when the screen is created, so it must be set
        // before this activity starts.
        videoView.setVideoPath(VideoEditingActivity.outputVideo);
        videoView.start();
    }
}
