package imaginary.weddingvideomaker.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * List of saved videos with play, share and delete actions. Each entry in imagegallary is a file
 * path string.
 */
public class VideoGallary_Adapter extends BaseAdapter {
    int width;
    ArrayList<String> imagegallary = new ArrayList();
    private Activity dactivity;
    private int imageSize;
    MediaMetadataRetriever metaRetriever;
    /**
     * One shared retriever serves every row, so rows bind one after another and must not run in
     * parallel.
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

    public VideoGallary_Adapter(Activity dAct, ArrayList<String> dUrl) {
        this.dactivity = dAct;
        this.imagegallary = dUrl;
        inflater = (LayoutInflater) this.dactivity.getSystemService("layout_inflater");
        // The initial capacity comes from the list size at construction and does not follow later
        // removals.
        this.mSparseBooleanArray = new SparseBooleanArray(this.imagegallary.size());

    }

    public int getCount() {
        return this.imagegallary.size();
    }

    /**
     * Returns the position, not the path. Callers needing the path must index imagegallary
     * themselves.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Screen width is read on every bind, so a rotation takes effect for newly bound rows.
        DisplayMetrics displaymetrics = this.dactivity.getResources().getDisplayMetrics();
        this.width = displaymetrics.widthPixels;
        int heightPixels = displaymetrics.heightPixels;
        ViewHolder holder;
        if (row == null) {
            row = LayoutInflater.from(this.dactivity).inflate(R.layout.list_videogallary, parent, false);
            holder = new ViewHolder();
            // -2 is WRAP_CONTENT. Rows fill the screen width and size their height to content.
            row.setLayoutParams(new AbsListView.LayoutParams(this.width, -2));
            row.setPadding(15, 15, 15, 15);
            holder.imgIcon = (ImageView) row.findViewById(R.id.imgIcon);
            holder.imgplay = (ImageView) row.findViewById(R.id.imgplay);
            holder.imgDelete = (ImageView) row.findViewById(R.id.imgDelete);
            holder.imgShare = (ImageView) row.findViewById(R.id.imgShare);
            holder.txtTitle = (TextView) row.findViewById(R.id.txtTitle);
            holder.txtDuration = (TextView) row.findViewById(R.id.txtDuration);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(this.width / 3, this.width / 3);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        holder.txtTitle.setText(new File((String) this.imagegallary.get(position)).getName());
        // Metadata key 9 is the duration in milliseconds. A missing value, unreadable file or
        // non-numeric text all fall through to showing "unknown".
        try {
            this.retriever.setDataSource(this.dactivity, Uri.parse((String) this.imagegallary.get(position)));
            holder.txtDuration.setText(Utils.milliSecondsToTimer(Long.parseLong(this.retriever.extractMetadata(9))));
        } catch (Exception e) {
            holder.txtDuration.setText("unknown");
        }
        // The position is captured per bind. Listeners on recycled rows are replaced here, so each
        // click uses the position of the row's current data.
        final int i = position;
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VideoGallary_Adapter.this.shareVideo("Diversity", (String) VideoGallary_Adapter.this.imagegallary.get(i));
            }
        });
        final int finalI = position;
        holder.imgplay.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The play path is re-read from a fresh folder listing, not from imagegallary. It
                // matches the clicked row only while both lists have the same order and contents.
                String ff = ((String) Utils.listAllVideo(Utils.AppFolder + "/" + Utils.VideoFolder).get(finalI));
                MycreationActivity.clickCheck = true;
                Bundle bnd = new Bundle();
                bnd.putString("key",ff);
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((String) Utils.listAllVideo(Utils.AppFolder + "/" + Utils.VideoFolder).get(finalI)));
                intent.setDataAndType(Uri.parse(ff), "video/*");
                VideoGallary_Adapter.this.dactivity.startActivity(Intent.createChooser(intent, "Play video"));


            }
        });




        final int finalI2 = position;
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog removes the title bar (feature 1) and uses a transparent background,
                // so only the custom layout shows.
                final Dialog dial = new Dialog(VideoGallary_Adapter.this.dactivity, 16973840);
                dial.requestWindowFeature(1);
                dial.setContentView(R.layout.dialog);
                dial.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dial.setCanceledOnTouchOutside(true);
                ((TextView) dial.findViewById(R.id.delete_yes)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The file is deleted only if it exists, but the list entry is always
                        // removed. This keeps the list in step even when the file is already gone.
                        File fD = new File((String) VideoGallary_Adapter.this.imagegallary.get(finalI2));
                        if (fD.exists()) {
                            fD.delete();
                        }
                        VideoGallary_Adapter.this.imagegallary.remove(finalI2);
                        // The scan broadcast lets the media store drop the deleted file's entry.
                        VideoGallary_Adapter.this.dactivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(String.valueOf(fD)))));
                        VideoGallary_Adapter.this.notifyDataSetChanged();
                        // An empty list after removal shows a notice, while the list view itself
                        // stays empty.
                        if (VideoGallary_Adapter.this.imagegallary.size() == 0) {
                            Toast.makeText(VideoGallary_Adapter.this.dactivity, "No Video Found..", 1).show();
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

        Glide.with(this.dactivity).load((String) this.imagegallary.get(position)).centerCrop().placeholder((int) R.mipmap.ic_launcher).crossFade().into(holder.imgIcon);
        System.gc();
        return row;
    }

    /** Frees the shared retriever once the list's screen is gone. */
    public void release() {
        try {
            this.retriever.release();
        } catch (Exception e) {
        }
    }

    /**
     * Scanning first gives a content Uri for the file. The share intent is built only in the
     * completion callback, because that Uri is known only there.
     */
    public void shareVideo(final String videoname, String videopath) {
        MediaScannerConnection.scanFile(this.dactivity, new String[]{videopath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path1, Uri uri) {
                Intent share = new Intent("android.intent.action.SEND");
                share.setType("video/*");
                share.putExtra("android.intent.extra.TEXT", Glob.app_name + " Created By : "+ Glob.app_link);
                share.putExtra("android.intent.extra.SUBJECT", videoname);
                share.putExtra("android.intent.extra.TITLE", videoname);
                share.putExtra("android.intent.extra.STREAM", uri);
                // 524288 is FLAG_ACTIVITY_NEW_DOCUMENT, so the chooser target opens as a separate
                // task entry.
                share.addFlags(524288);
                VideoGallary_Adapter.this.dactivity.startActivity(Intent.createChooser(share, "Share Video"));
            }
        });
    }
}
