/*
 * Runs the editing screen of a slideshow video maker. The chosen images play as a preview in
 * imagepreview, and the user can reorder them, set the seconds per slide, pick a frame overlay, a
 * colour effect, image and text stickers and a music clip. These choices are kept in fields
 * (checkFilter, positionFilter, checkTheme, positionFrame, checksticker, slideSecond, musicuri)
 * and are not applied to the source files straight away. Tapping done runs processing on the main
 * thread, which renders each image at 640x640 with those choices and saves it through Utils. The
 * CreateVideo task then builds the video from the saved frames in the background and, after the
 * user confirms, opens SaveVideoActivity. A timer thread steps the preview images, while a Handler
 * loop keeps the audio seek bar and time label in step with the MediaPlayer.
 */
package imaginary.weddingvideomaker.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import imaginary.weddingvideomaker.Adapter.FilterAdapter;
import imaginary.weddingvideomaker.Adapter.ImagepositionAdapter;
import imaginary.weddingvideomaker.Adapter.StickerAdapter;
import imaginary.weddingvideomaker.Adapter.ThemeOverallAdapter;
import imaginary.weddingvideomaker.HorizontalListView;
import imaginary.weddingvideomaker.Model.Effects;
import imaginary.weddingvideomaker.Model.FilterModel;
import imaginary.weddingvideomaker.R;
import imaginary.weddingvideomaker.Utility.Utils;
import imaginary.weddingvideomaker.customdrag.DynamicGridView;
import imaginary.weddingvideomaker.multiselect.ImagePickerActivity;
import imaginary.weddingvideomaker.ringtoneCutter.FileSaveDialog;
import imaginary.weddingvideomaker.ringtoneCutter.RingEditActivity;
import imaginary.weddingvideomaker.textdemo.StickerImageView;
import imaginary.weddingvideomaker.textdemo.StickerTextView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static imaginary.weddingvideomaker.Utility.Utils.AppFolder;
import static imaginary.weddingvideomaker.Utility.Utils.ImageFolder;
import static imaginary.weddingvideomaker.Utility.Utils.deleteDirectory;
import static imaginary.weddingvideomaker.activity.MainActivity.image_uris;

/**
 * The activity itself handles clicks on the toolbar buttons, handles touches by moving a view
 * vertically, and listens to the segmented group that sets the seconds per slide.
 */
public class VideoEditingActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Request code for ImagePickerActivity; its result replaces image_uris in onActivityResult.
     */
    private static final int INTENT_REQUEST_GET_IMAGES = 13;
    /**
     * Passed to requestPermissions for the storage read permission; it has the same value, 1, as
     * REQUEST_CODE_GALLERY and LOAD_AUDIO_GALLARY.
     */
    private static final int MY_REQUEST_CODE = 1;
    private static final int REQUEST_CODE_GALLERY = 1;
    public static Uri selectedUri;
    /**
     * Path of the picked music file. A null value means no music: CreateVideo then takes its
     * silent branch and btnAddAudio acts as "add" instead of "remove".
     */
    public static String musicuri;
    /**
     * Set by CreateVideo to the path of the video it writes: the video folder plus a name holding
     * a time stamp.
     */
    public static String outputVideo;
    /**
     * Raised just before SaveVideoActivity is started after a successful export.
     */
    public static boolean set_fragement = false;
    public static boolean isChanged = true;
    public static int count1 = 0;
    public static Bitmap bitmap3;
    /**
     * Together with _yDelta, holds the distance between the touch point and the view's margins at
     * ACTION_DOWN, so a drag keeps the finger at the same spot on the view.
     */
    private int _xDelta;
    private int _yDelta;
    private EditText sec;
    FrameLayout frame;
    public ImageView imagepreview;
    GridView gridview;
    private StickerAdapter stickerAdapter;
    private FilterAdapter filterAdapter;
    ArrayList<FilterModel> filterList;
    LinearLayout headerBarPreview, llfilter;
    private LinearLayout llMusicPlayer;
    LinearLayout llSlideImage;
    public ImageView backPreview;
    public ImageView tmpimg;
    public ImageView addimage;
    private LinearLayout bottombar;
    public TextView txtposition;
    public ImageView icback;
    public ImageView done;
    public ImageView timer, sticker;
    public TextView txttimer;
    public TextView txtsticker;
    public TextView txttheme;
    public ImageView frame_f1;
    private LinearLayout headerBar;

    public RadioButton radioButton5;

    public ImageView closedialog;
    public ImageView setposition;

    private ImageView imgtext;
    private DynamicGridView dynamicgrid;
    private Runnable notification;
    public ImageView btnplay;
    private int view_id;
    private ArrayList<Integer> dThemeList;
    ImageView imgFilter;
    private ImageView imgMusic, imgPlayAudio;
    public TextView txtFilter;
    private SegmentedGroup radioGroup;

    private ArrayList<View> mViews;
    SweetAlertDialog pDialog;
    private StickerImageView mCurrentView;
    final Context context = this;

    public ImageView img;

    private ImageView btnAddAudio;

    /**
     * Index into image_uris of the image the timer thread shows next. It is volatile because the
     * timer thread changes it while a runnable on the UI thread reads it.
     */
    private volatile int count = 1;
    private Bitmap finalImg = null;
    /**
     * Keeps the timer thread looping. Clearing it on the UI thread stops the slideshow once the
     * current sleep ends; the loop checks it only between images.
     */
    private volatile boolean flag = true;
    private final Handler handler = new Handler();
    /**
     * Holds only text stickers, so removeBorderText can cast each entry to StickerTextView; image
     * stickers live in mViews.
     */
    private ArrayList<View> stickerTextArray = new ArrayList<>();
    /**
     * Replaced by startMusic for each loaded track, released when the user removes the music, and
     * released again in onDestroy.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Reused by processing for each image: original holds the decoded (or filtered) bitmap and
     * original2 holds the same image scaled to 640x640.
     */
    private Bitmap original = null;
    private Bitmap original2 = null;
    /**
     * Counts taps on btnplay, so an odd value means playing. The timer thread subtracts one when
     * the last image is shown, so the next tap starts a new run instead of acting as a pause.
     */
    private int playingv = 0;
    private LinearLayout lltheme;
    /**
     * Seconds each image stays on screen, in both the preview and the exported video; the default
     * is 2 until the segmented group or the custom dialog changes it.
     */
    private int slideSecond = 2;
    /**
     * Sticker drawables in grid order; a grid position indexes this list directly.
     */
    private ArrayList<Integer> stickerList = new ArrayList<>();
    private Bitmap stickerlay = null;
    private Bitmap stickerlay2 = null;
    private ArrayList<Integer> stickerviewId = new ArrayList<>();
    private Bitmap theme = null, theme2 = null;
    /**
     * Each is set once the user picks a frame or a filter, and processing reads them to decide
     * whether to apply that step to every image.
     */
    private boolean checkTheme, checkFilter;
    private boolean checkSticker;
    /**
     * Index into the filter table; setFilterList writes it and processing reads it, and both map
     * it to the same Effects method.
     */
    private int positionFilter;
    /**
     * Index into dThemeList of the chosen frame overlay.
     */
    private int positionFrame;
    /**
     * Request code for the audio picker; onActivityResult tells it apart from TEXTREQUEST (30) and
     * INTENT_REQUEST_GET_IMAGES (13).
     */
    private int LOAD_AUDIO_GALLARY = 1;
    private boolean checkColor;
    /**
     * Set when an image sticker dialog opens or a text sticker is added; processing overlays the
     * frame snapshot only when it is true.
     */
    private boolean checksticker;
    private LinearLayout llsticker;
    private LinearLayout musicbar;
    RelativeLayout seek_music_bar;
    SeekBar seekAudio2;
    private SeekBar audioplayer;

    private TextView audiopathtitle;
    private int stickerId;
    /**
     * Request code for Text_screen; the result carries the text, font asset path and colour of a
     * new text sticker.
     */
    private int TEXTREQUEST = 30;
    private String stickertext;
    private InterstitialAd mInterstitialAd, mInterstitialAdMob;
    public TextView txtMusic;
    HorizontalListView hvEffect;
    private LinearLayout llImageEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature has to be requested before setContentView adds content, so this call
        // stays first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_editing);

        // Binds the views first, because showMedia and the lines below use imagepreview and the
        // other fields set here.
        bindview();

        // showMedia runs against the list MainActivity.image_uris held before the next line
        // replaces it with ImagePickerActivity.mSelectedImages.
        showMedia();
        image_uris = ImagePickerActivity.mSelectedImages;
        // Clears and recreates the working folders before any frame is written.
        createdirectory();
        mViews = new ArrayList<View>();
        setArraylistForSticker();
        checkFilter = false;

        // Shows the first selected image, so at least one image must have been selected before
        // this screen opens.
        imagepreview.setImageURI(image_uris.get(0));
        checkTheme = false;
        checkColor = false;
        checksticker = false;
        checkFilter = false;
        // Tapping the frame takes the current image sticker out of edit mode.
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a clip trimmed in RingEditActivity, if one was saved while this screen was in
        // the background.
        selected_mp3_resume();
        System.gc();
    }

    //Select Audio
    private void selected_mp3_resume() {
        // Reads the shared clip name and then clears it, so a later resume does not load the same
        // clip again.
        String music = String.valueOf(FileSaveDialog.nameAudio);
        FileSaveDialog.nameAudio = "";
        // The trimmed clip is looked for in a fixed ringtones folder with an .mp3 suffix; for
        // example, the name song gives /sdcard/media/audio/ringtones/song.mp3.
        String clipPath = "/sdcard/media/audio/ringtones/" + music + ".mp3";
        File file = new File(clipPath);
        System.out.println("DD=" + file);
        if (file.exists()) {
            try {
                System.out.println("DD=" + clipPath);
                // Loads the clip without playing it and starts the slideshow timer; the seek bar
                // then takes the place of the play button.
                startMusic(Uri.parse(clipPath), false);
                startTimerThread();
                Toast.makeText(this, "file" + file.toString(), Toast.LENGTH_SHORT).show();
                seek_music_bar.setVisibility(View.VISIBLE);
                btnplay.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                seek_music_bar.setVisibility(View.INVISIBLE);
                btnplay.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "try again..", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    //region InitializeView
    public void bindview() {
        icback = (ImageView) findViewById(R.id.ic_back);
        backPreview = (ImageView) findViewById(R.id.backPreview);
        done = (ImageView) findViewById(R.id.done);

        imgtext = (ImageView) findViewById(R.id.imgtext);
        // Opens the text editor; onActivityResult turns its result into a StickerTextView on the
        // frame.
        imgtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Text_screen.class);
                startActivityForResult(intent, TEXTREQUEST);
            }
        });


        btnplay = (ImageView) findViewById(R.id.btnvideoplay);
        imagepreview = (ImageView) findViewById(R.id.imagepreview);

        sticker = (ImageView) findViewById(R.id.sticker);
        setposition = (ImageView) findViewById(R.id.setposition);
        setposition.setOnClickListener(this);


        frame = (FrameLayout) findViewById(R.id.frameLayout3);
        headerBar = (LinearLayout) findViewById(R.id.headerBar);
        frame_f1 = (ImageView) findViewById(R.id.frame_f1);
        timer = (ImageView) findViewById(R.id.timer);
        txttimer = (TextView) findViewById(R.id.txttimer);
        txtsticker = (TextView) findViewById(R.id.txtsticker);
        txttheme = (TextView) findViewById(R.id.txttheme);
        imgPlayAudio = (ImageView) findViewById(R.id.imgPlayAudio);
        llSlideImage = (LinearLayout) findViewById(R.id.llSlideImage);
        lltheme = (LinearLayout) findViewById(R.id.lltheme);
        llImageEdit = (LinearLayout) findViewById(R.id.llImageEdit);
        radioGroup = (SegmentedGroup) findViewById(R.id.radioGroup);
        radioButton5 = (RadioButton) findViewById(R.id.button5);
        imgFilter = (ImageView) findViewById(R.id.imgfilter);
        hvEffect = (HorizontalListView) findViewById(R.id.hvEffect);
        txtFilter = (TextView) findViewById(R.id.txtimgfilter);
        tmpimg = (ImageView) findViewById(R.id.tmp);
        addimage = (ImageView) findViewById(R.id.addimage);

        txtMusic = (TextView) findViewById(R.id.imgMusictxt);
        txtposition = (TextView) findViewById(R.id.txtposition);
        imgMusic = (ImageView) findViewById(R.id.imgMusic);
        llMusicPlayer = (LinearLayout) findViewById(R.id.llMusicPlayer);
        musicbar = (LinearLayout) findViewById(R.id.musicbar);
        seek_music_bar = (RelativeLayout) findViewById(R.id.music_seek_bar);
        headerBarPreview = (LinearLayout) findViewById(R.id.headerBarPreview);
        bottombar = (LinearLayout) findViewById(R.id.bottomBar);
        btnAddAudio = (ImageView) findViewById(R.id.btnAddAudio);
        img = (ImageView) findViewById(R.id.img);
        llfilter = (LinearLayout) findViewById(R.id.llfilter);

        radioGroup.setOnCheckedChangeListener(this);
        imgMusic.setOnClickListener(this);
        frame_f1.setOnClickListener(this);
        timer.setOnClickListener(this);
        sticker.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
        btnAddAudio.setOnClickListener(this);
        addimage.setOnClickListener(this);

        llMusicPlayer.setVisibility(View.GONE);
        llfilter.setVisibility(View.GONE);
        musicbar.setVisibility(View.VISIBLE);

        llImageEdit.setVisibility(View.GONE);
        llSlideImage.setVisibility(View.GONE);
        lltheme.setVisibility(View.GONE);

        // Any touch on the frame hides the handles of every text and image sticker. Returning true
        // consumes the touch.
        frame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                removeBorderText();
                removeBordersticker();
                return true;
            }
        });

        // Leaves preview mode: restores the header and bottom bars, stops the slideshow after its
        // current image, saves the playback position on the seek bar and pauses the music.
        backPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerBar.setVisibility(View.VISIBLE);
                bottombar.setVisibility(View.VISIBLE);
                headerBarPreview.setVisibility(View.GONE);
                flag = false;
                imgPlayAudio.setImageResource(R.drawable.ic_play);
                audioplayer.setProgress(mediaPlayer.getCurrentPosition());
                mediaPlayer.pause();
            }
        });

        // Toggles a preview that plays the slideshow and the music together; while it plays, the
        // header and bottom bars are hidden and the preview header is shown.
        imgPlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer.isPlaying()) {
                    headerBar.setVisibility(View.VISIBLE);
                    bottombar.setVisibility(View.VISIBLE);
                    headerBarPreview.setVisibility(View.GONE);
                    flag = false;
                    imgPlayAudio.setImageResource(R.drawable.ic_play);
                    audioplayer.setProgress(mediaPlayer.getCurrentPosition());
                    mediaPlayer.pause();
                } else {
                    headerBar.setVisibility(View.INVISIBLE);
                    bottombar.setVisibility(View.INVISIBLE);
                    headerBarPreview.setVisibility(View.VISIBLE);

                    // flag is raised before startTimerThread because the new thread loops only
                    // while flag is true.
                    flag = true;
                    startTimerThread();
                    mediaPlayer.start();
                    imgPlayAudio.setImageResource(R.drawable.pause);
                    // Starts the one-second progress loop. That loop reschedules itself only while
                    // mediaPlayer reports playing, so it has to come after start().
                    startPlayProgressUpdater();
                }
            }
        });

        icback.setOnClickListener(this);
        done.setOnClickListener(this);
        btnplay.setOnClickListener(this);

    }
    //endregion

    //region sticker
    public void showStickerDialog() {
        // A translucent, title-less dialog holding the sticker grid; it closes on a touch outside.
        final Dialog dial = new Dialog(VideoEditingActivity.this, android.R.style.Theme_Translucent);
        dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dial.setContentView(R.layout.sticker);
        // Highlights the sticker tool and marks that stickers are in use, even if the dialog is
        // closed without a pick.
        sticker.setImageResource(R.drawable.ic_sticker_pressed);
        checksticker = true;
        txtsticker.setTextColor(getResources().getColor(R.color.colorPrimary));
        dial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dial.setCanceledOnTouchOutside(true);
        ImageView back_dialog_theme = (ImageView) dial.findViewById(R.id.back_dialog_theme);
        back_dialog_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dial.dismiss();
                txtsticker.setTextColor(getResources().getColor(R.color.balck));

            }
        });

        stickerAdapter = new StickerAdapter(getApplicationContext(), stickerList);
        GridView grid_sticker = (GridView) dial.findViewById(R.id.grid_More_Apps);
        grid_sticker.setAdapter(stickerAdapter);
        // Picking a grid cell adds that drawable as a sticker, closes the dialog and resets the
        // tool label colour.
        grid_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                addStickerView(stickerList.get(position));
                dial.dismiss();
                txtsticker.setTextColor(getResources().getColor(R.color.balck));
            }
        });
        dial.show();
    }

    /**
     * Adds a 200x200 image sticker to the frame, records it in mViews and puts it in edit mode,
     * taking the previous sticker out of edit mode.
     */
    private void addStickerView(int mEmoji) {
        final StickerImageView stickerView = new StickerImageView(this);
        stickerView.setImageResource(mEmoji);
        stickerView.setOperationListener(new StickerImageView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Delete removes the sticker from both mViews and the frame, so
                // removeBordersticker no longer touches it.
                mViews.remove(stickerView);
                frame.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerImageView stickerView) {
                // Relies on mCurrentView being non-null, which holds once setCurrentEdit has run
                // for the first sticker added.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerImageView stickerView) {
                // Moves the sticker to the end of mViews; for example, [A,B,C] with onTop(A) gives
                // [B,C,A]. A sticker already last returns at once. The order of the frame's child
                // views is left as it was.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                mViews.add(mViews.remove(position));
            }
        });
        frame.addView(stickerView, new RelativeLayout.LayoutParams(200, 200));
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps at most one sticker in edit mode: the old current one is switched off before the new
     * one takes its place.
     */
    private void setCurrentEdit(StickerImageView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }
    //endregion

    //region time
    public void getSlideTimeLayout() {
        // Toggles the seconds panel. When the panel is hidden it is shown and the other panels are
        // hidden; otherwise every panel is hidden.
        txtFilter.setTextColor(getResources().getColor(R.color.balck));
        txtMusic.setTextColor(getResources().getColor(R.color.balck));
        if (llSlideImage.getVisibility() == View.GONE) {
            txttimer.setTextColor(getResources().getColor(R.color.colorPrimary));
            timer.setImageResource(R.drawable.ic_time_pressed);
            llSlideImage.setVisibility(View.VISIBLE);
            llMusicPlayer.setVisibility(View.GONE);
            llImageEdit.setVisibility(View.GONE);
            lltheme.setVisibility(View.GONE);
            llfilter.setVisibility(View.GONE);
        } else {
            txttimer.setTextColor(getResources().getColor(R.color.balck));
            llSlideImage.setVisibility(View.GONE);
            llMusicPlayer.setVisibility(View.GONE);
            llImageEdit.setVisibility(View.GONE);
            lltheme.setVisibility(View.GONE);
            llfilter.setVisibility(View.GONE);
        }
    }
    //endregion

    //region filter
    private void getFilterLayout() {

        // Toggles the filter panel. The filter list and adapter are rebuilt on every call,
        // including the call that closes the panel.
        txtMusic.setTextColor(getResources().getColor(R.color.balck));
        txttimer.setTextColor(getResources().getColor(R.color.balck));
        if (llfilter.getVisibility() == View.GONE) {
            txtFilter.setTextColor(getResources().getColor(R.color.colorPrimary));
            imgFilter.setImageResource(R.drawable.ic_filter_pressed);
            llfilter.setVisibility(View.VISIBLE);
            llSlideImage.setVisibility(View.GONE);
            llMusicPlayer.setVisibility(View.GONE);
        } else {
            txtFilter.setTextColor(getResources().getColor(R.color.balck));
            llfilter.setVisibility(View.GONE);
            llSlideImage.setVisibility(View.GONE);
            llMusicPlayer.setVisibility(View.GONE);
        }
        setFilterList();
    }
    //endregion

    //region Music
    public void getMusicLayout() {

        // Toggles the music panel; opening it also refreshes whether the music bar is shown.
        txtFilter.setTextColor(getResources().getColor(R.color.balck));
        txttimer.setTextColor(getResources().getColor(R.color.balck));
        if (llMusicPlayer.getVisibility() == View.GONE) {
            llMusicPlayer.setVisibility(View.VISIBLE);
            txtMusic.setTextColor(getResources().getColor(R.color.colorPrimary));
            imgMusic.setImageResource(R.drawable.ic_music_pressed);
            llImageEdit.setVisibility(View.GONE);
            llSlideImage.setVisibility(View.GONE);
            lltheme.setVisibility(View.GONE);
            llfilter.setVisibility(View.GONE);
            getMusic();
        } else {
            txtMusic.setTextColor(getResources().getColor(R.color.balck));
            llMusicPlayer.setVisibility(View.GONE);
            llImageEdit.setVisibility(View.GONE);
            llSlideImage.setVisibility(View.GONE);
            lltheme.setVisibility(View.GONE);
            llfilter.setVisibility(View.GONE);
        }
    }

    public void getMusic() {
        // The music bar is shown only when a music path is set.
        if (musicuri != null) {
            musicbar.setVisibility(View.VISIBLE);
        } else {
            musicbar.setVisibility(View.GONE);
        }
    }
    //endregion

    //region changetime
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The first four buttons set 1 to 4 seconds per image and reset the custom button's label.
        // For example, button3 gives slideSecond 3, so each image stays 3 seconds in the preview
        // and in the video.
        switch (checkedId) {
            case R.id.button1:
                radioButton5.setText(" ? ");
                slideSecond = 1;
                break;
            case R.id.button2:
                radioButton5.setText(" ? ");
                slideSecond = 2;
                break;
            case R.id.button3:
                radioButton5.setText(" ? ");
                slideSecond = 3;
                break;
            case R.id.button4:
                radioButton5.setText(" ? ");
                slideSecond = 4;
                break;
            case R.id.button5:

                // The fifth button asks for any whole number of seconds in CustomDialogForTime,
                // which also writes that value onto the button.
                CustomDialogForTime cdd = new CustomDialogForTime(VideoEditingActivity.this);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();
                break;
        }
    }
    //endregion

    private void removeBordersticker() {
        // Casts each entry to StickerImageView; addStickerView is the only place that adds to
        // mViews, and it adds only that type.
        for (int k = 0; k < mViews.size(); k++) {
            if (mViews.get(k) != null) {
                StickerImageView stickerView = (StickerImageView) mViews.get(k);
                stickerView.setControlItemsHidden(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clears musicuri so a later editing session starts without music, and pauses playback if
        // it is running.
        super.onBackPressed();
        musicuri = null;
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                imgPlayAudio.setImageResource(R.drawable.ic_play);
            }
        } catch (Exception e) {
        }
    }

    //region ontouch
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Raw screen coordinates are used so the offset stays right while the view itself moves.
        final int X = (int) motionEvent.getRawX();
        final int Y = (int) motionEvent.getRawY();
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                // For example, a touch at raw Y 500 on a view with top margin 100 stores _yDelta
                // 400.
                _xDelta = X - lParams.leftMargin;
                _yDelta = Y - lParams.topMargin;
                break;

            case MotionEvent.ACTION_MOVE:
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                // Only the vertical position follows the finger: a move to raw Y 560 gives a top
                // margin of 560 - 400 = 160, and the horizontal margin is left as it was.
                layoutParams.topMargin = Y - _yDelta;
                layoutParams.bottomMargin = -50;
                view.setLayoutParams(layoutParams);
                break;

            default:
                break;
        }
        return true;
    }
    //endregion

    //region setTheme
    private ArrayList<Integer> setThemeArray() {

        // Builds a fresh list on each call. Positions 0 to 17 match the cells of the theme
        // dialog's grid and are what positionFrame stores.
        ArrayList<Integer> themeList = new ArrayList<Integer>();
        themeList.add(R.drawable.lfr1);
        themeList.add(R.drawable.lfr2);
        themeList.add(R.drawable.lfr3);
        themeList.add(R.drawable.lfr4);
        themeList.add(R.drawable.lfr5);
        themeList.add(R.drawable.lfr6);
        themeList.add(R.drawable.lfr7);
        themeList.add(R.drawable.lfr8);
        themeList.add(R.drawable.lfr9);
        themeList.add(R.drawable.lfr10);
        themeList.add(R.drawable.lfr11);
        themeList.add(R.drawable.lfr12);
        themeList.add(R.drawable.lfr13);
        themeList.add(R.drawable.lfr14);
        themeList.add(R.drawable.lfr15);
        themeList.add(R.drawable.lfr16);
        themeList.add(R.drawable.lfr17);
        themeList.add(R.drawable.lfr18);
        return themeList;
    }
    //endregion

    //region setSticker
    private void setArraylistForSticker() {
        // Appends to stickerList instead of replacing it, so it runs once, from onCreate. The
        // order (s29 and s30 come after s11) is the order of the grid.
        stickerList.add(R.drawable.s1);
        stickerList.add(R.drawable.s2);
        stickerList.add(R.drawable.s3);
        stickerList.add(R.drawable.s4);
        stickerList.add(R.drawable.s5);
        stickerList.add(R.drawable.s6);
        stickerList.add(R.drawable.s7);
        stickerList.add(R.drawable.s8);
        stickerList.add(R.drawable.s9);
        stickerList.add(R.drawable.s10);
        stickerList.add(R.drawable.s11);
        stickerList.add(R.drawable.s29);
        stickerList.add(R.drawable.s30);
        stickerList.add(R.drawable.s12);
        stickerList.add(R.drawable.s13);
        stickerList.add(R.drawable.s14);
        stickerList.add(R.drawable.s15);
        stickerList.add(R.drawable.s16);
        stickerList.add(R.drawable.s17);
        stickerList.add(R.drawable.s18);
        stickerList.add(R.drawable.s19);
        stickerList.add(R.drawable.s20);
        stickerList.add(R.drawable.s21);
        stickerList.add(R.drawable.s22);
        stickerList.add(R.drawable.s23);
        stickerList.add(R.drawable.s24);
        stickerList.add(R.drawable.s25);
        stickerList.add(R.drawable.s26);
        stickerList.add(R.drawable.s27);
        stickerList.add(R.drawable.s28);

    }
    //endregion

    //region setFilter
    private void setArraylistForFilter() {
        // 19 entries: position 0 shows the no-effect thumbnail and positions 1 to 18 share one
        // thumbnail. The count matches cases 0 to 18 in setFilterList and processing.
        filterList = new ArrayList<>();
        filterList.add(new FilterModel(R.drawable.ic_panel_none));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
    }

    private void setFilterList() {

        setArraylistForFilter();
        filterAdapter = new FilterAdapter(VideoEditingActivity.this, filterList);
        hvEffect.setAdapter(filterAdapter);

        // Maps a position to an Effects method applied to the preview. The effect numbers skip
        // values (position 3 uses applyEffect4), and the same table appears in processing, so the
        // two switches must change together.
        hvEffect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Set for every position, including 0; processing then runs applyEffectNone for
                // each image.
                checkFilter = true;
                switch (position) {
                    case 0:
                        positionFilter = 0;
                        Effects.applyEffectNone(imagepreview);
                        break;
                    case 1:
                        positionFilter = 1;
                        Effects.applyEffect1(imagepreview);
                        break;
                    case 2:
                        positionFilter = 2;
                        Effects.applyEffect2(imagepreview);
                        break;
                    case 3:
                        positionFilter = 3;
                        Effects.applyEffect4(imagepreview);
                        break;
                    case 4:
                        positionFilter = 4;
                        Effects.applyEffect5(imagepreview);
                        break;
                    case 5:
                        positionFilter = 5;
                        Effects.applyEffect6(imagepreview);
                        break;
                    case 6:
                        positionFilter = 6;
                        Effects.applyEffect7(imagepreview);
                        break;
                    case 7:
                        positionFilter = 7;
                        Effects.applyEffect9(imagepreview);
                        break;
                    case 8:
                        positionFilter = 8;
                        Effects.applyEffect11(imagepreview);
                        break;
                    case 9:
                        positionFilter = 9;
                        Effects.applyEffect12(imagepreview);
                        break;
                    case 10:
                        positionFilter = 10;
                        Effects.applyEffect14(imagepreview);
                        break;
                    case 11:
                        positionFilter = 11;
                        Effects.applyEffect15(imagepreview);
                        break;
                    case 12:
                        positionFilter = 12;
                        Effects.applyEffect16(imagepreview);
                        break;
                    case 13:
                        positionFilter = 13;
                        Effects.applyEffect17(imagepreview);
                        break;
                    case 14:
                        positionFilter = 14;
                        Effects.applyEffect18(imagepreview);
                        break;
                    case 15:
                        positionFilter = 15;
                        Effects.applyEffect19(imagepreview);
                        break;
                    case 16:
                        positionFilter = 16;
                        Effects.applyEffect20(imagepreview);
                        break;
                    case 17:
                        positionFilter = 17;
                        Effects.applyEffect21(imagepreview);
                        break;
                    case 18:
                        positionFilter = 18;
                        Effects.applyEffect22(imagepreview);
                        break;

                }
            }
        });

    }
    //endregion

    private void showMedia() {
        // Sets each URI in turn, which leaves the last one on screen; onCreate then shows the
        // first one.
        for (Uri uri : image_uris) {
            imagepreview.setImageURI(uri);
        }
        // An empty list only shows a toast; the preview stays as it is.
        if (image_uris.size() >= 1) {
            imagepreview.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(getApplicationContext(), "select multiple image", Toast.LENGTH_LONG).show();
        }
    }

    private Thread timerThread;

    /**
     * Steps the preview through image_uris, one image every slideSecond seconds, starting at the
     * index saved in Glob.CountValue so a paused slideshow resumes where it stopped. A slideshow
     * still running (paused and played again within one slide) is stopped first, so only one
     * thread steps count.
     */
    public void startTimerThread() {
        Log.i("TIMER", "START");
        // interrupt wakes the old thread from its sleep so that join returns quickly.
        if (timerThread != null) {
            timerThread.interrupt();
            try {
                timerThread.join();
            } catch (InterruptedException e) {
            }
        }
        // For example, if a 5-image slideshow paused after image 2 was shown, CountValue is 2, so
        // the new run shows image 2 first.
        count = Glob.CountValue;
        timerThread = new Thread() {
            @Override
            public void run() {

                // The loop runs until flag is cleared or the thread is interrupted. Pausing, the
                // back preview button, or reaching the last image all clear flag.
                while (flag) {
                    // The image is set on the UI thread, and count is read when this runnable
                    // runs, not when it was posted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.v("Image Set", "Start");
                            imagepreview.setImageURI(image_uris.get(count));
                            Glob.CountValue = count;
                            // When the image shown is the last one, the play icon comes back and
                            // playingv steps back by one, so the next tap on btnplay starts a new
                            // run.
                            if (count + 1 == ImagePickerActivity.mSelectedImages.size()) {
                                Log.e("in run imageset", "in run imageset");
                                btnplay.setImageResource(R.drawable.ic_play);
                                playingv = playingv - 1;
                            }

                        }
                    });
                    try {
                        Log.w("In TRY METHOD", "TRY");
                        // Worked case with 3 images and slideSecond 2: image 0 is shown, then
                        // after 2 s count becomes 1, after 4 s count becomes 2, and after 6 s
                        // count becomes 3, which equals the size, so the loop ends and CountValue
                        // goes back to 0.
                        sleep(slideSecond * 1000);

                        count = count + 1;
                        if (count == ImagePickerActivity.mSelectedImages.size()) {
                            flag = false;
                            Glob.CountValue = 0;
                        }
                        Log.d("Image Change", "value" + count);
                    } catch (InterruptedException e) {
                        // An interrupt ends the thread at once and leaves CountValue at the image
                        // last shown.
                        Log.w("In CATCH METHOD", "CATCH");
                        e.printStackTrace();
                        return;
                    }
                }
            }
        };
        timerThread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Hides the sticker handles, pauses the music, clears musicuri and closes the screen.
            case R.id.ic_back:
                removeBorderText();
                removeBordersticker();
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                } catch (Exception e) {
                }
                musicuri = null;
                finish();
                break;

            // Opens the picker with the current list, so the picker can show what is already
            // chosen; its result replaces image_uris.
            case R.id.addimage:
                showFullAd();
                removeBorderText();
                removeBordersticker();
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                } catch (Exception e) {
                }
                musicuri = null;
                Intent ii = new Intent(VideoEditingActivity.this, ImagePickerActivity.class);
                if (image_uris != null) {
                    ii.putParcelableArrayListExtra(
                            "image_uris", image_uris);
                }
                startActivityForResult(ii, INTENT_REQUEST_GET_IMAGES);

                break;

            case R.id.done:
                showFullAd();
                // Sticker handles are hidden and the current sticker leaves edit mode before
                // processing reads the frame through Utils.getMainFrameBitmap.
                removeBorderText();
                removeBordersticker();
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                } catch (Exception e) {
                }


                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                // A non-cancelable progress dialog stays up until CreateVideo's onPostExecute
                // dismisses it.
                pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));

                pDialog.setTitleText("Creating Video...");
                pDialog.setCancelable(false);
                pDialog.show();
                // processing runs to its end on the UI thread before the task starts, so every
                // frame image is saved before CreateVideo reads the image folder.
                processing();
                new CreateVideo().execute();
                break;

            case R.id.btnvideoplay:
                removeBorderText();
                removeBordersticker();
                // Parity of playingv picks the action: 1 starts, 2 pauses, 3 starts again. A
                // paused run resumes from Glob.CountValue.
                playingv = playingv + 1;
                if (playingv % 2 == 0) {
                    flag = false;
                    btnplay.setImageResource(R.drawable.ic_play);
                } else {
                    flag = true;
                    startTimerThread();
                    btnplay.setImageResource(R.drawable.pause);
                }
                break;

            // Closes the tool panels and opens the drag-to-reorder dialog, which swaps entries of
            // image_uris in place.
            case R.id.setposition:
                removeBorderText();
                removeBordersticker();
                txtFilter.setTextColor(getResources().getColor(R.color.balck));
                txtMusic.setTextColor(getResources().getColor(R.color.balck));
                llfilter.setVisibility(View.GONE);
                llSlideImage.setVisibility(View.GONE);
                lltheme.setVisibility(View.GONE);
                llfilter.setVisibility(View.GONE);
                llMusicPlayer.setVisibility(View.GONE);
                CustomDialogClass cdt = new CustomDialogClass(VideoEditingActivity.this);
                cdt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdt.show();
                break;

            case R.id.sticker:
                removeBordersticker();
                removeBorderText();
                txtFilter.setTextColor(getResources().getColor(R.color.balck));
                txtMusic.setTextColor(getResources().getColor(R.color.balck));
                txttimer.setTextColor(getResources().getColor(R.color.balck));
                llSlideImage.setVisibility(View.GONE);
                llfilter.setVisibility(View.GONE);
                llMusicPlayer.setVisibility(View.GONE);
                showStickerDialog();
                break;

            case R.id.timer:
                removeBorderText();
                removeBordersticker();
                getSlideTimeLayout();
                break;

            // Closes the other panels and opens the frame overlay dialog, which sets positionFrame
            // and checkTheme.
            case R.id.frame_f1:
                removeBorderText();
                removeBordersticker();
                txtFilter.setTextColor(getResources().getColor(R.color.balck));
                txtMusic.setTextColor(getResources().getColor(R.color.balck));
                txttimer.setTextColor(getResources().getColor(R.color.balck));
                llMusicPlayer.setVisibility(View.GONE);
                llfilter.setVisibility(View.GONE);
                llSlideImage.setVisibility(View.GONE);
                CustomDialogforTheme cdd = new CustomDialogforTheme(VideoEditingActivity.this);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();
                break;

            case R.id.imgfilter:
                removeBorderText();
                removeBordersticker();
                getFilterLayout();
                break;

            case R.id.imgMusic:
                removeBorderText();
                removeBordersticker();
                count = 0;
                getMusicLayout();
                // Shows the AdMob interstitial only if it is set and already loaded.
                showAdmobInterstitial();
                break;

            case R.id.btnAddAudio:
                removeBorderText();
                removeBordersticker();
                // With music set, the button removes it: it stops the preview, releases the
                // player, clears musicuri and puts back the add icon and empty title.
                if (musicuri != null) {
                    try {
                        if (mediaPlayer.isPlaying()) {
                            flag = false;
                            imgPlayAudio.setImageResource(R.drawable.ic_play);
                            audioplayer.setProgress(mediaPlayer.getCurrentPosition());
                            mediaPlayer.pause();
                        }
                    } catch (Exception e) {
                    }
                    musicuri = null;
                    try {
                        mediaPlayer.release();
                    } catch (Exception e) {
                    }
                    musicbar.setVisibility(View.VISIBLE);
                    seek_music_bar.setVisibility(View.INVISIBLE);
                    btnplay.setVisibility(View.VISIBLE);
                    btnAddAudio.setImageResource(R.drawable.music_plus);
                    audiopathtitle.setText("");
                    // This break ends the removal path so the picker below is not opened.
                    break;
                }

                // Below Android 6.0 the storage permission is granted at install, so the picker
                // opens at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // check for system version
                    intentMP3();
                } else {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        intentMP3();
                    } else {
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE};
                            // When the permission is missing it is requested with MY_REQUEST_CODE;
                            // this branch does not open the picker.
                            requestPermissions(permission, MY_REQUEST_CODE);
                        }
                    }
                }

                break;

        }
    }

    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    private void showFullAd() {
        // Builds and loads a new interstitial on each call; the listener shows it as soon as
        // loading finishes.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                showInterstitial();
            }
        });
    }

    private void showInterstitial() {
        // Shows the ad only if it has loaded.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private boolean flagforzero;

    /**
     * Renders every image in image_uris into a 640x640 bitmap with the chosen filter, then the
     * frame overlay, then the sticker layer, and passes each result to Utils.SaveImage with an
     * index. It works on the UI thread because it draws through the tmpimg view and reads the
     * frame view.
     */
    void processing() {

        // Makes the first image be saved twice, under index 0 and index 1.
        flagforzero = true;

        int length = image_uris.size();
        for (int i = 0; i < length; i++) {

            Log.i("dd---", "processing: " + String.valueOf(image_uris.get(i)));

            // The URI's string form is used as a file path and decoded with default options.
            File image = new File(String.valueOf(image_uris.get(i)));
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            original = BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);
            original2 = Bitmap.createScaledBitmap(original, 640, 640, false);

            if (checkFilter) {

                // With a filter, the image is decoded again, drawn into tmpimg, passed through the
                // same Effects method as the preview, and read back from the view's drawing cache,
                // which is then scaled to 640x640.
                original = BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);
                original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                tmpimg.setImageBitmap(original2);

                // Same position-to-method table as setFilterList; an index outside 0 to 18 leaves
                // the unfiltered scaled image.
                switch (positionFilter) {
                    case 0:
                        tmpimg = Effects.applyEffectNone(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;

                    case 1:
                        tmpimg = Effects.applyEffect1(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;

                    case 2:
                        tmpimg = Effects.applyEffect2(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;

                    case 3:
                        tmpimg = Effects.applyEffect4(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;

                    case 4:
                        tmpimg = Effects.applyEffect5(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;

                    case 5:
                        tmpimg = Effects.applyEffect6(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;

                    case 6:
                        tmpimg = Effects.applyEffect7(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;

                    case 7:
                        tmpimg = Effects.applyEffect9(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;

                    case 8:
                        tmpimg = Effects.applyEffect11(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;

                    case 9:
                        tmpimg = Effects.applyEffect12(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;

                    case 10:
                        tmpimg = Effects.applyEffect14(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;

                    case 11:
                        tmpimg = Effects.applyEffect15(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;

                    case 12:
                        tmpimg = Effects.applyEffect16(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;

                    case 13:
                        tmpimg = Effects.applyEffect17(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;

                    case 14:
                        tmpimg = Effects.applyEffect18(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;

                    case 15:
                        tmpimg = Effects.applyEffect19(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;

                    case 16:
                        tmpimg = Effects.applyEffect20(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;

                    case 17:
                        tmpimg = Effects.applyEffect21(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;

                    case 18:
                        tmpimg = Effects.applyEffect22(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;

                    default:
                        break;
                }

            }

            // The result starts as the scaled, possibly filtered image, and later steps draw
            // layers over it.
            finalImg = original2;

            if (checkTheme) {

                // The chosen frame drawable is decoded and scaled to 640x640 so it covers the
                // image exactly when drawn at the origin.
                theme = BitmapFactory.decodeResource(context.getResources(), dThemeList.get(positionFrame));
                theme2 = Bitmap.createScaledBitmap(theme, 640, 640, false);
                finalImg = overlay(original2, theme2);
            }

            if (checksticker) {

                // The frame holding the stickers is read once per image and scaled to 640x640;
                // every image gets the same sticker layer, drawn over the frame overlay when there
                // is one.
                stickerlay = Utils.getMainFrameBitmap(frame);
                stickerlay2 = Bitmap.createScaledBitmap(stickerlay, 640, 640, false);
                if (checkTheme) {
                    finalImg = overlay(finalImg, stickerlay2);

                } else {
                    finalImg = overlay(original2, stickerlay2);

                }
            }

            // With 3 images the indices are 0 and 1 for image 0, 2 for image 1 and 3 for image 2,
            // giving four saves in all.
            if (flagforzero) {
                Utils.SaveImage(finalImg, i);
                flagforzero = false;
            }

            Utils.SaveImage(finalImg, i + 1);
        }
    }

    /**
     * Returns a new bitmap the size and config of bmp1, with bmp1 drawn first and bmp2 drawn on
     * top, both at the origin; any part of bmp2 past bmp1's size is cut off.
     */
    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, new Matrix(), null);
        return bmOverlay;
    }

    public void intentMP3() {
        // Opens the system audio picker; its result arrives in onActivityResult under
        // LOAD_AUDIO_GALLARY.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, LOAD_AUDIO_GALLARY);
        // Pauses any playing music while the picker is open.
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                imgPlayAudio.setImageResource(R.drawable.ic_play);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hides the controls of every text sticker. stickerTextArray holds only the StickerTextView
     * instances added on return from the text screen.
     */
    private void removeBorderText() {
        for (int k = 0; k < stickerTextArray.size(); k++) {

            if (stickerTextArray.get(k) != null) {
                StickerTextView stickerView = (StickerTextView) stickerTextArray.get(k);

                stickerView.setControlItemsHidden(true);

            }

        }
    }

    //region MUSIC SEETBER
    public void startMusic(Uri playpath, boolean start) {
        try {
            // The old player is released before a new one is created for the new path.
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(VideoEditingActivity.this, playpath);
            audioplayer = (SeekBar) findViewById(R.id.seekAudio);
            seekAudio2 = (SeekBar) findViewById(R.id.seekAudio2);
            audiopathtitle = (TextView) findViewById(R.id.audiopathtitle);
            txtDuration = (TextView) findViewById(R.id.txtDuration);
            // The seek bar's maximum is the track length in milliseconds, the same unit as
            // getCurrentPosition, so progress maps straight onto playback position.
            audioplayer.setMax(mediaPlayer.getDuration());
            finalTime = mediaPlayer.getDuration();
            startTime = mediaPlayer.getCurrentPosition();
            // The minus icon marks that music is loaded, so the next tap on btnAddAudio removes
            // it.
            btnAddAudio.setImageResource(R.drawable.music_minus);

            imgMusic.setImageResource(R.drawable.ic_music_pressed);
            txtMusic.setTextColor(getResources().getColor(R.color.colorPrimary));

            // Starting playback here also starts the progress loop.
            if (start) {
                mediaPlayer.start();
                startPlayProgressUpdater();
                btnAddAudio.setImageResource(R.drawable.music_plus);
                audiopathtitle.setText("");
            }

            // Dragging the bar seeks only while the track plays; see seekChange.
            audioplayer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return seekChange(v);
                }
            });
            // The title is the last path segment, for example song.mp3.
            audiopathtitle.setText(new File(playpath.toString()).getName());

            musicbar.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
            // MediaPlayer.create gives null for a track it can't load; a fresh player takes its
            // place, as before any track was loaded.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            Toast.makeText(getApplicationContext(), "Music load failed...Try Agian !!", Toast.LENGTH_SHORT).show();
            musicuri = null;
            audiopathtitle.setText("");
        }
    }

    private boolean seekChange(View v) {
        // While playing, the player seeks to the bar's value and returning false lets the SeekBar
        // handle the touch; when paused, returning true consumes the touch so the bar does not
        // move.
        if (mediaPlayer.isPlaying()) {
            SeekBar sb = (SeekBar) v;
            mediaPlayer.seekTo(sb.getProgress());
            return false;
        }
        return true;
    }

    private int finalTime;
    private int startTime;
    private TextView txtDuration;

    public void startPlayProgressUpdater() {

        try {
            // Updates the bar even when paused, so it shows where playback stopped.
            audioplayer.setProgress(mediaPlayer.getCurrentPosition());
        } catch (Exception e) {
        }
        try {
            if (mediaPlayer.isPlaying()) {
                // Each run schedules the next one by calling this method first, giving one update
                // per second until the player stops playing.
                notification = new Runnable() {
                    @Override
                    public void run() {
                        startPlayProgressUpdater();
                        try {
                            startTime = mediaPlayer.getCurrentPosition();
                            // Seconds within the current minute: 75000 ms gives 75 - 60 = 15.
                            long seconds = TimeUnit.MILLISECONDS.toSeconds(startTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(startTime));

                            // A leading zero is added under 10 seconds: 65000 ms shows 01:05, and
                            // 75000 ms shows 01:15.
                            if (seconds < 10) {
                                txtDuration.setText(
                                        String.format("0%d:0%d",
                                                TimeUnit.MILLISECONDS.toMinutes(startTime),
                                                seconds

                                        ));
                            } else {
                                txtDuration.setText(
                                        String.format("0%d:%d",
                                                TimeUnit.MILLISECONDS.toMinutes(startTime),
                                                seconds)
                                );
                            }
                        } catch (Exception ex) {

                        }
                    }
                };
                handler.postDelayed(notification, 1000);
            } else {
                // When the player is not playing, no new update is scheduled, which ends the loop.
                mediaPlayer.pause();
            }
        } catch (Exception e) {
        }

    }

    // this method use for get real path from uri for using in contentcontroler
    public String getRealPathFromURI(Uri contentUri) {
        // Queries the DATA column of the picked audio's content URI and returns the path from the
        // first row; loadInBackground runs synchronously on the calling thread.
        String[] proj = {MediaStore.Audio.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }
    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {

            // A text result becomes a StickerTextView using the returned text, colour and font
            // asset path; it goes into stickerTextArray and onto the frame, and turns on the
            // sticker layer for export.
            if (requestCode == TEXTREQUEST && resultCode == RESULT_OK && intent != null) {
                final StickerTextView tv_sticker = new StickerTextView(VideoEditingActivity.this);

                Bundle bundle = intent.getExtras();
                stickertext = bundle.getString("pass");
                String fontPath = bundle.getString("fonts");
                int selectcolor = bundle.getInt("color");
                tv_sticker.setText(stickertext);
                tv_sticker.setColor(selectcolor);
                tv_sticker.setTypeFace(Typeface.createFromAsset(getAssets(), fontPath));
                stickerTextArray.add(tv_sticker);
                frame.addView(tv_sticker);
                checksticker = true;

            }

            if (requestCode == INTENT_REQUEST_GET_IMAGES) {
                // The picker's result replaces the whole list and, when present, its first image
                // is shown.
                image_uris = intent.getParcelableArrayListExtra("image_uris");
                if (image_uris != null) {
                    imagepreview.setImageURI(image_uris.get(0));
                    System.out.println("DD-" + image_uris);
                }
            } else if (requestCode == LOAD_AUDIO_GALLARY) {

                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        imgPlayAudio.setImageResource(R.drawable.ic_play);
                    }
                } catch (Exception e) {
                }

                Log.d("Switch Audio Case", "Start");
                // The picked audio's file path is stored in musicuri, and the trim screen is
                // opened. When this screen resumes, selected_mp3_resume looks for the clip named
                // by FileSaveDialog.nameAudio.
                musicuri = getRealPathFromURI(intent.getData());
                Log.d("File Audio--" + musicuri, "Select File" + musicuri);

                Log.d("Activity Audio select", "Start");
                startActivity(new Intent(VideoEditingActivity.this, RingEditActivity.class));

                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        imgPlayAudio.setImageResource(R.drawable.ic_play);
                    }
                } catch (Exception e) {
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null && pDialog.isShowing())
            pDialog.cancel();
        // The slideshow, the music and its progress updates end with the screen.
        flag = false;
        if (timerThread != null) {
            timerThread.interrupt();
        }
        // Drops a pending progress update so it does not run after the player is released.
        handler.removeCallbacks(notification);
        mediaPlayer.release();
    }

    private void createdirectory() {
        // Deletes the image folder so frames from an earlier session do not stay in the folder the
        // video reads, then recreates the app, image and video folders.
        deleteDirectory(new File(Utils.RootPath + "/" + AppFolder + "/" + ImageFolder));
        Utils.createDir(AppFolder);
        Utils.createDir(AppFolder + "/" + Utils.ImageFolder);
        Utils.createDir(AppFolder + "/" + Utils.VideoFolder);
    }

    /**
     * Builds the video off the UI thread from the frames saved by processing, and then offers to
     * open SaveVideoActivity.
     */
    private class CreateVideo extends AsyncTask<String, String, String> {

        boolean check;
        private int secondAudio;
        int v;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (musicuri != null) {
                // Reads the seek bar on the UI thread and turns milliseconds into whole seconds;
                // for example, 45300 becomes 45.
                secondAudio = audioplayer.getProgress() / 1000;
            }
            check = true;
        }

        @Override
        protected String doInBackground(String... params) {
            // The time stamp in the output name uses the pattern HH_mm_ss_yyyy_MM_dd, so names
            // differ from one second to the next.
            String timeStamp = new SimpleDateFormat("HH_mm_ss_yyyy_MM_dd").format(new Date());
            // Frame files are read with a numbered name pattern inside the image folder.
            String inputImages = Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.ImageFolder + "/image_%d.jpg";
            Log.i("==dd==", "doInBackground: " + inputImages);
            outputVideo = Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.VideoFolder + "/" + "Weddingmovie_video_" + timeStamp + ".mp4";

            System.out.println("DD-" + inputImages);
            Log.e("img", inputImages);
            System.out.println("DD-" + outputVideo);


            if (musicuri != null) {
                // The music branch also passes slideSecond, the seek bar position in seconds and
                // the music path; the silent branch passes only the frames, slideSecond and the
                // output path.
                Utils.CreateVideoImageWithMusic(inputImages, slideSecond, secondAudio, musicuri, outputVideo);
            } else {
                Utils.CreateVideoImage(inputImages, slideSecond, outputVideo);
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Swaps the progress dialog for a success dialog whose OK button leads on.
            pDialog.dismiss();
            final SweetAlertDialog pDialognew = new SweetAlertDialog(VideoEditingActivity.this);
            pDialognew.setTitleText("Successfully created.!")
                    .setConfirmText("OK")
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            pDialognew.show();

            pDialognew.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    // On OK, the frame folder is cleared and recreated for the next export,
                    // set_fragement is raised, SaveVideoActivity is opened and this screen closes.
                    deleteDirectory(new File(Utils.RootPath + "/" + AppFolder + "/" + ImageFolder));
                    Utils.createDir(AppFolder + "/" + Utils.ImageFolder);
                    Intent ii = new Intent(VideoEditingActivity.this, SaveVideoActivity.class);
                    set_fragement = true;
                    startActivity(ii);
                    finish();
                    pDialognew.dismiss();
                }
            });
            // Clears musicuri as soon as the task finishes, before the user presses OK.
            musicuri = null;
        }
    }

    /**
     * Grid dialog of frame overlays. It can be closed only through its back button or by picking
     * an item, since touching outside or pressing back does not close it.
     */
    public class CustomDialogforTheme extends Dialog {

        public Activity c;
        public Dialog d;
        public Button yes, no;
        ImageView back_dialog_theme;

        public CustomDialogforTheme(Activity a) {
            super(a);
            this.c = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.layout_dailog_theme);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            frame_f1.setImageResource(R.drawable.ic_theme_pressed);
            txttheme.setTextColor(getResources().getColor(R.color.colorPrimary));
            back_dialog_theme = (ImageView) findViewById(R.id.back_dialog_theme);

            gridview = (GridView) findViewById(R.id.grid_More_Apps);
            // Fills dThemeList, which processing later indexes with positionFrame, so this dialog
            // has to have been opened before a frame can be applied.
            dThemeList = setThemeArray();

            gridview.setAdapter(new ThemeOverallAdapter(VideoEditingActivity.this, dThemeList));
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showFullAd();
                    // The chosen overlay is shown over the preview in img and recorded for export
                    // through positionFrame and checkTheme.
                    img.setImageResource(dThemeList.get(position));
                    positionFrame = position;
                    checkTheme = true;
                    dismiss();
                    txttheme.setTextColor(getResources().getColor(R.color.balck));
                }
            });

            back_dialog_theme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txttheme.setTextColor(getResources().getColor(R.color.balck));
                    dismiss();
                }
            });

        }
    }

    public class CustomDialogForTime extends Dialog implements View.OnClickListener {

        public Activity c;
        public Dialog d;

        public CustomDialogForTime(Activity a) {
            super(a);
            this.c = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.layout_dailog_time);
            closedialog = (ImageView) findViewById(R.id.close);
            sec = (EditText) findViewById(R.id.secedt);
            System.out.println("DD-" + image_uris);
            System.out.println("DD-" + image_uris.size());

            closedialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty field keeps the dialog open and shows a toast. Otherwise the text
                    // is parsed as whole seconds into slideSecond and written onto the fifth
                    // button.
                    if (sec.getText().toString().length() == 0) {
                        Toast.makeText(c, "Enter Second..", Toast.LENGTH_SHORT).show();
                    } else {
                        slideSecond = Integer.parseInt(sec.getText().toString());
                        radioButton5.setText("" + slideSecond);

                        dismiss();

                    }
                }
            });


        }

        @Override
        public void onClick(View v) {
        }
    }

    public class CustomDialogClass extends Dialog implements android.view.View.OnClickListener {

        public Activity c;
        public Dialog d;
        public Button yes, no;

        public CustomDialogClass(Activity a) {
            super(a);
            this.c = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.imagelayout);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            closedialog = (ImageView) findViewById(R.id.close);
            dynamicgrid = (DynamicGridView) findViewById(R.id.gridviewimages);
            // Shows image_uris in a three-column grid; a long press starts drag mode on the
            // pressed cell.
            ImagepositionAdapter adapter = new ImagepositionAdapter(c, image_uris, 3);
            dynamicgrid.setAdapter(adapter);
            setposition.setImageResource(R.drawable.ic_position_pressed);
            txtposition.setTextColor(getResources().getColor(R.color.colorPrimary));
            System.out.println("DD-" + image_uris);
            System.out.println("DD-" + image_uris.size());

            dynamicgrid.setOnDragListener(new DynamicGridView.OnDragListener() {
                @Override
                public void onDragStarted(int position) {
                    Log.e("position", "drag started at position " + position);
                }

                @Override
                public void onDragPositionsChanged(int oldPosition, int newPosition) {
                    Log.d("drag position", String.format("drag item position changed from %d to %d", oldPosition, newPosition));
                    if (dynamicgrid.isEditMode()) {
                        dynamicgrid.stopEditMode();
                    }
                    // Each drag step swaps the two entries in image_uris itself. For example,
                    // moving the item at 0 to 1 in [a,b,c] gives [b,a,c], so the preview and the
                    // export use the new order.
                    Collections.swap(image_uris, oldPosition, newPosition);
                }
            });

            dynamicgrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    dynamicgrid.startEditMode(position);
                    return true;
                }
            });

            dynamicgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });

            closedialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing the dialog requests a full-screen ad and resets the position tool's
                    // label colour.
                    showFullAd();
                    txtposition.setTextColor(getResources().getColor(R.color.balck));
                    dismiss();
                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // On close, this handler finishes the activity as well as the dialog.
                case R.id.close:
                    txtposition.setTextColor(getResources().getColor(R.color.balck));
                    c.finish();
                    dismiss();
                    break;
                default:
                    break;
            }
        }

    }
}
