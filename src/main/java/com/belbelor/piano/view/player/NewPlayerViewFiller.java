/*
 * Builds the play screen and routes player callbacks into it. init inflates the layout, adds a
 * title bar pushed below the status bar, a bottom control bar, a piano keyboard, a sheet view and
 * a karaoke holder sharing the same player and keyboard, then applies saved settings and binds the
 * annotated fields. Note events press and release keys and record notes on the sheet pages;
 * attachPlayer redraws on each update and, on a reset past the page limit, may stop looping behind
 * a VIP dialog. EventBus subscriptions react to keyboard, repeat and permission changes, and pause
 * tears everything down and finishes the activity.
 */
package com.belbelor.piano.view.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbelor.control.player.Player;
import com.belbelor.entity.NoteRect;
import com.belbelor.entity.SheetEntity;
import com.belbelor.global.PianoConstants;
import com.belbelor.keyboard.RawPianoKeyboard;
import com.belbelor.listener.I_PianoPlayerView;
import com.belbelor.midi.MidiManager;
import com.belbelor.parser.YpadPlayer;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.base.PermissionManager;
import com.belbelor.piano.data.SwitchManager;
import com.belbelor.piano.presenter.PermissionPresenter;
import com.belbelor.piano.view.custom.ActivityTitle;
import com.belbelor.piano.view.custom.BaseCustomView;
import com.belbelor.piano.view.custom.dialog.UpdateVipDialogBuilder;
import com.belbelor.piano.view.gentanbantan.GentanBantanViewDelegate;
import com.belbelor.piano.view.sheet.SheetView;
import com.belbelor.xxjapi.XueXiJi;
import com.evtania.util.ImmersiveTitle;
import com.evtania.util.SPUtil;

import jp.wasabeef.blurry.Blurry;

import lib.tan8.util.ScreenTools;
import lib.tan8.util.SimpleImageLoadingListener;
import lib.tan8.util.StringUtil;
import lib.tan8.util.UILUtil;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 演奏,卡拉OK
 */
public class NewPlayerViewFiller extends FrameLayout implements View.OnClickListener, View.OnLongClickListener, I_PianoPlayerView, BaseCustomView, GentanBantanViewDelegate {

    /**
     * Keys are indexed 0 to 87, starting from MIDI note 21.
     */
    public RawPianoKeyboard pianoKeyboard;

    @BindView(R.id.title_back_image)
    ImageView titleImage;
    @BindView(R.id.title)
    ActivityTitle mTitle;
    @BindView(R.id.lblBottom)
    PlayBottomView bottomView;
    @BindView(R.id.bottom_back_image)
    ImageView bottomBackImage;


    private Context context;
    public SheetView sheetView;
    private UpdateVipDialogBuilder vipDialog;
    private ViewGroup titleBgGroup;
    public Player player;
    private PlayActionHolder actionHolder;
    private PlayKaraHolder karaHolder;

    public NewPlayerViewFiller(Context context, Player player) {
        super(context);
        // The player is stored before init, because init hands it to the keyboard, sheet view and
        // karaoke holder and applies the saved repeat setting to it.
        this.player = player;
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * Replaced with a fresh instance whenever an on_permission_update event arrives, so the check
     * in attachPlayer uses the latest permissions.
     */
    PermissionManager permissionManager;

    public void init() {
        context = getContext();
        permissionManager = new PermissionManager((Activity) getContext());
        actionHolder = new PlayActionHolder(context, this);
        View.inflate(context, R.layout.view_player_layout, this);
        ActivityTitle title = new ActivityTitle(context);
        title.setTitleMarquee();
        title.setTitleColor(R.color.white);
        title.setBackImageDrawable(R.drawable.title_back_white_selector);
        ViewGroup titleGroup = findViewById(R.id.player_title);
        titleBgGroup = findViewById(R.id.player_title_bg);
        titleGroup.addView(title);
        ViewGroup.LayoutParams titleParams = titleGroup.getLayoutParams();
        // The title group grows by the status bar height and the title gets the same top margin,
        // so it sits below the bar. For example, a 48 px title with a 24 px status bar gives a 72
        // px group.
        titleParams.height = context.getResources().getDimensionPixelSize(R.dimen.activity_title_height) + ImmersiveTitle.getStatusBarHeight(context);
        titleGroup.setLayoutParams(titleParams);
        title.setBackgroundResource(android.R.color.transparent);
        LayoutParams params = (LayoutParams) title.getLayoutParams();
        params.topMargin = ImmersiveTitle.getStatusBarHeight(context);
        title.setLayoutParams(params);
        actionHolder.setupTitle(title);


        ViewGroup llBottom = findViewById(R.id.player_bottom);
        // This local bar shadows the bottomView field, which ButterKnife binds separately from
        // R.id.lblBottom.
        PlayBottomView bottomView = new PlayBottomView(context, this);
        llBottom.addView(bottomView);
        bottomView.setVisibility(VISIBLE);
        actionHolder.bindSeekBar(findViewById(R.id.play_seek_bar));
        pianoKeyboard = new RawPianoKeyboard(context, player);

        ViewGroup keyPadContainer = findViewById(R.id.player_key_pad);
        keyPadContainer.addView(pianoKeyboard);
        sheetView = findViewById(R.id.sheet_content);
        sheetView.initSheet(player, findViewById(R.id.follow_button));

        //卡拉OK
        View waterFallView = findViewById(R.id.water_fall_view);
        // The holder is then appended to the play content with MATCH_PARENT (-1) width and zero
        // height.
        karaHolder = new PlayKaraHolder(context, player, pianoKeyboard, waterFallView, bottomView);

        ((ViewGroup) findViewById(R.id.play_content)).addView(karaHolder, -1, 0);

        // Saved settings go through the same handlers the EventBus setting events use. By default
        // the keyboard is shown, repeat is off and the pedal is on.
        onKeyStateChange(SPUtil.getBooleanPrefOrDefault("hidden_key_pad", true));
        onRepeatChange(SPUtil.getBooleanPrefOrDefault("repeat", false));
        MidiManager.setPedal(SPUtil.getBooleanPrefOrDefault("sound_Delay", true));
        // Binding has to follow inflation because it looks the annotated views up in this layout;
        // titleImage, mTitle, bottomView and bottomBackImage stay null until then.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        loadTrackColors();
    }

    @Subscriber(tag = "on_permission_update")
    public void onPermissionUpdate(PermissionPresenter.Permission permission) {
        permissionManager = new PermissionManager((Activity) context);
    }

    public void loadTrackColors() {
        // Each of the four track colours is replaced only when StringUtil.isNoNull accepts its
        // config string, and Color.parseColor throws IllegalArgumentException on a string it
        // cannot parse, such as one not in #RRGGBB form. resetColors runs whether or not any
        // colour changed.
        String colorString = PianoApplication.getConfig().getStringConfig("player", "track_color_1");
        if (StringUtil.isNoNull(colorString)) {
            PianoConstants.colorPrimary = Color.parseColor(colorString);
        }
        colorString = PianoApplication.getConfig().getStringConfig("player", "track_color_2");
        if (StringUtil.isNoNull(colorString)) {
            PianoConstants.colorSecondary = Color.parseColor(colorString);
        }
        colorString = PianoApplication.getConfig().getStringConfig("player", "track_color_3");
        if (StringUtil.isNoNull(colorString)) {
            PianoConstants.colorTertiary = Color.parseColor(colorString);
        }
        colorString = PianoApplication.getConfig().getStringConfig("player", "track_color_4");
        if (StringUtil.isNoNull(colorString)) {
            PianoConstants.colorNone = Color.parseColor(colorString);
        }
        PianoConstants.resetColors();
    }

    public NewPlayerViewFiller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NewPlayerViewFiller(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Subscriber(tag = "on_setting_key_board_change")
    public void onKeyStateChange(Boolean displayed) {
        // GONE rather than INVISIBLE gives the keyboard's space to the rest of the layout.
        findViewById(R.id.player_key_pad).setVisibility(displayed ? VISIBLE : GONE);
    }

    @Subscriber(tag = "on_setting_repeat_change")
    public void onRepeatChange(Boolean auto) {
        player.setAutoLoop(auto);
    }


    @Override
    public void onClick(View v) {
        // The title's back image triggers pause, which finishes the activity.
        if (v.getId() == R.id.left_image) {
            pause();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void setPlay(boolean play) {

        bottomView.setPlaying(play);
    }

    @Override
    public void setProgress(double progress) {
        // A fraction of 0.25 reaches the seek bar holder as 25.
        actionHolder.setProgress((int) (progress * 100));
    }

    @Override
    public void setTrack(int track) {
        pianoKeyboard.releaseAll();
        pianoKeyboard.resetKeyMarks();
        pianoKeyboard.refresh();
    }

    @Override
    public void redraw() {
        sheetView.pages.canvasView.postInvalidate();
    }

    @Override
    public void attachPlayer(boolean reset, YpadPlayer player) {
        if (reset) {
            int index = player.currentPage;
            // A reset onto a page at or beyond the limit index needs permission, judged with the
            // sheet's free flag. For example, with a limit index of 2, pages 0 and 1 play freely
            // and page 2 is checked.
            if (index >= SwitchManager.getPageLimitIndex()) {
                boolean isFree = this.player.getSheetEntity().isFree;
                if (!permissionManager.checkAllowed(isFree)) {
                    //没有权限: 停止播放并提示升级VIP
                    this.player.setLooping(false);
                    // The dialog is built once and reused, and it is shown only if it is not
                    // already visible. Returning early also skips the section change and the
                    // redraw below.
                    if (null == vipDialog)
                        vipDialog = new UpdateVipDialogBuilder((Activity) context, UpdateVipDialogBuilder.Vip.Boutique);
                    if (!vipDialog.isDialogShowing()) {
                        vipDialog.showDialog();
                    }
                    return;
                }
            }
            // When allowed, the pages jump to the player's current section and the keyboard marks
            // are replaced by the keys the player shows.
            sheetView.pages.setCurrentSection(player.getCurrentSection(), index);
            pianoKeyboard.resetKeyMarks();
            player.showKeys(pianoKeyboard);
        }
        sheetView.pages.flushInvalidate();
        pianoKeyboard.refresh();
    }

    @Override
    public void setSpeed(float speed) {
        sheetView.setScale(speed);
    }

    @Override
    public void pause() {
        // Refreshes the sheet, stops EventBus delivery, disables search and detaches all children,
        // then finishes with a slide-out transition; the context must be an Activity.
        if (null != sheetView) sheetView.refreshSheet();
        EventBus.getDefault().unregister(this);
        XueXiJi.setSearchEnabled(false);
        removeAllViewsInLayout();
        ((Activity) getContext()).finish();
        ((Activity) getContext()).overridePendingTransition(R.anim.move_left_in_activity,
                R.anim.move_right_out_activity);
    }

    @Override
    public void loadSheet(SheetEntity sheet) {
        sheetView.pages.setSong(sheet.yp_id, sheet.yp_page_count, sheet.yp_page_width, sheet.yp_page_height);
    }

    @Override
    public void hideProgress() {
        sheetView.pages.updateLayout();
        // The play state is re-read from the player so the bottom bar matches it after the layout
        // update.
        bottomView.setPlaying(player.isPlaying());
    }

    @Override
    public void showSheetInfo(SheetEntity sheet) {
        // A null sheet leaves the title and images untouched.
        if (null != sheet) {
            mTitle.setTitle(sheet.getPlainTitle());
            UILUtil.setImage(this.titleImage, sheet.yp_image, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // After the cover loads, a blur with radius 20 and sampling 18 is drawn onto
                    // the title background, and a capture of that group is blurred into the bottom
                    // back image. Any exception here is swallowed.
                    try {
                        Blurry.with(context)
                                .radius(20)
                                .sampling(18)
                                .onto(titleBgGroup);
                        Blurry.with(context)
                                .radius(20)
                                .sampling(18)
                                .capture((View) titleBgGroup)
                                .into(bottomBackImage);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    @Override
    public void onRectUpdate(int key, int hand, int type, int startTime) {
        // Both hands are pressed here; note 21 maps to key 0.
        pianoKeyboard.pressKey(key - 21, hand);
    }

    @Override
    public void onNoteProgress(int key, int hand) {
        pianoKeyboard.releaseKey(key - 21, hand);
    }

    @Override
    public void onNoteHit(NoteRect noteRect, int keyState) {
        // Recorded on the sheet pages with the key state supplied by the caller.
        sheetView.pages.addNote(noteRect, keyState);
    }

    @Override
    public void onPlayStart() {
        // A new run starts from a clean keyboard and an empty, redrawn set of sheet notes.
        pianoKeyboard.releaseAll();
        pianoKeyboard.resetKeyMarks();
        pianoKeyboard.refresh();
        sheetView.pages.clearNotes();
        sheetView.pages.flushInvalidate();
    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void showStatus(String status) {

    }

    /**
     * Follow mode: the played note releases its key, and true comes back once no key the player
     * pressed is still waiting to be played.
     */
    @Override
    public boolean isInRange(int hand, int note) {
        pianoKeyboard.releaseKey(note - 21, hand);
        for (int key = 0; key < 88; key++) {
            if (pianoKeyboard.keyPressed[key] == 1) return false;
        }
        return true;
    }

    @Override
    public void setCountdown(int countdown) {

    }

    @Override
    public void setPosition(int position) {

    }

    @Override
    public void release() {

    }

    @Override
    public XueXiJi getXXJ() {
        // This view has no key-light API, so callers receive null.
        return null;
    }

    @Override
    public void onPlayEnd() {

    }

    @Override
    public void onPlayFinish() {

    }

    @Override
    public void onDeviceAttached(UsbDevice usbDevice) {

    }

    @Override
    public void onDeviceDetached(UsbDevice usbDevice) {

    }

    @Override
    public void setKaraPlayTime(double v) {

    }

    public void setPlayerSpeed(double progress) {

    }

    public void setTitleState(int visibility) {
        mTitle.setVisibility(visibility);
        findViewById(R.id.player_title).setVisibility(visibility);
        // The keyboard is rescaled to the screen width, and its height is set 3 dp shorter than
        // the scaled height.
        int newHeight = pianoKeyboard.scaleToWidth(ScreenTools.getScreenWidth());
        ViewGroup.LayoutParams params = pianoKeyboard.getLayoutParams();
        params.height = newHeight - UIUtil.dip2px(getContext(), 3.0);
        pianoKeyboard.setLayoutParams(params);
    }

}
