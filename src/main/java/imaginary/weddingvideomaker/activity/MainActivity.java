package imaginary.weddingvideomaker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import imaginary.weddingvideomaker.R;
import imaginary.weddingvideomaker.multiselect.ImagePickerActivity;

import java.util.ArrayList;

/**
 * The start screen: "Create video" picks photos and opens the editor on them, "My creation"
 * lists the saved videos.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Any value works as long as onActivityResult checks the same one.
     */
    private static final int INTENT_REQUEST_GET_IMAGES = 13;
    /** The photos the editor works on; the editor reads it before it assigns it, so it starts as a list. */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btnCreateVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No image_uris extra is passed, so the picker starts with nothing chosen.
                startActivityForResult(new Intent(MainActivity.this, ImagePickerActivity.class), INTENT_REQUEST_GET_IMAGES);
            }
        });
        findViewById(R.id.btnMyCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MycreationActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Back or a cancelled pick returns RESULT_CANCELED and keeps the previous photos.
        if (requestCode == INTENT_REQUEST_GET_IMAGES && resultCode == RESULT_OK && intent != null) {
            // Assigned before the editor starts, so the editor finds the new photos.
            image_uris = intent.getParcelableArrayListExtra("image_uris");
            startActivity(new Intent(MainActivity.this, VideoEditingActivity.class));
        }
    }
}
