/*
 * Shows a grand staff: a stretched background image, a treble staff image above, a bass staff
 * image below and one key-signature image per staff, all placed at fixed fractions of the view's
 * size. showNotes clears earlier popups and ledger lines, then, depending on type, either pins a
 * YinfuPopup for each note at two fifths of the width or plays each note through SoundManager.
 * updateNotes then compares a second note list against the shown one, highlighting matches and
 * showing the rest in pooled popups at half the width. Vertical offsets for notes and ledger lines
 * all come from calcPopupY.
 */
package com.evtania.pianotools.ui.view.staff;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belbelor.control.sound.SoundManager;
import com.belbelor.entity.DataEntity;
import com.evtania.pianotools.R;
import com.evtania.pianotools.data.DiaohaoConfig;
import com.evtania.util.ListUtil;

import java.util.List;

/**
 * 大譜表
 */
public class BigStaffView extends FrameLayout implements Staff {

    private static final String TAG = BigStaffView.class.getSimpleName();
    /**
     * 背景
     */
    private ImageView backgroundImage;

    /**
     * 大譜表上譜線
     */
    private ImageView topStaffImage;
    /**
     * 大譜表下譜線
     */
    private ImageView bottomStaffImage;

    /**
     * 高音譜表的調號
     */
    private ImageView trebleClefImage;
    /**
     * 低音譜表的調號
     */
    private ImageView bassClefImage;

    private Context context;

    private List<DataEntity> entities;

    // -------------layout params
    private final LayoutParams wrapParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    private final LayoutParams matchParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    private YinfuPopup[] popups = new YinfuPopup[0];

    /**
     * Set only by the two-argument constructor. Views built by the other constructors keep it
     * null, so showNotes shows no popups and plays nothing for them.
     */
    private Type type;

    public BigStaffView(Context context, Type type) {
        this(context);
        this.type = type;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            // Children are placed only here, and any exception during placement is ignored.
            // Example with 1000 x 540: the top staff spans x 50 to 100 and y 0 to 180, and the
            // bottom staff spans y 360 to 540.
            backgroundImage.layout(0, 0, right - left, bottom - top);

            int height = Math.abs(top - bottom);
            int width = Math.abs(left - right);

            //布局大譜表的上譜表的位置与大小，这里是预先写死的
            topStaffImage.layout(width / 20, 0, width / 10, height / 3);
            //布局大譜表的下譜表的位置与大小，这里是预先写死的
            bottomStaffImage.layout(width / 20, height / 3 * 2, width / 10, height);

            //设置高音譜表調號的位置
            int layTop = -(height / 18);
            // The treble key signature starts height / 18 above the top edge, for example at -30
            // for height 540.
            trebleClefImage.layout(width / 15, layTop, width / 3, layTop - height / 5 + trebleClefImage.getMeasuredWidth());

            //设置低音譜表調號的位置
            layTop = height / 3 * 2;
            // The bass key signature starts at the bottom staff's top, two thirds of the way down.
            bassClefImage.layout(width / 15, layTop, width / 3, layTop - height / 20 + bassClefImage.getMeasuredHeight());

        } catch (Exception e) {
        }
    }

    public BigStaffView(Context context) {
        super(context);
        init();
    }

    public BigStaffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BigStaffView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Children are added back to front: the background first, then the two staff images, then the
     * key-signature images that setKeySignature fills later.
     */
    private void init() {
        this.context = getContext();
        addBackground();
        addStaffLines();
        //创建高音譜表和低音譜表調號的View，后面会设置它的ImageViewResource
        trebleClefImage = new ImageView(this.context);
        bassClefImage = new ImageView(this.context);
        addView(trebleClefImage,wrapParams);
        addView(bassClefImage,wrapParams);
    }

    /**
     * 添加上下譜表
     */
    public void addStaffLines() {
        // 上譜表
        topStaffImage = new ImageView(getContext());
        topStaffImage.setImageResource(Resourse.trebleClef);

        // 下譜表
        bottomStaffImage = new ImageView(getContext());
        bottomStaffImage.setImageResource(Resourse.bassClef);

        addView(topStaffImage,wrapParams);
        addView(bottomStaffImage,wrapParams);
    }

    public void addBackground() {
        backgroundImage = new ImageView(getContext());
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        backgroundImage.setImageResource(Resourse.twoPhoneStaffLines);
        addView(backgroundImage,wrapParams);
    }

    @Override
    public void setKeySignature(DiaohaoConfig diaoHaoConfig) {
        // 直接用图片; C (0) clears the previous key's sharps or flats
        trebleClefImage.setImageResource(diaoHaoConfig.getSharpFlatImageRes());
        bassClefImage.setImageResource(diaoHaoConfig.getSharpFlatImageRes());
        Log.i(TAG,"drawSharpFlat");
    }


    @Override
    public void showNotes(List<DataEntity> dataEntities) {
        // Old popups and the YinfuPopup pool are cleared and the ledger lines rebuilt before any
        // note is placed, so every call starts from an empty staff.
        dismissAll();
        drawExtraLines();
        if(ListUtil.isNotEmpty(dataEntities)) {
            entities = dataEntities;
            // The popup array keeps the note list's indexes so updateNotes can find a note's popup
            // by position; in listening mode its slots stay null.
            popups = new YinfuPopup[entities.size()];
            for(int i=0;i<entities.size();i++){
                DataEntity note = entities.get(i);
                if (Type.识谱.equals(type)) {
                    YinfuPopup popup = new YinfuPopup(context);
                    popups[i] = popup;
                    popups[i].showNote(this, getWidth()/5*2, calcPopupY(note), note, 2);
                } else if(Type.听音.equals(type)) {
                    SoundManager.getInstance().playNote(note.getNote(),1f);
                }
            }
        } else {
            entities = null;
            popups = new YinfuPopup[0];
        }
    }

    @Override
    public void updateNotes(List<DataEntity> dataEntities) {
        // Every existing popup is first reset to state 2, so only notes found again below end up
        // in state 1.
        resetPopupStates();
        if(ListUtil.isNullOrEmpty(dataEntities)) {
            YinfuPopup.hideAll();
        } else {
            // Pooled popups are indexed by position in dataEntities, not by position in the shown
            // list.
            List<YinfuPopup> popups = YinfuPopup.obtainPopups(context, dataEntities.size());
            for(int i=0;i<dataEntities.size();i++){
                DataEntity note = dataEntities.get(i);
                // Matching relies on DataEntity equality against the list from the last showNotes,
                // which an empty list clears. Matches are highlighted in place, and
                // the pooled popup for that slot is dismissed.
                int index = entities == null ? -1 : entities.indexOf(note);
                if(index<0){
                    // 新音符，现有layout没有的情况
                    popups.get(i).showNote(this, getWidth()/2, calcPopupY(note), note);
                } else {
                    // 已存在的
                    YinfuPopup popup = this.popups[index];
                    if (popup != null) {
                        popup.getLayout().setState(1);
                        popups.get(i).dismiss();
                    }
                }
            }
        }
    }

    public void resetPopupStates() {
        for (YinfuPopup popup : this.popups) {
            if(popup!=null&&popup.getLayout()!=null) {
                popup.getLayout().setState(2);
            }
        }
    }

    public void drawExtraLines() {
        int aboveTrebleLineY = calcPopupY(10, true);
        int belowBassLineY = calcPopupY(-6, false);
        ExtraLinePopup.showUpperLines(backgroundImage, getWidth(), aboveTrebleLineY, belowBassLineY,getLineHeight() * 2);
        int belowTrebleLineY = calcPopupY(-6, true);

        ExtraLinePopup.showLowerLines(backgroundImage, getWidth(), aboveTrebleLineY, belowTrebleLineY, getLineHeight() * 2);
    }

    private int calcPopupY(DataEntity dataEntity) {
        return calcPopupY(dataEntity.getLine(), dataEntity.isTrebleClef());
    }

    private int calcPopupY(int line, boolean trebleClef) {
        // 配置文件设置大音符位置
        int trebleClef_true = getResources().getInteger(R.integer.big_staff_trebleclef_true_param);
        int trebleClef_false = getResources().getInteger(R.integer.big_staff_trebleclef_false_param);
        Log.e("calculatePopupY", String.format("up===%s,down==%s", trebleClef_true, trebleClef_false));
        int difference_from_staff_top = -((trebleClef ? trebleClef_true : trebleClef_false) * (getHeight() / 52)) - (line) * getLineHeight();
        return difference_from_staff_top;
    }

    private int getLineHeight() {
        // Each integer step truncates in order: height 520 gives 10, then 140, 35, 175 and finally
        // 19.
        return getHeight() / 52 * 14 / 4 * 5 / 9;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Popups are dismissed before detaching so none outlives this view's window.
        dismissAll();
        super.onDetachedFromWindow();
    }

    public void dismissAll() {
        // Releases the YinfuPopup pool through its static method, then dismisses each popup held
        // by this view.
        YinfuPopup.releaseAll();
        for (YinfuPopup note : popups) {
            if (note != null)
                note.dismiss();
        }
    }
}
