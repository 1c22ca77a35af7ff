/*
 * Runs the editing screen for the picture left in Constant.bitmap: it shows that picture in twelve
 * preset frame layouts, one visible at a time, with several slots per frame at stepped opacity and
 * some slots showing a mirrored copy. Toolbar buttons toggle the frame, background and sticker
 * strips, mirror the picture and save; finalImage and flipedBitmap are always flipped together and
 * then rebound through SetImage. Stickers and text overlays are added to ZoomPan_Layout and
 * tracked in mViews, while mCurrentView and mCurrentTextView mark which sticker and which text
 * overlay is in edit mode. Pinch zoom and drag pan move ZoomPan_Layout through scale and pan, and
 * reset must create pan in onCreate before any touch arrives. Saving captures the root view,
 * writes it under MainActivity.folderpath and hands the path to ShareingActivity.
 */
package com.evrifen.backgroundchanger;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evrifen.backgroundchanger.adapter.StickersThumbsAdapter;
import com.evrifen.backgroundchanger.gettersetter.StickerDataList;
import com.evrifen.backgroundchanger.helper.OnTouch;
import com.evrifen.backgroundchanger.helper.StickerItemClickListener;
import com.evrifen.backgroundchanger.sticker.CustomTextView;
import com.evrifen.backgroundchanger.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * It passes itself to StickersThumbsAdapter as the StickerItemClickListener, and onItemClick takes
 * a drawable resource id and places it as a sticker.
 */
public class EditorActivity extends AppCompatActivity implements  View.OnClickListener, StickerItemClickListener{
    /**
     * font sends this code, and onActivityResult uses it to pick the add-text branch.
     */
    private  static  final int REQUEDT_CODE_ADD_TEXT=7;
    /**
     * OriginalImage is the bitmap handed over in Constant.bitmap. finalImage starts as that same
     * object and is replaced by a mirrored copy on each flip press. flipedBitmap is the horizontal
     * mirror of finalImage and stays so, because both are flipped together.
     */
    Bitmap OriginalImage,finalImage,flipedBitmap;
    /**
     * Static and never assigned in this class, so it holds 0 unless set elsewhere;
     * onActivityResult takes the gallery branch only when the request code differs from it.
     */
    public static int Request_Code;
    /**
     * Request code used by openGallery; a result under it with RESULT_OK loads a new background
     * picture.
     */
    private static final int IMAGE_GALLERY_REQUEST = 20;
    ImageButton background_button,save,flip,mirror,ivfont,ivStricker;
    HorizontalScrollView background_scroll,Frames_Scroll;
    ImageView background;
    RelativeLayout frame1,frame2,frame3,frame4,frame5,frame6,frame7,frame8,frame9,frame10,frame11,frame12;
    ProgressDialog progressDialog;

    /**
     * Path of the last final save, or null after a failed write; saveImage passes it to
     * ShareingActivity as the ipath extra.
     */
    String savepath;
    /**
     * copyed_Image points at the temp PNG that saveBitmap writes during onCreate.
     */
    Uri copyed_Image,image,To_Share_Image;
    /**
     * width and height are the size of OriginalImage. D_width and D_height are the display size in
     * pixels, read once in onCreate; a gallery background is shrunk until it fits within them and
     * then scaled to exactly that size.
     */
    int width,height,D_width,D_height;

    /**
     * Image slots of the twelve frame layouts, named by frame and slot number. InitilizeViews
     * binds them and SetImage fills them, so binding must come first.
     */
    ImageView imageF1_1,imageF1_2,imageF1_3,imageF1_4,imageF1_5,imageF1_6,imageF2_1,imageF2_2,imageF2_3,imageF2_4,imageF2_5,imageF2_6
            ,imageF3_1,imageF3_2,imageF3_3,imageF3_4,imageF3_5,imageF4_1,imageF4_2,imageF4_3,imageF4_4,imageF4_5,
            imageF5_1,imageF5_2,imageF5_3,imageF5_4,imageF5_5,imageF5_6,imageF5_7,imageF5_8,imageF5_9,
            imageF6_1,imageF6_2,imageF6_3,imageF7_1,imageF7_2,imageF7_3,
            imageF8_1,imageF8_2,imageF8_3,imageF8_4,imageF8_5,imageF8_6,imageF8_7,imageF8_8,imageF8_9,
            imageF9_1,imageF9_2,imageF9_3,imageF9_4,imageF9_5,imageF9_6,
            imageF10_1,imageF10_2,imageF10_3,imageF10_4,imageF10_5,imageF10_6,
            imageF11_1,imageF11_2,imageF11_3,imageF11_4,imageF11_5,imageF11_6,imageF11_7,imageF11_8,imageF11_9,
            imageF12_1,imageF12_2,imageF12_3,imageF12_4,imageF12_5,imageF12_6,imageF12_7,imageF12_8,imageF12_9;

    /**
     * Parent of all sticker and text overlays, and also the view that pinch zoom scales and drag
     * pans through its scale, pivot and translation properties.
     */
    RelativeLayout ZoomPan_Layout;
    private RelativeLayout rlStricker;
    /**
     * The text overlay currently in edit mode, or null until the first one is added.
     */
    private  CustomTextView mCurrentTextView;
    /**
     * Overlay views in stacking order as kept by the onTop callbacks, with the last entry counted
     * as topmost. Deleting an overlay removes it from this list and from ZoomPan_Layout together.
     */
    private ArrayList<View> mViews;
    /**
     * The sticker currently in edit mode, or null until the first sticker is placed;
     * setCurrentEdit keeps at most one sticker in edit mode.
     */
    private StickerView mCurrentView;
    private RecyclerView rvStickerThumb;
    private LinearLayoutManager stickerlayoutManager;
    private StickersThumbsAdapter stickerThumbAdapter;
    /**
     * Filled from sticker_id in onCreate, one StickerDataList per drawable, before the list is
     * attached to rvStickerThumb.
     */
    private ArrayList<StickerDataList> stickerarrayList = new ArrayList<>();
    private StickerDataList stickerDataList;
    /**
     * Zoom factor applied to ZoomPan_Layout, where 1 means unzoomed. onTouchEvent records a drag
     * start only while the value differs from 1.
     */
    private float scale = 1f;
    /**
     * The 31 sticker drawables, added to stickerarrayList in this order.
     */
    int[] sticker_id = {R.drawable.s1,R.drawable.s2,R.drawable.s3,R.drawable.s4,R.drawable.s5,R.drawable.s6,R.drawable.s7,R.drawable.s8,R.drawable.s9
            ,R.drawable.s10,R.drawable.s11,R.drawable.s12,R.drawable.s13,R.drawable.s14,R.drawable.s15,R.drawable.s16,R.drawable.s17,R.drawable.s18
            ,R.drawable.s19,R.drawable.s20,R.drawable.s21,R.drawable.s22,R.drawable.s23,R.drawable.s24,R.drawable.s25,R.drawable.s26,R.drawable.s27,
            R.drawable.s28,R.drawable.s29,R.drawable.s30,R.drawable.s31};
    /**
     * Switches off edit mode on the current sticker and on the current text overlay, whichever
     * exist. ZoomPan_Layout's touch listener calls it on every touch of that layout.
     */
    OnTouch onTouch = new OnTouch() {
        @Override
        public void removeBorder() {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);

            }
            if (mCurrentTextView != null) {
                mCurrentTextView.setInEdit(false);
            }


        }
    };

    /**
     * Pinch state. The detector feeds ZoomScaleGestureListener, pan is the translation last
     * applied, and touchPoint is the raw screen point where the current drag began. isScaling is
     * true while a pinch runs, and endScalingNextUp marks that the pinch has ended so the next
     * pointer-up should clear isScaling.
     */
    private ScaleGestureDetector scaleGestureDetector;
    private PointF pan;
    private PointF touchPoint;
    private boolean isScaling;
    private boolean endScalingNextUp;
    /**
     * The class implements View.OnClickListener, but each button in onCreate gets its own
     * anonymous listener, so this body is empty.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Builds a StickerView for the given drawable id and wires its delete, edit and bring-to-top
     * callbacks. It then adds the view full size to ZoomPan_Layout and to mViews, and makes it the
     * sticker in edit mode.
     */
    @Override
    public void onItemClick(int stricker) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(stricker);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Delete removes the sticker from both mViews and the layout, so the two stay in
                // step.
                mViews.remove(stickerView);
                ZoomPan_Layout.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // mCurrentView is not null here, because setCurrentEdit made a sticker current as
                // soon as it was placed.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of mViews. Example: [A, B, C] with onTop(B) becomes
                // [A, C, B], and a sticker already last is left alone. Only the list changes here,
                // not the child order of ZoomPan_Layout.
                int position = mViews.indexOf(stickerView);
                if (position != mViews.size() - 1) {
                    View stickerTemp = mViews.remove(position);
                    mViews.add(mViews.size(), stickerTemp);
                }
            }
        });
        // MATCH_PARENT on both axes gives the sticker view the whole layout area.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ZoomPan_Layout.addView(stickerView, lp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);

    }

    /**
     * Both onCreateView overrides only delegate to AppCompatActivity, so inflation is unchanged.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    @Nullable
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 16 the fullscreen flag is set before the layout is inflated. The addFlags call
        // after setContentView then applies fullscreen on every version.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_image_layout_frames);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Created before any sticker or text overlay can be added, since their callbacks add to
        // and remove from this list.
        mViews = new ArrayList<>();

        // The frames strip and the backgrounds strip both start hidden, and the toolbar buttons
        // toggle them.
        Frames_Scroll = (HorizontalScrollView) findViewById(R.id.Frames_Scroll);
        Frames_Scroll.setVisibility(View.INVISIBLE);
        InitilizeViews();

        background_scroll = (HorizontalScrollView) findViewById(R.id.backgrounds);
        background_scroll.setVisibility(View.INVISIBLE);

        // Constant.bitmap must be set before this screen starts. Its size is read right away, so a
        // null bitmap ends onCreate with an exception.
        OriginalImage = Constant.bitmap;
        width = OriginalImage.getWidth();
        height = OriginalImage.getHeight();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        D_width = dm.widthPixels;
        D_height =  dm.heightPixels;

        // finalImage starts as the very same object as OriginalImage, and saveBitmap writes a PNG
        // copy of it to the temp folder.
        finalImage = OriginalImage;
        saveBitmap(finalImage);


        save = (ImageButton) findViewById(R.id.save);
        flip = (ImageButton) findViewById(R.id.flip);
        mirror = (ImageButton) findViewById(R.id.mirror);
        background_button = (ImageButton) findViewById(R.id.backgrond_button);

        ivfont= (ImageButton) findViewById(R.id.ivfont);
        ivStricker= (ImageButton) findViewById(R.id.ivStricker);



        rlStricker = (RelativeLayout) findViewById(R.id.rlStricker);
        rvStickerThumb = (RecyclerView) findViewById(R.id.rvStickerThumb);

        ZoomPan_Layout = (RelativeLayout) findViewById(R.id.ZoomPan_Layout);
        // The close icon only hides itself.
        final ImageView close_zoom_pan = (ImageView) findViewById(R.id.close_zoom_pan);
        close_zoom_pan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_zoom_pan.setVisibility(View.GONE);
            }
        });



        // The mirrored copy has to exist before SetImage, because frames 9 and 10 show it in three
        // of their slots.
        flipedBitmap = flip(finalImage);

        SetImage();

        // Each toolbar handler first puts the four toolbar icons back to their normal drawables.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                background_button.setImageResource(R.drawable.icon1_normal);
                mirror.setImageResource(R.drawable.icon2_normal);
                flip.setImageResource(R.drawable.icon3_normal);
                save.setImageResource(R.drawable.icon5_normal);
                saveImage();
            }
        });
        // Hides the backgrounds strip and toggles the frames strip between INVISIBLE and VISIBLE.
        mirror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                background_button.setImageResource(R.drawable.icon1_normal);
                mirror.setImageResource(R.drawable.icon2_normal);
                flip.setImageResource(R.drawable.icon3_normal);
                save.setImageResource(R.drawable.icon5_normal);

                background_scroll.setVisibility(View.INVISIBLE);
                if (Frames_Scroll.getVisibility() == View.INVISIBLE) {
                    Frames_Scroll.setVisibility(View.VISIBLE);

                } else {
                    Frames_Scroll.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Hides the sticker panel and the frames strip, then toggles the backgrounds strip.
        background_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlStricker.setVisibility(View.INVISIBLE);
                background_button.setImageResource(R.drawable.icon1_normal);
                mirror.setImageResource(R.drawable.icon2_normal);
                flip.setImageResource(R.drawable.icon3_normal);
                save.setImageResource(R.drawable.icon5_normal);
                Frames_Scroll.setVisibility(View.INVISIBLE);
                if (background_scroll.getVisibility() == View.INVISIBLE) {
                    background_scroll.setVisibility(View.VISIBLE);
                } else {
                    background_scroll.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Mirrors both bitmaps, so they remain mirrors of each other but swap orientation, and
        // SetImage then rebinds every slot. Each press creates two new bitmaps.
        flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlStricker.setVisibility(View.INVISIBLE);
                background_button.setImageResource(R.drawable.icon1_normal);
                mirror.setImageResource(R.drawable.icon2_normal);
                flip.setImageResource(R.drawable.icon3_normal);
                save.setImageResource(R.drawable.icon5_normal);
                finalImage = flip(finalImage);
                flipedBitmap = flip(flipedBitmap);
                SetImage();
            }
        });

         // Sets up the horizontal thumbnail strip. The list is filled in the loop below before
         // setAdapter, so the strip already has all 31 entries when it is first attached.
         scaleGestureDetector=new ScaleGestureDetector(this,new ZoomScaleGestureListener());
         stickerlayoutManager = new LinearLayoutManager(this);
        stickerlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
         rvStickerThumb.setLayoutManager(stickerlayoutManager);
        stickerlayoutManager.scrollToPosition(0);
        rvStickerThumb.setHasFixedSize(true);
        stickerThumbAdapter = new StickersThumbsAdapter(stickerarrayList, this);

        for (int aSticker_id : sticker_id) {
            stickerDataList = new StickerDataList();
            stickerDataList.setSticker_id(aSticker_id);
            stickerarrayList.add(stickerDataList);
        }
        rvStickerThumb.setAdapter(stickerThumbAdapter);

        // Opens the add-text screen, whose result comes back to onActivityResult.
        ivfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                font();

            }
        });

        // Hides both strips and toggles the sticker thumbnail panel.
        ivStricker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Frames_Scroll.setVisibility(View.INVISIBLE);
                background_scroll.setVisibility(View.INVISIBLE);
                if (rlStricker.getVisibility() == View.INVISIBLE) {
                    rlStricker.setVisibility(View.VISIBLE);
                } else {
                    rlStricker.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Any touch on the overlay area hides the sticker panel and clears edit mode on both
        // current overlays. Returning false leaves the event unconsumed, so the layout's normal
        // touch handling still runs.
        ZoomPan_Layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rlStricker.setVisibility(View.INVISIBLE);
                onTouch.removeBorder();
                return false;
            }
        });
        // reset creates pan. It must run before the first touch reaches onTouchEvent, which writes
        // pan.x and pan.y.
        reset();

    }

    /**
     * The result comes back as REQUEDT_CODE_ADD_TEXT and is read from AddTextActivity.textBitmap.
     */
    private  void font (){
        Intent toAddText=new Intent(EditorActivity.this,AddTextActivity.class);
    startActivityForResult(toAddText,REQUEDT_CODE_ADD_TEXT);
    }



    /**
     * Receives touches that no view consumed, and every event goes to the scale detector first. A
     * drag start is stored only while zoomed and not pinching. Each move sets the translation to
     * the finger's offset from that start rather than adding to earlier drags. Example: down at
     * (100, 200) and a move to (130, 190) give translation (30, -10); a later down at (500, 500)
     * and a move to (510, 500) give (10, 0).
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {


        scaleGestureDetector.onTouchEvent(event);
        float X_val=event.getRawX();
        float Y_val=event.getRawY();
        System.out.println("X_val"+X_val+"Y_val"+Y_val);

        if (scale != 1 && !isScaling) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                touchPoint = new PointF(X_val,Y_val);
                System.out.println("X_val_sca"+X_val+"Y_val_sca"+Y_val);

            } else if (event.getAction() == MotionEvent.ACTION_MOVE && touchPoint != null) {
                pan.x = X_val - touchPoint.x;
                pan.y = Y_val- touchPoint.y;

                System.out.println("X_val_pan"+X_val+"Y_val_pan"+Y_val);
                panView();
            }
        }
        // This block pans on any move once touchPoint has been set. So after one zoomed drag
        // start, later moves also pan against that stored point while scale is 1, when down events
        // do not replace it.
        if (event.getAction() == MotionEvent.ACTION_MOVE && touchPoint != null) {
            pan.x = X_val - touchPoint.x;
            pan.y = Y_val- touchPoint.y;

            panView();
        }
        // Because the detector sees each event first, the pointer-up that makes it call onScaleEnd
        // can clear isScaling in this same pass.
        if (isScaling && endScalingNextUp && event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            endScalingNextUp = false;
            isScaling = false;
        }
        return true;

    }


    /**
     * The pivot is in ZoomPan_Layout's own coordinates, and scaling grows or shrinks the layout
     * around this point.
     */
    private void setPivot(float pivotX, float pivotY) {

        ZoomPan_Layout.setPivotX(pivotX);
        ZoomPan_Layout.setPivotY(pivotY);

    }
    private void scaleView() {
        ZoomPan_Layout.setScaleX(scale);
        ZoomPan_Layout.setScaleY(scale);
    }
    /**
     * Turns pinch callbacks into changes of scale and pivot, and keeps isScaling and
     * endScalingNextUp in step with the gesture.
     */
    private class ZoomScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        private static final float SCALE_SPEED = 0.02f;

        @Override
        public void onScaleEnd(final ScaleGestureDetector detector) {
            endScalingNextUp = true;
        }

        @Override
        public boolean onScaleBegin(final ScaleGestureDetector detector) {
            // The pivot is fixed at the focus point where the pinch starts and stays there for the
            // whole gesture.
            setPivot(detector.getFocusX(), detector.getFocusY());
            isScaling = true;
            endScalingNextUp = false;
            return true;
        }

        /**
         * Zooms by a fixed step of 0.02 per callback, whatever the size of the detector's factor.
         * Ten spreading callbacks take scale from 1 to 1.2, and a factor of exactly 1 leaves it
         * unchanged.
         */
        @Override
        public boolean onScale(final ScaleGestureDetector detector) {

            isScaling = true;
            endScalingNextUp = false;

            if (detector.getScaleFactor() < 1) {
                scale -= SCALE_SPEED;
            } else if (detector.getScaleFactor() > 1) {
                scale += SCALE_SPEED;
            }
            scaleView();
            return true;
        }
    }
    private void panView() {
        ZoomPan_Layout.setTranslationX(pan.x);
        ZoomPan_Layout.setTranslationY(pan.y);
    }
    /**
     * Returns ZoomPan_Layout to pivot (0, 0), scale 1 and no translation, and clears isScaling. It
     * also allocates a fresh pan point.
     */
    private void reset() {
        setPivot(0.0f, 0.0f);
        scale = 1f;
        scaleView();
        pan = new PointF(0f, 0f);
        panView();
        isScaling = false;
    }

    /**
     * Shows a progress dialog and, 1000 ms later on the thread that called this method, captures
     * rootRelative and writes it through FinalsaveBitmap. On success it opens ShareingActivity and
     * finishes this screen.
     */
    public void saveImage() {
        progressDialog = ProgressDialog.show(EditorActivity.this, "Please Wait While", "Image is saving");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // Edit mode is switched off on the current text and sticker overlays first, so the
                // capture shows them as they draw outside edit mode.
                if (mCurrentTextView != null) {
                    mCurrentTextView.setInEdit(false);
                }
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }


                // savepath is only assigned inside FinalsaveBitmap, and only when the bitmap is
                // usable and written. The intent below reads it afterwards.
                FinalsaveBitmap(getScreenShot1());
                if (savepath == null) {
                    progressDialog.dismiss();
                    Toast.makeText(EditorActivity.this, "Image not saved. Try again", Toast.LENGTH_LONG).show();
                    return;
                }
                // The saved file path travels under the ipath key, and the dialog is dismissed
                // before finish closes this screen.
                Intent ToShareActivity = new Intent(EditorActivity.this, ShareingActivity.class);
                ToShareActivity.putExtra("ipath", savepath);
                startActivity(ToShareActivity);
                progressDialog.dismiss();
                finish();
            }
        }, 1000);

    }


    public void openGallery(View view){
        Intent galleryIntent=new Intent(Intent.ACTION_PICK, Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()));
        galleryIntent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()), "image/*");
        startActivityForResult(galleryIntent,IMAGE_GALLERY_REQUEST);
    }


    /**
     * Binds finalImage to every slot of all twelve frames, except slots 4 to 6 of frames 9 and 10,
     * which get flipedBitmap, and then sets per-slot opacity. It must run after InitilizeViews,
     * and again whenever either bitmap is replaced.
     */
    public void SetImage() {

        imageF1_1.setImageBitmap(finalImage);
        imageF1_2.setImageBitmap(finalImage);
        imageF1_3.setImageBitmap(finalImage);
        imageF1_4.setImageBitmap(finalImage);
        imageF1_5.setImageBitmap(finalImage);
        imageF1_6.setImageBitmap(finalImage);

        imageF2_1.setImageBitmap(finalImage);
        imageF2_2.setImageBitmap(finalImage);
        imageF2_3.setImageBitmap(finalImage);
        imageF2_4.setImageBitmap(finalImage);
        imageF2_5.setImageBitmap(finalImage);
        imageF2_6.setImageBitmap(finalImage);

        imageF3_1.setImageBitmap(finalImage);
        imageF3_2.setImageBitmap(finalImage);
        imageF3_3.setImageBitmap(finalImage);
        imageF3_4.setImageBitmap(finalImage);
        imageF3_5.setImageBitmap(finalImage);

        imageF4_1.setImageBitmap(finalImage);
        imageF4_2.setImageBitmap(finalImage);
        imageF4_3.setImageBitmap(finalImage);
        imageF4_4.setImageBitmap(finalImage);
        imageF4_5.setImageBitmap(finalImage);

        imageF5_1.setImageBitmap(finalImage);
        imageF5_2.setImageBitmap(finalImage);
        imageF5_3.setImageBitmap(finalImage);
        imageF5_4.setImageBitmap(finalImage);
        imageF5_5.setImageBitmap(finalImage);
        imageF5_6.setImageBitmap(finalImage);
        imageF5_7.setImageBitmap(finalImage);
        imageF5_8.setImageBitmap(finalImage);
        imageF5_9.setImageBitmap(finalImage);

        imageF6_1.setImageBitmap(finalImage);
        imageF6_2.setImageBitmap(finalImage);
        imageF6_3.setImageBitmap(finalImage);

        imageF7_1.setImageBitmap(finalImage);
        imageF7_2.setImageBitmap(finalImage);
        imageF7_3.setImageBitmap(finalImage);

        imageF8_1.setImageBitmap(finalImage);
        imageF8_2.setImageBitmap(finalImage);
        imageF8_3.setImageBitmap(finalImage);
        imageF8_4.setImageBitmap(finalImage);
        imageF8_5.setImageBitmap(finalImage);
        imageF8_6.setImageBitmap(finalImage);
        imageF8_7.setImageBitmap(finalImage);
        imageF8_8.setImageBitmap(finalImage);
        imageF8_9.setImageBitmap(finalImage);

        imageF9_1.setImageBitmap(finalImage);
        imageF9_2.setImageBitmap(finalImage);
        imageF9_3.setImageBitmap(finalImage);
        imageF9_4.setImageBitmap(flipedBitmap);
        imageF9_5.setImageBitmap(flipedBitmap);
        imageF9_6.setImageBitmap(flipedBitmap);

        imageF10_1.setImageBitmap(finalImage);
        imageF10_2.setImageBitmap(finalImage);
        imageF10_3.setImageBitmap(finalImage);
        imageF10_4.setImageBitmap(flipedBitmap);
        imageF10_5.setImageBitmap(flipedBitmap);
        imageF10_6.setImageBitmap(flipedBitmap);

        imageF11_1.setImageBitmap(finalImage);
        imageF11_2.setImageBitmap(finalImage);
        imageF11_3.setImageBitmap(finalImage);
        imageF11_4.setImageBitmap(finalImage);
        imageF11_5.setImageBitmap(finalImage);
        imageF11_6.setImageBitmap(finalImage);
        imageF11_7.setImageBitmap(finalImage);
        imageF11_8.setImageBitmap(finalImage);
        imageF11_9.setImageBitmap(finalImage);

        imageF12_1.setImageBitmap(finalImage);
        imageF12_2.setImageBitmap(finalImage);
        imageF12_3.setImageBitmap(finalImage);
        imageF12_4.setImageBitmap(finalImage);
        imageF12_5.setImageBitmap(finalImage);
        imageF12_6.setImageBitmap(finalImage);
        imageF12_7.setImageBitmap(finalImage);
        imageF12_8.setImageBitmap(finalImage);
        imageF12_9.setImageBitmap(finalImage);

        // setAlpha(int) takes 0 to 255, where 255 is opaque and 127 is about half. Frame 1 fades
        // slot by slot through 240, 210, 167 and 127 down to 100. Slots not listed here keep
        // whatever opacity they already have.
        imageF1_2.setAlpha(240);
        imageF1_3.setAlpha(210);
        imageF1_4.setAlpha(167);
        imageF1_5.setAlpha(127);
        imageF1_6.setAlpha(100);

        imageF2_2.setAlpha(240);
        imageF2_3.setAlpha(210);
        imageF2_4.setAlpha(167);
        imageF2_5.setAlpha(127);
        imageF2_6.setAlpha(127);

        imageF3_2.setAlpha(240);
        imageF3_3.setAlpha(210);
        imageF3_4.setAlpha(127);
        imageF3_5.setAlpha(100);

        imageF4_2.setAlpha(240);
        imageF4_3.setAlpha(210);
        imageF4_4.setAlpha(127);
        imageF4_5.setAlpha(100);

        // In frame 5, slot 1 is the faintest and opacity rises toward slot 6; slots 7 to 9 are not
        // set here.
        imageF5_1.setAlpha(127);
        imageF5_2.setAlpha(180);
        imageF5_3.setAlpha(180);
        imageF5_4.setAlpha(210);
        imageF5_5.setAlpha(210);
        imageF5_6.setAlpha(240);
        imageF5_6.setAlpha(240);

        // Frame 8 fades from slot 4 on in pairs, at 220, 180 and then 127; slots 1 to 3 are not
        // set here.
        imageF8_4.setAlpha(220);
        imageF8_5.setAlpha(220);
        imageF8_6.setAlpha(180);
        imageF8_7.setAlpha(180);
        imageF8_8.setAlpha(127);
        imageF8_9.setAlpha(127);

    }

    /**
     * Looks up the twelve frame containers and their image slots by id. Only the first frame
     * starts visible, and the background starts as background_1. findViewById returns null for an
     * id absent from activity_image_layout_frames, and SetImage would then throw.
     */
    public void InitilizeViews() {

        frame1 = (RelativeLayout) findViewById(R.id.First_Frame);
        frame2 = (RelativeLayout) findViewById(R.id.Second_Frame);
        frame3 = (RelativeLayout) findViewById(R.id.Third_Frame);
        frame4 = (RelativeLayout) findViewById(R.id.Fourth_Frame);
        frame5 = (RelativeLayout) findViewById(R.id.Five_Frame);
        frame6 = (RelativeLayout) findViewById(R.id.Sixth_Frame);
        frame7 = (RelativeLayout) findViewById(R.id.Seven_Frame);
        frame8 = (RelativeLayout) findViewById(R.id.Eight_Frame);
        frame9 = (RelativeLayout) findViewById(R.id.Nine_Frame);
        frame10 = (RelativeLayout) findViewById(R.id.Ten_Frame);
        frame11 = (RelativeLayout) findViewById(R.id.Leven_Frame);
        frame12 = (RelativeLayout) findViewById(R.id.Twelve_Frame);


        frame1.setVisibility(View.VISIBLE);
        frame2.setVisibility(View.INVISIBLE);
        frame3.setVisibility(View.INVISIBLE);
        frame4.setVisibility(View.INVISIBLE);
        frame5.setVisibility(View.INVISIBLE);
        frame6.setVisibility(View.INVISIBLE);
        frame7.setVisibility(View.INVISIBLE);
        frame8.setVisibility(View.INVISIBLE);
        frame9.setVisibility(View.INVISIBLE);
        frame10.setVisibility(View.INVISIBLE);
        frame11.setVisibility(View.INVISIBLE);
        frame12.setVisibility(View.INVISIBLE);


        background = (ImageView) findViewById(R.id.background);
        background.setImageResource(R.drawable.background_1);


        //////Frame1/////////////
        imageF1_1 = (ImageView) findViewById(R.id.imagef1_1);
        imageF1_2 = (ImageView) findViewById(R.id.imagef1_2);
        imageF1_3 = (ImageView) findViewById(R.id.imagef1_3);
        imageF1_4 = (ImageView) findViewById(R.id.imagef1_4);
        imageF1_5 = (ImageView) findViewById(R.id.imagef1_5);
        imageF1_6 = (ImageView) findViewById(R.id.imagef1_6);

        //////Frame2/////////////
        imageF2_1 = (ImageView) findViewById(R.id.imagef2_1);
        imageF2_2 = (ImageView) findViewById(R.id.imagef2_2);
        imageF2_3 = (ImageView) findViewById(R.id.imagef2_3);
        imageF2_4 = (ImageView) findViewById(R.id.imagef2_4);
        imageF2_5 = (ImageView) findViewById(R.id.imagef2_5);
        imageF2_6 = (ImageView) findViewById(R.id.imagef2_6);

        //////Frame3/////////////
        imageF3_1 = (ImageView) findViewById(R.id.imagef3_1);
        imageF3_2 = (ImageView) findViewById(R.id.imagef3_2);
        imageF3_3 = (ImageView) findViewById(R.id.imagef3_3);
        imageF3_4 = (ImageView) findViewById(R.id.imagef3_4);
        imageF3_5 = (ImageView) findViewById(R.id.imagef3_5);

        //////Frame4/////////////
        imageF4_1 = (ImageView) findViewById(R.id.imagef4_1);
        imageF4_2 = (ImageView) findViewById(R.id.imagef4_2);
        imageF4_3 = (ImageView) findViewById(R.id.imagef4_3);
        imageF4_4 = (ImageView) findViewById(R.id.imagef4_4);
        imageF4_5 = (ImageView) findViewById(R.id.imagef4_5);

        //////Frame5/////////////
        imageF5_1 = (ImageView) findViewById(R.id.imagef5_1);
        imageF5_2 = (ImageView) findViewById(R.id.imagef5_2);
        imageF5_3 = (ImageView) findViewById(R.id.imagef5_3);
        imageF5_4 = (ImageView) findViewById(R.id.imagef5_4);
        imageF5_5 = (ImageView) findViewById(R.id.imagef5_5);
        imageF5_6 = (ImageView) findViewById(R.id.imagef5_6);
        imageF5_7 = (ImageView) findViewById(R.id.imagef5_7);
        imageF5_8 = (ImageView) findViewById(R.id.imagef5_8);
        imageF5_9 = (ImageView) findViewById(R.id.imagef5_9);

        //////Frame6/////////////
        imageF6_1 = (ImageView) findViewById(R.id.imagef6_1);
        imageF6_2 = (ImageView) findViewById(R.id.imagef6_2);
        imageF6_3 = (ImageView) findViewById(R.id.imagef6_3);

        //////Frame7/////////////
        imageF7_1 = (ImageView) findViewById(R.id.imagef7_1);
        imageF7_2 = (ImageView) findViewById(R.id.imagef7_2);
        imageF7_3 = (ImageView) findViewById(R.id.imagef7_3);

        //////Frame8/////////////
        imageF8_1 = (ImageView) findViewById(R.id.imagef8_1);
        imageF8_2 = (ImageView) findViewById(R.id.imagef8_2);
        imageF8_3 = (ImageView) findViewById(R.id.imagef8_3);
        imageF8_4 = (ImageView) findViewById(R.id.imagef8_4);
        imageF8_5 = (ImageView) findViewById(R.id.imagef8_5);
        imageF8_6 = (ImageView) findViewById(R.id.imagef8_6);
        imageF8_7 = (ImageView) findViewById(R.id.imagef8_7);
        imageF8_8 = (ImageView) findViewById(R.id.imagef8_8);
        imageF8_9 = (ImageView) findViewById(R.id.imagef8_9);

        //////Frame9/////////////
        imageF9_1 = (ImageView) findViewById(R.id.imagef9_1);
        imageF9_2 = (ImageView) findViewById(R.id.imagef9_2);
        imageF9_3 = (ImageView) findViewById(R.id.imagef9_3);
        imageF9_4 = (ImageView) findViewById(R.id.imagef9_4);
        imageF9_5 = (ImageView) findViewById(R.id.imagef9_5);
        imageF9_6 = (ImageView) findViewById(R.id.imagef9_6);

        //////Frame10/////////////
        imageF10_1 = (ImageView) findViewById(R.id.imagef10_1);
        imageF10_2 = (ImageView) findViewById(R.id.imagef10_2);
        imageF10_3 = (ImageView) findViewById(R.id.imagef10_3);
        imageF10_4 = (ImageView) findViewById(R.id.imagef10_4);
        imageF10_5 = (ImageView) findViewById(R.id.imagef10_5);
        imageF10_6 = (ImageView) findViewById(R.id.imagef10_6);

        //////Frame11/////////////
        imageF11_1 = (ImageView) findViewById(R.id.imagef11_1);
        imageF11_2 = (ImageView) findViewById(R.id.imagef11_2);
        imageF11_3 = (ImageView) findViewById(R.id.imagef11_3);
        imageF11_4 = (ImageView) findViewById(R.id.imagef11_4);
        imageF11_5 = (ImageView) findViewById(R.id.imagef11_5);
        imageF11_6 = (ImageView) findViewById(R.id.imagef11_6);
        imageF11_7 = (ImageView) findViewById(R.id.imagef11_7);
        imageF11_8 = (ImageView) findViewById(R.id.imagef11_8);
        imageF11_9 = (ImageView) findViewById(R.id.imagef11_9);

        //////Frame12/////////////
        imageF12_1 = (ImageView) findViewById(R.id.imagef12_1);
        imageF12_2 = (ImageView) findViewById(R.id.imagef12_2);
        imageF12_3 = (ImageView) findViewById(R.id.imagef12_3);
        imageF12_4 = (ImageView) findViewById(R.id.imagef12_4);
        imageF12_5 = (ImageView) findViewById(R.id.imagef12_5);
        imageF12_6 = (ImageView) findViewById(R.id.imagef12_6);
        imageF12_7 = (ImageView) findViewById(R.id.imagef12_7);
        imageF12_8 = (ImageView) findViewById(R.id.imagef12_8);
        imageF12_9 = (ImageView) findViewById(R.id.imagef12_9);
    }

    /**
     * Renders the rootRelative view into a new ARGB_8888 bitmap. The drawing-cache copy supplies
     * the width and height, while the returned bitmap comes from drawing the view directly onto a
     * canvas in its current state.
     */
    public Bitmap getScreenShot1() {
        View view = findViewById(R.id.rootRelative);
        // The cache is switched off again right after it is copied.
        view.setDrawingCacheEnabled(true);
        Bitmap screen = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        Bitmap screenshot = Bitmap.createBitmap(screen.getWidth(),
                screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        view.draw(canvas);
        return screenshot;
    }

    /**
     * Empties the /.Temp folder on external storage, then writes bitmap there as a PNG named
     * Temp_n.png, with n from 0 to 999, and points copyed_Image at it. A null or recycled bitmap
     * still empties the folder but writes nothing and leaves copyed_Image unchanged.
     */
    public void saveBitmap(Bitmap bitmap) {

        File f = new File(Environment.getExternalStorageDirectory() + "/.Temp");
        // Each entry directly in the folder is deleted, and a folder that does not exist yet is
        // skipped.
        if (f.isDirectory()) {
            String[] children = f.list();
            for (String aChildren : children) {
                new File(f, aChildren).delete();
            }
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            File dir = new File(Environment.getExternalStorageDirectory() + "/.Temp");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Random generator = new Random();
            int n = generator.nextInt(1000);
            String fname = String.format("%s_%d.png", "Temp", n);
            File file = new File(dir, fname);
            // An existing file of that name is deleted and recreated empty before the stream
            // writes to it.
            if (file.exists()) {
                boolean isfile = file.delete();
                if (isfile) {
                    try {
                        file.createNewFile();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);
                // The quality value 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.close();

            } catch (Exception e) {
                // The Uri is assigned on both the exception path and the normal path.
                copyed_Image = Uri.fromFile(file.getAbsoluteFile());
            }
            copyed_Image = Uri.fromFile(file.getAbsoluteFile());
        }

    }

    /**
     * Writes to MainActivity.folderpath as Mirror<n> with n from 0 to 999. A later save can draw
     * the same n, and the stream then overwrites that file. A failed write leaves savepath null
     * and is not scanned.
     */
    public void FinalsaveBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {

            File dir = new File(MainActivity.folderpath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Random generator = new Random();
            int n = generator.nextInt(1000);
            // The full path is stored before writing, which is why the catch below resets it to
            // null when the write fails.
            savepath = MainActivity.folderpath + "/Mirror" + n + ".jpg";

            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(savepath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.close();

            } catch (Exception ignored) {
                savepath = null;
                return;
            }

            // Asks the media scanner to index the new file, and the callback only logs. The
            // callback's savepath parameter is the path passed in by the scanner and hides the
            // field inside the callback.
            MediaScannerConnection.scanFile(this,
                    new String[]{savepath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String savepath, Uri uri) {
                            Log.e("ExternalStorage", "Scanned " + savepath + ":");
                            Log.e("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        }
    }

    /**
     * Sets the background ImageView to the drawable matching the clicked view's id, for ids
     * backgrond1 to backgrond11; any other id changes nothing.
     */
    public void SetBackground(View view) {
        switch (view.getId()) {
            case R.id.backgrond1:
                background.setImageResource(R.drawable.background_1);
                break;

            case R.id.backgrond2:
                background.setImageResource(R.drawable.background_2);
                break;

            case R.id.backgrond3:
                background.setImageResource(R.drawable.background_3);
                break;

            case R.id.backgrond4:
                background.setImageResource(R.drawable.background_4);
                break;

            case R.id.backgrond5:
                background.setImageResource(R.drawable.background_5);
                break;

            case R.id.backgrond6:
                background.setImageResource(R.drawable.background_6);
                break;

            case R.id.backgrond7:
                background.setImageResource(R.drawable.background_7);
                break;

            case R.id.backgrond8:
                background.setImageResource(R.drawable.background_8);
                break;

            case R.id.backgrond9:
                background.setImageResource(R.drawable.background_9);
                break;

            case R.id.backgrond10:
                background.setImageResource(R.drawable.background_10);
                break;

            case R.id.backgrond11:
                background.setImageResource(R.drawable.background_11);
                break;

        }

    }

    /**
     * Returns a new bitmap mirrored left to right: preScale(-1, 1) negates x, and createBitmap
     * applies the matrix over the whole source. The density is set to
     * DisplayMetrics.DENSITY_DEFAULT, which is 160.
     */
    public Bitmap flip(Bitmap scr) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        Bitmap dst = Bitmap.createBitmap(scr, 0, 0, scr.getWidth(), scr.getHeight(), matrix, false);
        dst.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return dst;
    }

    /**
     * Works like flip but mirrors top to bottom, using preScale(1, -1).
     */
    public Bitmap flip2(Bitmap scr) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);
        Bitmap dst = Bitmap.createBitmap(scr, 0, 0, scr.getWidth(), scr.getHeight(), matrix, false);
        dst.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return dst;
    }

    /**
     * Handles three request codes: the gallery pick loads a new background, REQUEDT_CODE_ADD_TEXT
     * adds a text overlay, and 3 adds a sticker from the ID extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery branch needs request code 20, RESULT_OK, and a Request_Code other than 20.
        if(requestCode != Request_Code && requestCode == IMAGE_GALLERY_REQUEST && resultCode == RESULT_OK)
        {
            Uri selectedImageUri = data.getData();
            Bitmap background_image = null;
            BitmapFactory.Options opt_loadBitmap = new BitmapFactory.Options();
            DisplayMetrics dm1 = getResources().getDisplayMetrics();

            // Decodes in two passes. With inJustDecodeBounds set, the first decode only fills in
            // the source size. calculateInSampleSize then derives a subsampling factor from that
            // size and the screen size, and the second decode loads the reduced bitmap.
            opt_loadBitmap.inJustDecodeBounds = true;
            try {
                String selectedImagePath = MainActivity.getRealPathFromURI(getApplicationContext(), selectedImageUri);
                background_image = BitmapFactory.decodeFile(selectedImagePath, opt_loadBitmap);
                opt_loadBitmap.inSampleSize = MainActivity.calculateInSampleSize(opt_loadBitmap, dm1.widthPixels, dm1.heightPixels);
                opt_loadBitmap.inJustDecodeBounds = false;
                background_image = BitmapFactory.decodeFile(selectedImagePath,opt_loadBitmap);
            }
            catch (Exception exception) {
                // If resolving or decoding through getRealPathFromURI throws, the same steps are
                // tried with getPathFromUriLolipop. A second failure shows a toast and leaves
                // background_image null, which makes the method return below.
                try {
                    String selectedImagePath = MainActivity.getPathFromUriLolipop(getApplicationContext(),selectedImageUri);
                    background_image = BitmapFactory.decodeFile(selectedImagePath, opt_loadBitmap);
                    opt_loadBitmap.inSampleSize = MainActivity.calculateInSampleSize(opt_loadBitmap, dm1.widthPixels, dm1.heightPixels);
                    opt_loadBitmap.inJustDecodeBounds = false;
                    background_image = BitmapFactory.decodeFile(selectedImagePath,opt_loadBitmap);
                }
                catch (Exception e) {
                    Toast.makeText(getApplicationContext(),"Load Image failed. Try again",Toast.LENGTH_LONG).show();
                }
            }
            if (background_image == null) {
                return;
            }

            int w = background_image.getWidth();
            int h = background_image.getHeight();
            // Only landscape images are accepted; a square or portrait image gets a toast and
            // leaves the background unchanged.
            if (w > h) {
                // Shrink in 10% steps until the image fits the screen
                while (w > D_width || h > D_height) {
                    // The int casts truncate. Example: 1200 by 800 on a 1080 by 1920 screen
                    // becomes 1080 by 720 after one step, and the loop stops.
                    w = (int) (w * 0.90);
                    h = (int) (h * 0.90);
                }
                // w / w and h / h are 1 for nonzero sizes, so the bitmap is scaled to exactly
                // D_width by D_height, the screen size.
                background_image = Bitmap.createScaledBitmap(background_image, (w / w * D_width), (h / h * D_height), true);
                background.setImageBitmap(background_image);
            } else {
                Toast.makeText(this,"Incompatable Image !!! Width should be greater that height.",Toast.LENGTH_LONG).show();
            }

        }
        else if(requestCode==REQUEDT_CODE_ADD_TEXT){
            // Adds the bitmap made in AddTextActivity, read from its static textBitmap field, as a
            // text overlay; this branch does not check resultCode. The new overlay becomes the
            // text overlay in edit mode.
            final CustomTextView stickerTextView=new CustomTextView(this);
            stickerTextView.setBitmap(AddTextActivity.textBitmap);
            FrameLayout.LayoutParams lp =new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);
            ZoomPan_Layout.addView(stickerTextView,lp);
            mViews.add(stickerTextView);
            stickerTextView.setInEdit(true);
            setCurrentEditForText(stickerTextView);
            stickerTextView.setOperationListener(new CustomTextView.OperationListener() {
                @Override
                public void onDeleteClick() {
                    mViews.remove(stickerTextView);
                    ZoomPan_Layout.removeView(stickerTextView);

                }

                @Override
                public void onEdit(CustomTextView customTextView) {
                    // mCurrentTextView was set by setCurrentEditForText above before this listener
                    // can fire, so it is not null here.
                    mCurrentTextView.setInEdit(false);
                    mCurrentTextView=customTextView;
                    mCurrentTextView.setInEdit(true);

                }

                @Override
                public void onTop(CustomTextView customTextView) {
                    // Uses the same reordering as for stickers: the overlay moves to the end of
                    // mViews unless it is already last.
                    int position = mViews.indexOf(customTextView);
                    if (position != mViews.size() - 1) {
                        View stickerTemp = mViews.remove(position);
                        mViews.add(mViews.size(), stickerTemp);
                    }
                }
            });
        }

        else if (requestCode == 3) {
            if (data != null) {
                int fid = data.getIntExtra("ID", 1);
                final StickerView stickerView=new StickerView(EditorActivity.this);
                stickerView.setImageResource(fid);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        mViews.remove(stickerView);
                        ZoomPan_Layout.removeView(stickerView);

                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        mCurrentView.setInEdit(false);
                        mCurrentView=stickerView;
                        mCurrentView.setInEdit(true);

                    }

                    @Override
                    public void onTop(StickerView stickerView) {
                        int position = mViews.indexOf(stickerView);
                        if (position != mViews.size() - 1) {
                            View stickerTemp = mViews.remove(position);
                            mViews.add(mViews.size(), stickerTemp);
                        }
                    }
                });
                RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                ZoomPan_Layout.addView(stickerView,lp);
                mViews.add(stickerView);
                setCurrentEdit(stickerView);
            }
        }


    }
    /**
     * Shows the one frame container matching the clicked view's id and hides the other eleven; an
     * unknown id leaves visibility as it is.
     */
    public void OnClickFrames(View view) {
        switch (view.getId()) {

            case R.id.frame1:
                frame1.setVisibility(View.VISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;

            case R.id.frame2:
                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.VISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;

            case R.id.frame3:
                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.VISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;

            case R.id.frame4:
                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.VISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;

            case R.id.frame5:
                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.VISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;

            case R.id.frame6:
                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.VISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;

            case R.id.frame7:
                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.VISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;

            case R.id.frame8:
                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.VISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;

            case R.id.frame9:
                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.VISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;

            case R.id.frame10:
                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.VISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;

            case R.id.frame11:
                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.VISIBLE);
                frame12.setVisibility(View.INVISIBLE);
                break;

            case R.id.frame12:
                frame1.setVisibility(View.INVISIBLE);
                frame2.setVisibility(View.INVISIBLE);
                frame3.setVisibility(View.INVISIBLE);
                frame4.setVisibility(View.INVISIBLE);
                frame5.setVisibility(View.INVISIBLE);
                frame6.setVisibility(View.INVISIBLE);
                frame7.setVisibility(View.INVISIBLE);
                frame8.setVisibility(View.INVISIBLE);
                frame9.setVisibility(View.INVISIBLE);
                frame10.setVisibility(View.INVISIBLE);
                frame11.setVisibility(View.INVISIBLE);
                frame12.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Moves edit mode to the given text overlay and switches it off on the previous one, if any.
     * Sticker edit mode is tracked separately, so a sticker and a text overlay can both be in edit
     * mode at once.
     */
    private void setCurrentEditForText(CustomTextView customTextView) {
        if (mCurrentTextView != null) {
            mCurrentTextView.setInEdit(false);
        }
        mCurrentTextView = customTextView;
        mCurrentTextView.setInEdit(true);
    }

    /**
     * Hands edit mode over between stickers the same way, through mCurrentView.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
    }
}
