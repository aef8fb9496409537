/*
 * Lists saved video files, each row showing a thumbnail, file name and duration, with share, play
 * and delete buttons. getView binds a row and attaches listeners that capture that row's position.
 * Share runs a media scan before sending. Delete asks for confirmation in a dialog, then removes
 * the file and its list entry and refreshes the list. Duration is read through one
 * MediaMetadataRetriever reused for every row, which release frees.
 */
package imaginary.weddingvideomaker.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import imaginary.weddingvideomaker.R;
import imaginary.weddingvideomaker.Utility.Utils;
import imaginary.weddingvideomaker.activity.Glob;
import imaginary.weddingvideomaker.activity.MycreationActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * List of saved videos with play, share and delete actions. Each entry in videos is a file
 * path string.
 */
public class VideoGallary_Adapter extends BaseAdapter {
    int width;
    ArrayList<String> videos = new ArrayList();
    private Activity dactivity;
    private int imageSize;
    MediaMetadataRetriever metaRetriever;
    /**
     * Shared by all rows: each getView points it at a new file, so only one row's metadata is read
     * at a time.
     */
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    SparseBooleanArray mSparseBooleanArray;
    View vi;

    static class ViewHolder {
        ImageView imgDelete;
        ImageView imgIcon;
        ImageView imgShare;
        ImageView imgplay;
        TextView txtDuration;
        TextView txtTitle;

        ViewHolder() {
        }
    }

    private static LayoutInflater inflater = null;

    public VideoGallary_Adapter(Activity dAct, ArrayList<String> videos) {
        this.dactivity = dAct;
        this.videos = videos;
        inflater = (LayoutInflater) this.dactivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Sized to the initial number of videos; it is created here but not read anywhere in this
        // adapter.
        this.mSparseBooleanArray = new SparseBooleanArray(this.videos.size());

    }

    public int getCount() {
        return this.videos.size();
    }

    /**
     * Returns the position, not the path. Callers needing the path must index videos
     * themselves.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        DisplayMetrics displaymetrics = this.dactivity.getResources().getDisplayMetrics();
        // Read on every bind rather than once, so rows use the current screen width each time they
        // are bound.
        this.width = displaymetrics.widthPixels;
        ViewHolder holder;
        if (row == null) {
            row = LayoutInflater.from(this.dactivity).inflate(R.layout.list_videogallary, parent, false);
            holder = new ViewHolder();
            // Rows fill the screen width and size their height to content.
            row.setLayoutParams(new AbsListView.LayoutParams(this.width, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setPadding(15, 15, 15, 15);
            holder.imgIcon = (ImageView) row.findViewById(R.id.imgIcon);
            holder.imgplay = (ImageView) row.findViewById(R.id.imgplay);
            holder.imgDelete = (ImageView) row.findViewById(R.id.imgDelete);
            holder.imgShare = (ImageView) row.findViewById(R.id.imgShare);
            holder.txtTitle = (TextView) row.findViewById(R.id.txtTitle);
            holder.txtDuration = (TextView) row.findViewById(R.id.txtDuration);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // Only the last path segment is shown, e.g. a path ending in /clip.mp4 gives "clip.mp4".
        holder.txtTitle.setText(new File(this.videos.get(position)).getName());
        // The duration is in milliseconds. A missing value, unreadable file or non-numeric text
        // all fall through to showing "unknown".
        try {
            this.retriever.setDataSource(this.dactivity, Uri.parse(this.videos.get(position)));
            holder.txtDuration.setText(Utils.milliSecondsToTimer(Long.parseLong(this.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))));
        } catch (Exception e) {
            holder.txtDuration.setText("unknown");
        }
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The fixed string "Diversity" becomes the share subject and title, while the
                // row's path is the file that gets scanned and shared.
                VideoGallary_Adapter.this.shareVideo("Diversity", VideoGallary_Adapter.this.videos.get(position));
            }
        });
        holder.imgplay.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The play path is re-read from a fresh folder listing, not from videos. It
                // matches the clicked row only while both lists have the same order and contents.
                String videoPath = Utils.listAllVideo(Utils.AppFolder + "/" + Utils.VideoFolder).get(position);
                // Sets the static flag on MycreationActivity before the chooser opens and the app
                // leaves that screen.
                MycreationActivity.clickCheck = true;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoPath));
                intent.setDataAndType(Uri.parse(videoPath), "video/*");
                VideoGallary_Adapter.this.dactivity.startActivity(Intent.createChooser(intent, "Play video"));


            }
        });




        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog removes the title bar and uses a transparent background, so only the
                // custom layout shows.
                final Dialog dial = new Dialog(VideoGallary_Adapter.this.dactivity, android.R.style.Theme_Translucent_NoTitleBar);
                dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dial.setContentView(R.layout.dialog);
                dial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dial.setCanceledOnTouchOutside(true);
                ((TextView) dial.findViewById(R.id.delete_yes)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Deletion order: delete the file if present, drop the list entry at this
                        // position, then broadcast a scan of the now-missing path, then refresh.
                        // The refresh rebinds the rows, so every remaining listener captures its
                        // shifted position.
                        File file = new File(VideoGallary_Adapter.this.videos.get(position));
                        if (file.exists()) {
                            file.delete();
                        }
                        // Removes by index, so this must happen before notifyDataSetChanged or the
                        // list and the views disagree.
                        VideoGallary_Adapter.this.videos.remove(position);
                        VideoGallary_Adapter.this.dactivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        VideoGallary_Adapter.this.notifyDataSetChanged();
                        // When the last video has been deleted, the list is empty and a toast
                        // reports that.
                        if (VideoGallary_Adapter.this.videos.size() == 0) {
                            Toast.makeText(VideoGallary_Adapter.this.dactivity, "No Video Found..", Toast.LENGTH_LONG).show();
                        }
                        dial.dismiss();
                    }
                });
                ((TextView) dial.findViewById(R.id.delete_no)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dial.dismiss();
                    }
                });
                dial.show();
            }
        });

        // Glide loads from the video path itself, so the thumbnail is taken from the video. The
        // launcher icon fills the slot until it is ready.
        Glide.with(this.dactivity).load(this.videos.get(position)).centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(holder.imgIcon);
        System.gc();
        return row;
    }

    /** Frees the shared retriever once the list's screen is gone. */
    public void release() {
        try {
            // Any exception from releasing is swallowed, so calling this on a retriever that has
            // already been released does not throw.
            this.retriever.release();
        } catch (Exception e) {
        }
    }

    /**
     * Sharing waits for a media scan of the path: the intent is built and started only in the scan
     * callback, using the content Uri the scanner returns instead of the raw file path.
     */
    public void shareVideo(final String videoname, String videopath) {
        MediaScannerConnection.scanFile(this.dactivity, new String[]{videopath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path1, Uri uri) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                // The text extra combines the app name and link from Glob, while the caller's
                // videoname fills both subject and title.
                share.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : "+ Glob.app_link);
                share.putExtra(Intent.EXTRA_SUBJECT, videoname);
                share.putExtra(Intent.EXTRA_TITLE, videoname);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // The chooser target opens as a separate task entry.
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                VideoGallary_Adapter.this.dactivity.startActivity(Intent.createChooser(share, "Share Video"));
            }
        });
    }
}
