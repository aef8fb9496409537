/*
 * Turns the selected images into a slideshow video and lets the user edit it first: a filter, a
 * theme overlay, stickers, the seconds per slide, the image order and a music track. The preview
 * cycles through MainActivity.image_uris on a worker thread that advances count every slideSecond
 * seconds. A MediaPlayer plays the chosen track, and a Handler loop updates its seek bar and time
 * label. On done, processing() renders every image at 640x640 with the chosen edits and saves it
 * as a numbered frame through Utils.SaveImage, then the CreateVideo task builds an mp4 from those
 * frames, with or without music, and opens SaveVideoActivity. State is shared through static
 * fields (musicuri, MainActivity.image_uris, Glob.CountValue, FileSaveDialog.nameAudio), and the
 * check flags record which edits processing() must apply.
 */
package imaginary.weddingvideomaker;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import imaginary.weddingvideomaker.Model.Effects;
import imaginary.weddingvideomaker.Model.FilterModel;
import imaginary.weddingvideomaker.Utility.Utils;
import imaginary.weddingvideomaker.textdemo.StickerImageView;
import imaginary.weddingvideomaker.activity.Glob;
import imaginary.weddingvideomaker.activity.MainActivity;
import imaginary.weddingvideomaker.activity.SaveVideoActivity;
import imaginary.weddingvideomaker.customdrag.DynamicGridView;
import imaginary.weddingvideomaker.multiselect.ImagePickerActivity;
import imaginary.weddingvideomaker.ringtoneCutter.FileSaveDialog;
import imaginary.weddingvideomaker.ringtoneCutter.RingEditActivity;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class VideoEditingActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Request code for the audio picker result. It has the same value as REQUEST_CODE_GALLERY,
     * which intentMP3 passes, so onActivityResult's default branch recognises the audio pick by
     * comparing against this field.
     */
    private int LOAD_AUDIO_GALLARY = 1;

    /**
     * Set true just before SaveVideoActivity is started after a video has been made.
     */
    public static boolean set_fragement = false;
    /**
     * File path of the chosen audio, resolved by getRealPathFromURI; null means no music. Its null
     * check picks the CreateVideo branch and decides whether musicbar shows. It is cleared on
     * back, on adding images, on removing the track, on a failed load and after a video is
     * created.
     */
    public static String musicuri;

    /**
     * Identifies the ImagePickerActivity result. REQUEST_CODE_GALLERY and MY_REQUEST_CODE share
     * the value 1, but one is an activity result code and the other a permission code, so they go
     * to different callbacks.
     */
    private static final int INTENT_REQUEST_GET_IMAGES = 13;
    private static final int REQUEST_CODE_GALLERY = 1;
    private static final int MY_REQUEST_CODE = 1;
    public ImageView imagepreview, icback, done, backPreview, frame_f1, timer, sticker, btnplay, addimage;

    /**
     * Activity reference that processing uses to decode theme drawables.
     */
    final Context context = this;

    public TextView txtposition, txtsticker, txttheme, txttimer;
    private TextView audiopathtitle, txtDuration;

    /**
     * Index into image_uris of the slide shown next. It is volatile because the worker thread
     * increments it while UI-thread runnables read it.
     */
    private volatile int count = 1;
    /**
     * Off-screen ImageView reused for every image during processing. Effects are applied to it and
     * the filtered pixels are read back from its drawing cache.
     */
    public ImageView tmpimg;


    public TextView txtFilter;
    private LinearLayout llImageEdit;
    ImageView imgFilter;
    GridView gridview;
    public RadioButton radioButton5;
    /**
     * Full-size decoded image. original2 holds its 640x640 scaled copy, which is the base of every
     * saved frame.
     */
    private Bitmap original = null;
    private Bitmap original2 = null;

    /**
     * Index into dThemeList of the theme picked in CustomDialogforTheme.
     */
    private int positionFrame;
    /**
     * Position tapped in the filter strip. processing replays the same position-to-effect mapping
     * on every image.
     */
    private int positionFilter;


    /**
     * The running slideshow thread, kept so a new start can interrupt it and wait for it to end
     * first.
     */
    private Thread timerThread;

    private SegmentedGroup radioGroup;


    private int finalTime;
    private int startTime;
    public ImageView img;
    public TextView txtMusic;

    private InterstitialAd mInterstitialAdMob;

    /**
     * The progress runnable posted most recently by startPlayProgressUpdater. onDestroy removes it
     * from the handler.
     */
    private Runnable notification;
    private final Handler handler = new Handler();
    /**
     * Starts as an empty player, so the isPlaying and pause calls made before any track is chosen
     * have an object to act on.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    public ImageView setposition;
    private LinearLayout llMusicPlayer;
    private ImageView imgMusic;
    private LinearLayout musicbar;
    private SeekBar audioplayer;
    SeekBar seekAudio2;
    private ImageView imgPlayAudio;
    private LinearLayout bottombar;
    private LinearLayout headerBar;
    LinearLayout headerBarPreview;
    private ImageView btnAddAudio;
    SweetAlertDialog pDialog;
    RelativeLayout seek_music_bar;
    private EditText sec;


    HorizontalListView hvEffect;
    ArrayList<FilterModel> filterList;
    private FilterAdapter filterAdapter;
    LinearLayout llfilter, llSlideImage;
    private LinearLayout lltheme;
    /**
     * Theme drawable ids, built each time the theme dialog opens. processing reads it only when
     * checkTheme is true, and only that dialog sets checkTheme, so the list exists by then.
     */
    private ArrayList<Integer> dThemeList;
    private int view_id;
    private DynamicGridView dynamicgrid;
    public ImageView closedialog;
    private LinearLayout llsticker;
    /**
     * Stickers in stacking order. onTop moves a sticker to the end of this list.
     */
    private ArrayList<View> mViews;
    /**
     * The one sticker currently in edit mode, or null before the first sticker is added.
     */
    private StickerImageView mCurrentView;
    private StickerAdapter stickerAdapter;
    /**
     * Drawable ids shown in the sticker grid; the grid position indexes this list.
     */
    private ArrayList<Integer> stickerList = new ArrayList<>();
    private ArrayList<Integer> stickerviewId = new ArrayList<>();
    /**
     * These flags record which edits the user made, and processing applies only the overlays whose
     * flag is true.
     */
    private boolean checkTheme;
    private boolean checkColor;
    private boolean checksticker;
    private boolean checkFilter;
    FrameLayout frame;
    /**
     * Counts presses of the video play button: an odd count means playing, an even count means
     * paused. When the slideshow reaches the last image the count is decremented, so the next
     * press is odd again and starts playback.
     */
    private int playingv = 0;
    /**
     * When true, processing also writes the first image at index 0. It is cleared after that one
     * extra save.
     */
    private boolean flagforzero;

    StickerImageView tt;
    /**
     * Loop condition of the slideshow thread. UI handlers set it false to stop the loop, and
     * volatile makes that write visible to the worker.
     */
    private volatile boolean flag = true;
    /**
     * Seconds each image stays on screen, default 2. The slideshow's sleep uses it, and
     * CreateVideo passes it to the video builder.
     */
    private int slideSecond = 2;
    /**
     * The composed 640x640 frame for the image being processed.
     */
    private Bitmap finalImg = null;
    /**
     * Offset between the touch point and the dragged view's margins, recorded on ACTION_DOWN.
     */
    private int _xDelta, _yDelta;
    private Bitmap stickerlay = null;
    private Bitmap stickerlay2 = null;
    private Bitmap theme = null;
    private Bitmap theme2 = null;

    private int stickerId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_video_editing);
        // The ad object must exist before loadAdmobAd, which calls loadAd on this field.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        // bindview must run before showMedia and every later step, because they use the views it
        // looks up.
        bindview();
        showMedia();

        // Plain reference assignment: both names now point at the same list object, so reordering
        // in the position dialog also reorders the picker's list, until onActivityResult replaces
        // image_uris.
        MainActivity.image_uris = ImagePickerActivity.mSelectedImages;   //Contains All Selected Images Uris
        // Deletes frames left from an earlier run before any new frames are saved.
        createdirectory();


        mViews = new ArrayList<View>();
        // Appends to stickerList, so it runs once per activity; a second call would duplicate
        // every sticker.
        setArraylistForSticker();

        checkFilter = false;
        // Shows the first image, so at least one image must be selected.
        imagepreview.setImageURI(MainActivity.image_uris.get(0));
        checkTheme = false;
        checkColor = false;
        checksticker = false;
        checkFilter = false;

        // Tapping the frame background takes the current sticker out of edit mode.
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a clip saved by the ring editor that the audio picker launched.
        selected_mp3_resume();
        System.gc();
    }

    /**
     * Looks for an audio clip under the ringtones folder named by FileSaveDialog.nameAudio. If the
     * file exists it is loaded without being played, and the slideshow thread is started. If the
     * file is missing, nothing changes.
     */
    private void selected_mp3_resume() {

        String ringname = String.valueOf(FileSaveDialog.nameAudio);
        // The name is cleared after it is read, so later resumes do not load the same clip again.
        FileSaveDialog.nameAudio = "";


        String clipPath = "/sdcard/media/audio/ringtones/" + ringname + ".mp3";
        File file = new File(clipPath);
        System.out.println("DD=" + file);
        if (file.exists()) {
            try {
                System.out.println("DD=" + clipPath);
                // start=false only loads the track; the user starts it with imgPlayAudio.
                startMusic(Uri.parse(clipPath), false);
                startTimerThread();

                Toast.makeText(VideoEditingActivity.this, "file" + file.toString(), Toast.LENGTH_SHORT).show();
                // With a track loaded, the music seek bar takes the place of the video play
                // button.
                seek_music_bar.setVisibility(View.VISIBLE);
                btnplay.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                seek_music_bar.setVisibility(View.INVISIBLE);
                btnplay.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "try again..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks up every view, wires the click listeners and starts with all edit panels hidden except
     * musicbar. The preview play button switches between the editing bars and the preview header.
     */
    public void bindview() {
        icback = (ImageView) findViewById(R.id.ic_back);
        backPreview = (ImageView) findViewById(R.id.backPreview);
        done = (ImageView) findViewById(R.id.done);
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


        // Leave the preview and pause playback
        backPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerBar.setVisibility(View.VISIBLE);
                bottombar.setVisibility(View.VISIBLE);
                headerBarPreview.setVisibility(View.GONE);
                // A false flag ends the slideshow loop once its current sleep finishes.
                flag = false;
                imgPlayAudio.setImageResource(R.drawable.ic_play);
                // audioplayer is only looked up in startMusic, so this handler expects a track to
                // have been loaded.
                audioplayer.setProgress(mediaPlayer.getCurrentPosition());
                mediaPlayer.pause();


            }
        });

        // Toggles the preview. Playing hides the editing bars, shows the preview header, restarts
        // the slideshow and starts the audio. Pausing reverses this and stores the audio position
        // in the seek bar.
        imgPlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

                    flag = true;
                    // flag is set true before the thread starts, otherwise its loop would end at
                    // once.
                    startTimerThread();
                    mediaPlayer.start();
                    imgPlayAudio.setImageResource(R.drawable.pause);
                    // Starts the once-a-second loop that moves the seek bar and time label while
                    // audio plays.
                    startPlayProgressUpdater();
                }

            }
        });

        icback.setOnClickListener(this);
        done.setOnClickListener(this);
        btnplay.setOnClickListener(this);

    }

    /**
     * Opens a full-screen translucent grid of stickers. checksticker becomes true as soon as the
     * dialog opens, even if it is closed without a choice, so processing will then overlay a
     * capture of the frame.
     */
    public void showStickerDialog() {

        final Dialog dial;
        dial = new Dialog(VideoEditingActivity.this, android.R.style.Theme_Translucent);
        dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dial.setContentView(R.layout.sticker);

        sticker.setImageResource(R.drawable.ic_sticker_pressed);
        checksticker = true;
        txtsticker.setTextColor(getResources().getColor(R.color.colorPrimary));
        dial.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dial.setCanceledOnTouchOutside(true);
        ImageView back_dialog_theme = (ImageView) dial.findViewById(R.id.back_dialog_theme);

        back_dialog_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dial.dismiss();
                txtsticker.setTextColor(getResources().getColor(R.color.balck));
            }
        });

        // A new adapter over the same stickerList is built on each opening.
        stickerAdapter = new StickerAdapter(getApplicationContext(), stickerList);
        final GridView grid_sticker = (GridView) dial.findViewById(R.id.grid_More_Apps);
        grid_sticker.setAdapter(stickerAdapter);
        grid_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes stickerList, so the grid order must match that list.
                addStickerView(stickerList.get(position));
                dial.dismiss();
                txtsticker.setTextColor(getResources().getColor(R.color.balck));
            }

        });
        dial.show();
    }

    /**
     * Creates a sticker view filling the frame, appends it to mViews and makes it the edited
     * sticker. Its listener removes it on delete, moves edit mode to it on edit, and moves it to
     * the end of mViews on onTop.
     */
    private void addStickerView(int id) {
        final StickerImageView stickerView = new StickerImageView(this);
        stickerView.setImageResource(id);
        stickerView.setOperationListener(new StickerImageView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // The sticker is removed from both mViews and the frame so the two stay in step.
                mViews.remove(stickerView);
                frame.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerImageView stickerView) {
                // mCurrentView was set when a sticker was first added, so it is not null here.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerImageView stickerView) {
                // onTop reorders only mViews; the frame's child order is not changed here.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                // Moves the sticker to the end: for [a, b, c], onTop(a) removes index 0, leaving
                // [b, c], then appends it, giving [b, c, a].
                mViews.add(mViews.remove(position));
            }
        });
        frame.addView(stickerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViews.add(stickerView);
        // Makes the new sticker the edited one, which takes the previous one out of edit mode.
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps at most one sticker in edit mode by turning off the previous one before switching.
     */
    private void setCurrentEdit(StickerImageView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }


    /**
     * Toggles the slide-time panel. Opening it hides the music, edit, theme and filter panels. The
     * filter and music labels turn black in both cases.
     */
    public void getSlideTimeLayout() {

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


    /**
     * Toggles the filter strip and hides the slide-time and music panels. The filter list and its
     * adapter are rebuilt on every call, whether the strip opens or closes.
     */
    private void getFilterLayout() {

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


    /**
     * Toggles the music panel. On opening, getMusic shows the music bar only if a track path is
     * set.
     */
    public void getMusicLayout() {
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

    /**
     * musicuri decides whether the music bar shows.
     */
    public void getMusic() {
        if (musicuri != null) {
            musicbar.setVisibility(View.VISIBLE);
        } else {
            musicbar.setVisibility(View.GONE);
        }
    }

    /**
     * The first four segments set slideSecond to 1 to 4 seconds and reset the fifth button's
     * label. The fifth segment opens CustomDialogForTime, which sets slideSecond from a typed
     * value and shows it on the button.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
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
                CustomDialogForTime cdd = new CustomDialogForTime(this);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.show();
                break;
        }
    }


    @Override

    public void onBackPressed() {
        // Clearing musicuri means a later editing session starts without music.
        super.onBackPressed();

        musicuri = null;

        // The try absorbs the IllegalStateException that isPlaying raises on a player that has
        // already been released.
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                imgPlayAudio.setImageResource(R.drawable.ic_play);
            }

        } catch (Exception e) {
        }

    }


    /**
     * Drags a view vertically. On down it stores the touch's offset from the view's margins, and
     * on move it sets the top margin so the view keeps that offset. For example, a down at raw Y
     * 500 with top margin 100 gives _yDelta 400, and a move to 550 sets top margin 150. The view
     * must have FrameLayout.LayoutParams, or the cast fails.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) view
                        .getLayoutParams();
                _xDelta = X - lParams.leftMargin;
                _yDelta = Y - lParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view
                        .getLayoutParams();
                layoutParams.topMargin = Y - _yDelta;
                layoutParams.bottomMargin = -50;
                view.setLayoutParams(layoutParams);
                break;
        }
        return true;
    }

    /*Theme set*/
    private ArrayList<Integer> setThemeArray() {
        // The order here fixes the theme indices: the grid position, positionFrame and
        // dThemeList.get in processing all use it.
        ArrayList<Integer> themeList = new ArrayList<>();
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

    /**
     * The order here is the grid order, not the numeric order of the drawable names.
     */
    private void setArraylistForSticker() {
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

    /**
     * Builds 19 entries: position 0 is the no-effect icon and positions 1 to 18 share one
     * thumbnail. The positions must line up with the cases 0 to 18 in setFilterList and
     * processing.
     */
    private void setArraylistForFilter() {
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

    /**
     * On a tap, records positionFilter, sets checkFilter and applies the effect straight to the
     * preview. The effect numbers skip values, so the position is not the effect number: position
     * 3 uses applyEffect4 and position 7 uses applyEffect9. processing repeats this exact mapping,
     * so the two switches must change together.
     */
    private void setFilterList() {
        setArraylistForFilter();
        filterAdapter = new FilterAdapter(VideoEditingActivity.this, filterList);
        hvEffect.setAdapter(filterAdapter);
        hvEffect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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


    /**
     * Setting every URI in turn leaves the preview on the last image; onCreate then shows the
     * first one. With no images it shows a hint toast.
     */
    private void showMedia() {
        for (Uri imageuri : MainActivity.image_uris) {
            imagepreview.setImageURI(imageuri);
        }
        if (MainActivity.image_uris.size() >= 1) {
            imagepreview.setVisibility(View.VISIBLE);
        } else {

            Toast.makeText(getApplicationContext(), "select multiple image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the slideshow on a worker thread while flag is true, moving to the next image every
     * slideSecond seconds. A slideshow still running (paused and played again within one slide)
     * is stopped first, so only one thread steps count.
     */
    public void startTimerThread() {
        Log.i("TIMER", "START");
        // interrupt wakes the old thread from its sleep and its catch returns, so join ends
        // quickly and only one thread advances count.
        if (timerThread != null) {
            timerThread.interrupt();
            try {
                timerThread.join();
            } catch (InterruptedException e) {
            }
        }

        // Resumes from Glob.CountValue, which the UI runnable updates on each slide and resets to
        // 0 at the end. Pausing and playing again therefore continues from the last shown image.
        count = Glob.CountValue;
        timerThread = new Thread() {

            @Override
            public void run() {

                while (flag) {

                    // Views are changed on the UI thread; the worker only sleeps and counts.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.v("Image Set", "Start");
                            imagepreview.setImageURI(MainActivity.image_uris.get(count));

                            Glob.CountValue = count;

                            // On the last image the play icon is restored and playingv is
                            // decremented, so the next press of the play button counts as a start.
                            if ((count + 1) == ImagePickerActivity.mSelectedImages.size()) {
                                Log.e("in run imageset", "in run imageset");
                                btnplay.setImageResource(R.drawable.ic_play);
                                playingv = playingv - 1;
                            }
                        }
                    });
                    try {
                        Log.w("In TRY METHOD", "TRY");
                        // Holds each slide for slideSecond seconds; for example, 3 gives 3000 ms.
                        Thread.sleep(slideSecond * 1000);
                        count = count + 1;
                        // After the last image, flag stops the loop and the saved index goes back
                        // to 0. With 4 images, count shows 0 to 3, then reaches 4, which equals
                        // the size, and the loop stops.
                        if (count == ImagePickerActivity.mSelectedImages.size()) {
                            flag = false;
                            Glob.CountValue = 0;
                        }
                        Log.d("Image Change", "value" + count);
                    } catch (InterruptedException e) {
                        Log.w("In CATCH METHOD", "CATCH");
                        e.printStackTrace();
                        return;
                    }
                }
            }
        };
        // Start the thread
        timerThread.start();
    }


    /**
     * Handles every button wired with this listener in bindview.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Pauses the audio, drops the chosen track and closes the screen.
            case R.id.ic_back:
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }

                } catch (Exception e) {
                }

                musicuri = null;
                finish();
                break;

            // Sends the current list to the picker; the new selection comes back in
            // onActivityResult under INTENT_REQUEST_GET_IMAGES.
            case R.id.addimage:

                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }

                } catch (Exception e) {
                }

                musicuri = null;

                Intent ii = new Intent(VideoEditingActivity.this, ImagePickerActivity.class);
                if (MainActivity.image_uris != null) {
                    ii.putParcelableArrayListExtra("image_uris", MainActivity.image_uris);
                }
                startActivityForResult(ii, INTENT_REQUEST_GET_IMAGES);
                break;

            // Pauses the audio and takes the sticker out of edit mode before processing captures
            // the frame. processing saves all frames on the UI thread while the progress dialog
            // shows, and only then does CreateVideo build the video in the background.
            // onPostExecute dismisses the dialog.
            case R.id.done:

                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }

                } catch (Exception e) {
                }

                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }

                pDialog = new SweetAlertDialog(VideoEditingActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
                pDialog.setTitleText("Creating Video...");
                pDialog.setCancelable(false);
                pDialog.show();
                processing();
                new CreateVideo().execute();
                break;

            case R.id.btnvideoplay:
                // The parity of the press count picks the action: the first press makes 1 and
                // starts the slideshow, the second makes 2 and stops it.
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
            // Hides the open panels and opens the drag-to-reorder dialog.
            case R.id.setposition:
                txtFilter.setTextColor(getResources().getColor(R.color.balck));
                txtMusic.setTextColor(getResources().getColor(R.color.balck));
                txttimer.setTextColor(getResources().getColor(R.color.balck));
                llfilter.setVisibility(View.GONE);
                llSlideImage.setVisibility(View.GONE);
                lltheme.setVisibility(View.GONE);
                llfilter.setVisibility(View.GONE);
                llMusicPlayer.setVisibility(View.GONE);
                CustomDialogClass cdt = new CustomDialogClass(VideoEditingActivity.this);
                cdt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdt.show();
                break;

            // Hides the slide-time, filter and music panels, then opens the sticker grid.
            case R.id.sticker:

                txtFilter.setTextColor(getResources().getColor(R.color.balck));
                txtMusic.setTextColor(getResources().getColor(R.color.balck));
                txttimer.setTextColor(getResources().getColor(R.color.balck));
                llSlideImage.setVisibility(View.GONE);
                llfilter.setVisibility(View.GONE);
                llMusicPlayer.setVisibility(View.GONE);
                showStickerDialog();

                break;

            case R.id.timer:
                getSlideTimeLayout();
                break;

            // Hides the music, filter and slide-time panels, then opens the theme picker.
            case R.id.frame_f1:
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
                getFilterLayout();
                break;

            case R.id.imgMusic:
                // Sets count to 0, toggles the music panel and shows an interstitial ad if one has
                // loaded.
                count = 0;
                getMusicLayout();
                showAdmobInterstitial();
                break;

            // Acts as remove when a track is set and as add otherwise. Remove pauses and releases
            // the player, clears musicuri and restores the play button and the add icon.
            case R.id.btnAddAudio:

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

                } else {
                    // Below API 23 storage permission is granted at install, so the picker opens
                    // directly. From API 23 it needs a runtime grant.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        intentMP3();
                    } else {
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            intentMP3();
                        } else {
                            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE};
                                // Without the grant, the permission is requested and this tap
                                // returns without opening the picker.
                                requestPermissions(permission, MY_REQUEST_CODE);
                            }
                            return;
                        }


                    }
                }


                break;
            default:

        }

    }


    /**
     * Builds the interstitial ad from the ad unit string resource. When an ad is closed, another
     * one is requested, so later calls to showAdmobInterstitial have one ready.
     */
    private InterstitialAd showAdmobFullAd() {
        InterstitialAd mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobAd();

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
            }
        });
        return mInterstitial;

    }

    /**
     * Expects mInterstitialAdMob to be set already, as onCreate arranges.
     */
    private void loadAdmobAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        // Shows the ad only when one has finished loading; otherwise the call does nothing.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }


    // Renders every selected image with the chosen filter, theme and stickers and saves it as a video frame
    void processing() {
        // For 3 images the saves go to indices 0, 1, 2 and 3: the first image at both 0 and 1,
        // then each image i at i+1.
        flagforzero = true;
        int length = MainActivity.image_uris.size();
        for (int i = 0; i < length; i++) {
            Log.i("dd---", "processing: " + MainActivity.image_uris.get(i));
            // The file path is built from the URI's string form, so image_uris must hold plain
            // file-path URIs.
            final File image = new File(MainActivity.image_uris.get(i) + "");
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            original = BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);
            // Every image is forced to 640x640 whatever its aspect ratio, without bilinear
            // filtering, so later overlays line up pixel for pixel.
            original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
            // With a filter chosen, the image is decoded again, put into tmpimg, the filter is
            // applied, and the result is read back from tmpimg's drawing cache and scaled to
            // 640x640 again.
            if (checkFilter) {

                original = BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);
                original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                tmpimg.setImageBitmap(original2);

                // The position-to-effect mapping must match the one in setFilterList, or saved
                // frames would differ from the preview.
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
                }
            }
            // Without a theme or stickers, the frame is the filtered or plain 640x640 image.
            finalImg = original2;
            // The same theme drawable, scaled to 640x640, is drawn over every image.
            if (checkTheme) {
                theme = BitmapFactory.decodeResource(context.getResources(), dThemeList.get(positionFrame));
                theme2 = Bitmap.createScaledBitmap(theme, 640, 640, false);
                finalImg = overlay(original2, theme2);
            }

            if (checksticker) {
                // The frame layout is captured once per image and scaled to 640x640, so every
                // image gets the same sticker layer.
                stickerlay = Utils.getMainFrameBitmap(frame);
                stickerlay2 = Bitmap.createScaledBitmap(stickerlay, 640, 640, false);
                // With a theme, stickers go on top of the themed image; without one, on top of the
                // base image.
                if (checkTheme) {
                    finalImg =overlay(finalImg, stickerlay2);

                } else {
                    finalImg =overlay(original2, stickerlay2);

                }
            }

            if (flagforzero) {
                // Done only for the first image, giving it an extra save at index 0.
                Utils.SaveImage(finalImg, i);
                flagforzero = false;
            }
            Utils.SaveImage(finalImg, i + 1);
        }
    }

    /**
     * Creates a bitmap with bmp1's size and config, draws bmp1, then draws bmp2 over it at the
     * origin with an identity matrix. Transparent parts of bmp2 show bmp1 through. Neither input
     * is changed.
     */
    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, new Matrix(), null);
        return bmOverlay;
    }


    /**
     * onPreExecute reads the audio start on the UI thread. doInBackground builds the input pattern
     * and a timestamped output path and calls the matching Utils builder. onPostExecute shows a
     * success dialog whose OK clears the frames folder and opens SaveVideoActivity.
     */
    private class CreateVideo extends AsyncTask<String, String, String> {
        int v;
        private int secondAudio;

        boolean check;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (musicuri != null) {
                // The seek bar's max is the duration in ms, so its progress is a position in ms.
                // Dividing by 1000 gives whole seconds: 45500 becomes 45.
                secondAudio = audioplayer.getProgress() / 1000;
            }

            check = true;
        }

        @Override
        protected String doInBackground(String... f_url) {
            // A timestamp precise to the second keeps videos made in different seconds from
            // sharing a name.
            String timeStamp = new SimpleDateFormat("HH_mm_ss_yyyy_MM_dd").format(new Date());
            // The %d placeholder stands for the numbered frame files in the image folder.
            String inputImages = Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.ImageFolder + "/image_%d.jpg";
            Log.i("==dd==", "doInBackground: " + inputImages);
            String outputVideo = Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.VideoFolder + "/Birthday_video_" + timeStamp + ".mp4";
            System.out.println("DD-" + inputImages);
            Log.e("img", inputImages);
            System.out.println("DD-" + outputVideo);

            // The static musicuri decides whether the audio track is mixed in, starting at
            // secondAudio.
            if (musicuri != null) {
                Utils.CreateVideoImageWithMusic(inputImages,  slideSecond, secondAudio, musicuri, outputVideo);
            } else {
                Utils.CreateVideoImage(inputImages,slideSecond, outputVideo);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pDialog.dismiss();
            final SweetAlertDialog pDialognew = new SweetAlertDialog(VideoEditingActivity.this);
            pDialognew.setTitleText("Successfully created.!").setConfirmText("OK").changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            pDialognew.show();

            pDialognew.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // Frames are deleted and the folder is recreated only when OK is tapped, then
                    // the activity hands over to SaveVideoActivity and finishes.
                    Utils.deleteDirectory(new File(Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.ImageFolder));
                    Utils.createDir(Utils.AppFolder + "/" + Utils.ImageFolder);
                    Intent ii = new Intent(VideoEditingActivity.this, SaveVideoActivity.class);
                    set_fragement = true;

                    startActivity(ii);
                    finish();
                    pDialognew.dismiss();
                }
            });
            // Cleared right after the dialog shows, so the next video starts without music.
            musicuri = null;

        }
    }

    /**
     * Opens the system picker over external audio with REQUEST_CODE_GALLERY, which matches
     * LOAD_AUDIO_GALLARY in onActivityResult, and pauses any preview audio.
     */
    public void intentMP3() {
        startActivityForResult(new Intent(
                Intent.ACTION_PICK,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI),
                REQUEST_CODE_GALLERY);

        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                imgPlayAudio.setImageResource(R.drawable.ic_play);

            }

        } catch (Exception e) {
        }
    }


    /**
     * Loads a track into a new player and looks up the seek bars and labels here, so audioplayer
     * stays null until the first call. It sets the bar's max to the duration in ms and installs
     * the seek touch handler. When start is true it also plays the track and starts the progress
     * loop.
     */
    public void startMusic(final Uri playpath, boolean start) {

        try {

            // A new player replaces the field each time, and the old one is released.
            // MediaPlayer.create returns null on failure, which lands in the catch below.
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(VideoEditingActivity.this, playpath);
            audioplayer = (SeekBar) findViewById(R.id.seekAudio);
            seekAudio2 = (SeekBar) findViewById(R.id.seekAudio2);
            audiopathtitle = (TextView) findViewById(R.id.audiopathtitle);
            txtDuration = (TextView) findViewById(R.id.txtDuration);


            // The max is in ms so that progress can be set straight from getCurrentPosition.
            audioplayer.setMax(mediaPlayer.getDuration());
            finalTime = mediaPlayer.getDuration();
            startTime = mediaPlayer.getCurrentPosition();
            btnAddAudio.setImageResource(R.drawable.music_minus);
            imgMusic.setImageResource(R.drawable.ic_music_pressed);
            txtMusic.setTextColor(getResources().getColor(R.color.colorPrimary));
            if (start) {
                mediaPlayer.start();


                startPlayProgressUpdater();
                btnAddAudio.setImageResource(R.drawable.music_plus);
                audiopathtitle.setText("");
            }

            // Every touch on the bar goes through seekChange, which decides whether the bar itself
            // handles it.
            audioplayer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return seekChange(v);
                }
            });

            audiopathtitle.setText(new File(playpath.toString()).getName());
            musicbar.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
            // A fresh player takes the place of a null or failed one, as before any track was
            // loaded.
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

    // Seeks the player to the bar position while playing; otherwise lets the bar handle the touch
    private boolean seekChange(View v) {
        boolean check;
        // Returning true consumes the touch, so while paused the bar does not move. While playing,
        // false lets the bar handle the touch, and the player seeks to the progress read at this
        // event.
        if (!mediaPlayer.isPlaying()) {
            check = true;
        } else {
            mediaPlayer.seekTo(((SeekBar) v).getProgress());
            check = false;
        }
        return check;
    }

    /**
     * Sets the bar to the player's position. While the track plays, it posts a runnable one second
     * later that calls this method again and refreshes the time label, so the loop runs once a
     * second until playback stops.
     */
    public void startPlayProgressUpdater() {
        try {
            // The catch covers calls made before startMusic has looked up audioplayer.
            audioplayer.setProgress(mediaPlayer.getCurrentPosition());
        } catch (Exception e) {
        }


        try {
            if (mediaPlayer.isPlaying()) {
                notification = new Runnable() {

                    @Override
                    public void run() {
                        startPlayProgressUpdater();
                        try {
                            startTime = mediaPlayer.getCurrentPosition();
                            // The seconds part of the position: total seconds minus whole
                            // minutes in seconds. For 75000 ms that is 75 - 60 = 15, shown as
                            // 01:15.
                            long seconds = TimeUnit.MILLISECONDS.toSeconds(startTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(startTime));
                            if (seconds < 10) {
                                // Pads single-digit seconds with a 0: 5000 ms shows 00:05 and
                                // 75000 ms shows 01:15.
                                txtDuration.setText(String.format("0%d:0%d", TimeUnit.MILLISECONDS.toMinutes(startTime), seconds));
                            } else {
                                txtDuration.setText(String.format("0%d:%d", TimeUnit.MILLISECONDS.toMinutes(startTime), seconds));
                            }
                        } catch (Exception e) {
                        }

                    }
                };
                handler.postDelayed(notification, 1000);
            } else {
                // Not playing ends the loop, because no new runnable is posted.
                mediaPlayer.pause();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Queries the file-path column for the URI. MediaStore's DATA column is shared by images and
     * audio, so it also works for the audio pick. CursorLoader.loadInBackground runs on the
     * calling thread here. The first row's value is returned, so the query must return at least
     * one row.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index =
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results other than RESULT_OK, such as a cancelled picker, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case INTENT_REQUEST_GET_IMAGES:
                    // Replaces the list with the picker's result, which also ends its sharing with
                    // mSelectedImages. The preview shows the new first image.
                    MainActivity.image_uris = intent.getParcelableArrayListExtra("image_uris");
                    if (MainActivity.image_uris != null) {
                        imagepreview.setImageURI(MainActivity.image_uris.get(0));
                        System.out.println("DD-" + MainActivity.image_uris);

                    }
                    break;


                //Audio Code
                default:
                    // Stores the picked track's path in musicuri and opens RingEditActivity. On
                    // return, onResume loads any clip named by FileSaveDialog.nameAudio.
                    if (requestCode == LOAD_AUDIO_GALLARY) {
                        try {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                                imgPlayAudio.setImageResource(R.drawable.ic_play);
                            }

                        } catch (Exception e) {
                        }
                        Log.d("Switch Audio Case", "Start");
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
                    break;

            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * Shows the images in a draggable grid. A long press starts edit mode, and each change of drag
     * position swaps the two entries in MainActivity.image_uris, which changes the order of the
     * slideshow and of processing. The dialog cannot be cancelled by back or an outside tap; only
     * the close icon dismisses it.
     */
    public class CustomDialogClass extends Dialog implements View.OnClickListener {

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
            // The grid shows the same list object that the swaps below change.
            dynamicgrid.setAdapter(new ImagepositionAdapter(c, MainActivity.image_uris, 3));

            setposition.setImageResource(R.drawable.ic_position_pressed);
            txtposition.setTextColor(getResources().getColor(R.color.colorPrimary));
            System.out.println("DD-" + MainActivity.image_uris);
            System.out.println("DD-" + MainActivity.image_uris.size());
            dynamicgrid.setOnDragListener(new DynamicGridView.OnDragListener() {
                @Override
                public void onDragStarted(int position) {

                    Log.e("position", "drag started at position " + position);
                }

                @Override
                public void onDragPositionsChanged(int oldPosition, int newPosition) {
                    Log.d("drag position", String.format("drag item position changed from %d to %d", oldPosition, newPosition));
                    // Edit mode is stopped at the first change of position, so each long press
                    // moves an item once.
                    if (dynamicgrid.isEditMode()) {
                        dynamicgrid.stopEditMode();
                    }
                    // For [a, b, c], a move from 0 to 1 gives [b, a, c].
                    Collections.swap(MainActivity.image_uris, oldPosition, newPosition);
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
                public void onClick(View v) {
                    txtposition.setTextColor(getResources().getColor(R.color.balck));
                    dismiss();
                }
            });


        }

        /**
         * This handler, unlike the close listener in onCreate, also finishes the host activity.
         */
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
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

    /**
     * Builds the theme list and shows it in a grid. A tap sets the overlay image, stores
     * positionFrame, sets checkTheme and closes the dialog. The back icon closes it without
     * changing the theme.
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
            // dThemeList is assigned only here, which is why processing checks checkTheme before
            // reading it.
            dThemeList = setThemeArray();
            gridview.setAdapter(new ThemeOverallAdapter(VideoEditingActivity.this, dThemeList));
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The preview overlay shows the chosen theme, and positionFrame makes
                    // processing use the same drawable.
                    img.setImageResource(dThemeList.get(position));
                    positionFrame = position;
                    checkTheme = true;
                    dismiss();
                    txttheme.setTextColor(getResources().getColor(R.color.balck));
                }
            });

            back_dialog_theme.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    txttheme.setTextColor(getResources().getColor(R.color.balck));
                    dismiss();
                }
            });

        }

    }

    /**
     * Asks for a custom number of seconds per slide. The close icon applies the typed value to
     * slideSecond and the fifth button's label.
     */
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
            System.out.println("DD-" + MainActivity.image_uris);
            System.out.println("DD-" + MainActivity.image_uris.size());

            closedialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input shows a toast and keeps the dialog open. Integer.parseInt throws
                    // NumberFormatException for text that is not a whole number.
                    if (sec.getText().toString().length() == 0) {
                        Toast.makeText(c, "Enter Second..", Toast.LENGTH_SHORT).show();
                    } else {
                        slideSecond = Integer.parseInt(sec.getText().toString());
                        radioButton5.setText(slideSecond + "");
                        dismiss();
                    }

                }
            });


        }

        @Override
        public void onClick(View v) {
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the progress dialog so its window is not left attached to the destroyed
        // activity.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
        }
        // The slideshow, the music and its progress updates end with the screen.
        flag = false;
        if (timerThread != null) {
            timerThread.interrupt();
        }
        // Drops the pending progress runnable so it does not run against the released player.
        handler.removeCallbacks(notification);
        mediaPlayer.release();
    }


    /**
     * Deletes the frames folder, then recreates the app folder before its image and video
     * subfolders, so each session starts with no frames from an earlier run.
     */
    private void createdirectory() {
        Utils.deleteDirectory(new File(Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.ImageFolder));
        Utils.createDir(Utils.AppFolder);
        Utils.createDir(Utils.AppFolder + "/" + Utils.ImageFolder);
        Utils.createDir(Utils.AppFolder + "/" + Utils.VideoFolder);

    }
}
