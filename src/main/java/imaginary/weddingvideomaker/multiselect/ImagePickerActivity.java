package imaginary.weddingvideomaker.multiselect;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import imaginary.weddingvideomaker.R;
import imaginary.weddingvideomaker.activity.Glob;

import java.util.ArrayList;

/**
 * Lets the user choose several of the device's photos. The result, and mSelectedImages, hold
 * plain file path Uris (Uri.parse(path)), because the editor opens each as a File.
 */
public class ImagePickerActivity extends AppCompatActivity {

    /**
     * Matched in onRequestPermissionsResult.
     */
    private static final int MY_REQUEST_CODE = 1;
    /** The last confirmed choice; the editor's slideshow reads its size. */
    public static ArrayList<Uri> mSelectedImages = new ArrayList<>();
    /** File paths of the device's photos, in the grid's order. */
    private final ArrayList<String> images = new ArrayList<>();
    /** The chosen photos, in the order they were tapped. */
    private final ArrayList<Uri> chosen = new ArrayList<>();
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);

        // A caller can reopen the picker with an earlier choice already marked.
        ArrayList<Uri> given = getIntent().getParcelableArrayListExtra("image_uris");
        if (given != null) {
            chosen.addAll(given);
        }

        GridView grid = (GridView) findViewById(R.id.gridImages);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored as a path Uri so it compares equal to the Uris passed in with image_uris.
                Uri uri = Uri.parse(images.get(position));
                // A tap toggles: remove succeeds for a chosen photo; otherwise the photo is added
                // at the end, which keeps tap order. Uri equality compares the full string.
                if (!chosen.remove(uri)) {
                    chosen.add(uri);
                }
                // Redraws every cell so the marks follow the new choice.
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done is refused with nothing chosen, so the result list is never empty.
                if (chosen.isEmpty()) {
                    Toast.makeText(ImagePickerActivity.this, "Select at least one photo..", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Copied so the static list is kept apart from this screen's working list.
                mSelectedImages = new ArrayList<>(chosen);
                // A new choice restarts the slideshow at the first slide.
                Glob.CountValue = 0;
                Intent result = new Intent();
                result.putParcelableArrayListExtra("image_uris", mSelectedImages);
                setResult(RESULT_OK, result);
                finish();
            }
        });

        // Below API 23 the storage permission is granted at install time; from 23 on it is
        // requested at run time and the photos are listed once it is granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadImages();
        } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE};
            // The answer arrives in onRequestPermissionsResult, and until then the grid stays
            // empty.
            requestPermissions(permission, MY_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, hence the length check. A
        // denial leaves the grid empty.
        if (requestCode == MY_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    /** Reads the file path of every photo in the media store, newest first. */
    private void loadImages() {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // Throws if the column is missing instead of giving -1.
        int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Cleared so a repeated call lists each photo once.
        images.clear();
        while (cursor.moveToNext()) {
            images.add(cursor.getString(column));
        }
        cursor.close();
        // adapter is set in onCreate before any load, so the grid refreshes with the new list.
        adapter.notifyDataSetChanged();
    }

    /** One thumbnail per photo, with the mark shown on the chosen ones. */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                row = LayoutInflater.from(ImagePickerActivity.this).inflate(R.layout.item_image_picker, parent, false);
            }
            String path = images.get(position);
            // Glide drops the earlier load into a reused ImageView, so a recycled cell does not
            // end up with its old photo.
            Glide.with(ImagePickerActivity.this).load(path).centerCrop().into((ImageView) row.findViewById(R.id.imgThumb));
            // Set on every bind because recycled rows keep their last visibility. contains scans
            // the whole chosen list.
            row.findViewById(R.id.imgMark).setVisibility(chosen.contains(Uri.parse(path)) ? View.VISIBLE : View.GONE);
            return row;
        }
    }
}
