/*
 * Shows the .mp4 files from the app's video folder, in name order, through VideoGallary_Adapter,
 * and releases that adapter when the screen is destroyed.
 */
package imaginary.weddingvideomaker.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.Toast;

import imaginary.weddingvideomaker.Adapter.VideoGallary_Adapter;
import imaginary.weddingvideomaker.R;
import imaginary.weddingvideomaker.Utility.Utils;

import java.util.ArrayList;

/** Lists the saved videos, each with play, share and delete. */
public class MycreationActivity extends AppCompatActivity {

    /** Set by VideoGallary_Adapter when a video is sent to a player. */
    public static boolean clickCheck;

    private VideoGallary_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation);
        // listAllVideo adds RootPath in front, so this reads RootPath/WeddingVideoMaker/Videos; a
        // folder that cannot be listed gives an empty list.
        ArrayList<String> videos = Utils.listAllVideo(Utils.AppFolder + "/" + Utils.VideoFolder);
        // An empty list still gets an adapter below, so the toast is the only sign and the list
        // stays blank.
        if (videos.size() == 0) {
            Toast.makeText(this, "No Video Found..", Toast.LENGTH_LONG).show();
        }
        adapter = new VideoGallary_Adapter(this, videos);
        ((ListView) findViewById(R.id.lvVideos)).setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.release();
    }
}
