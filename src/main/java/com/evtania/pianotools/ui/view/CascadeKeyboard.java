/*
 * Couples a small indicator keyboard and its ShadowPreviewer window with a large playable keyboard
 * through the event bus. After the first layout it gives the previewer the small keyboard's
 * white-key positions and posts TAG_NONE under RE_START. PIANO_INDICATOR_CHANGE events then scroll
 * the big keyboard to the matching white key. loadStaffHolder marks a staff's notes on the big
 * keyboard, and each key change there becomes DataEntity notes, sorted and posted as ON_KEY_CLICK.
 * clefIndex stays 0 until loadStaffHolder has run.
 */
package com.evtania.pianotools.ui.view;

import android.view.View;
import android.view.ViewTreeObserver;

import com.belbelor.entity.DataEntity;
import com.belbelor.keyboard.PianoKeyView;
import com.belbelor.piano.util.NoteLineUtil;
import com.evtania.pianotools.R;
import com.evtania.pianotools.base.BaseFragment;
import com.evtania.pianotools.data.C;
import com.evtania.pianotools.data.StaffHolder;
import com.evtania.util.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.tan8.util.IndexGetter;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 由小键盘指示器和可弹奏的大键盘组成的键盘片段
 */
public class CascadeKeyboard extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener,PianoKeyBoardView.OnKeyChangeListener {
    /**
     * RE_START payload of the first layout; the listen screen ignores it and starts after its guide.
     */
    public static final String TAG_NONE = "TAG_NONE";
    /**
     * Note numbers of the loaded staff; resetKeyboard acts only when this list is non-empty,
     * meaning a staff has been loaded.
     */
    private ArrayList<Integer> keyIndices = new ArrayList();
    /**
     * Reused buffer, cleared before each rebuild in onKeysChanged and in loadStaffHolder.
     */
    private ArrayList<DataEntity> noteEntities = new ArrayList();
    /**
     * Set from staffHolder.getConfig().getKey() in loadStaffHolder and passed to
     * NoteLineUtil.createNoteEntity for every pressed key.
     */
    private int clefIndex;
    private  int keyTypeIndex;
    private ShadowPreviewer shadowPreviewer;
    private PianoKeyBoardView smallKeyboard;
    private PianoKeyBoardView bigKeyboard;

    public CascadeKeyboard(){
        // Captured once; a later change of the checked staff config does not reach onKeysChanged for
        // this instance.
        keyTypeIndex = C.getCheckedStaffConfig().ordinal();
    }

    @Override
    public View createView() {
        return inflate(R.layout.piano_layout);
    }

    @Override
    protected void initView(View viewRoot) {
        shadowPreviewer = (ShadowPreviewer) findViewById(R.id.shadow_window);
        smallKeyboard = (PianoKeyBoardView) findViewById(R.id.piano_keyboard_samll);
        bigKeyboard = (PianoKeyBoardView) findViewById(R.id.piano_keyboard_big);
    }

    @Override
    public void initData() {
        super.initData();
        // The listener fires after layout, when getL_white_arrays holds real positions.
        smallKeyboard.getViewTreeObserver().addOnGlobalLayoutListener(this);
        bigKeyboard.setOnKeyChangeListener(this);
        // The small keyboard itself is registered so its own subscriber methods receive events;
        // onDestroy unregisters it to balance this call.
        EventBus.getDefault().register(smallKeyboard);
        // Starts with the phone key count; setKeyCount can replace it later.
        shadowPreviewer.setKeyCount(PianoKeyBoardView.getPhoneKeyCount());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(smallKeyboard);
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the white-array setup and the RE_START post happen once per view rather
        // than on every layout.
        smallKeyboard.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        shadowPreviewer.setWhiteArray(smallKeyboard.getL_white_arrays());
        EventBus.getDefault().post(TAG_NONE, "RE_START");
    }

    @Subscriber(tag = "PIANO_INDICATOR_CHANGE")
    public void onPianoIndicatorScroll(int index){
        Object tag = bigKeyboard.getTag();
        // The last index is kept in the big keyboard's tag, so a repeated index skips the scroll;
        // a null tag means no scroll has happened yet.
        if(tag == null || (int)tag != index){
            // index selects a white key, and the array gives that key's x offset, which becomes
            // the horizontal scroll position.
            int scrollX = bigKeyboard.getL_white_arrays()[index];
            bigKeyboard.scrollTo(scrollX, (int)bigKeyboard.getY());
            bigKeyboard.setTag(index);
        }
    }

    public void setTouchEnabled(boolean enabled){
        bigKeyboard.setTouchEnable(enabled);
    }

    public void resetKeyboard(){
        // Only when a staff is loaded: the big keyboard returns to its system notes and the
        // previewer scrolls back to its result position after a delay.
        if(ListUtil.isNotEmpty(keyIndices)) {
            bigKeyboard.restoreSystemNotes();
            shadowPreviewer.scrollToResultDelayed();
        }
    }

    @Override
    public void onKeysChanged(List<Integer> noteIndexList) {
        noteEntities.clear();
        for (int index : noteIndexList) {
            // Built with the clef from the last load and the key type captured in the constructor.
            DataEntity mode = NoteLineUtil.createNoteEntity(clefIndex, index, keyTypeIndex);
            noteEntities.add(mode);
        }
        DataEntity[] datas = new DataEntity[noteEntities.size()];
        datas = noteEntities.toArray(datas);
        // Sorted with DataEntity.UserComparator so subscribers get the notes in one fixed order
        // whatever order the keys were pressed in.
        Arrays.sort(datas, new DataEntity.UserComparator());
        EventBus.getDefault().post(Arrays.asList(datas), "ON_KEY_CLICK");
    }

    public void loadStaffHolder(StaffHolder staffHolder){
        // Both lists are cleared first so notes from a previous holder do not remain in keyIndices
        // or in the next ON_KEY_CLICK rebuild.
        noteEntities.clear();
        keyIndices.clear();
        clefIndex = staffHolder.getConfig().getKey();
        for (DataEntity entity : staffHolder.getEntities()){
            keyIndices.add(entity.getNote());
        }
        bigKeyboard.setSystemNotes(keyIndices);
    }

    public void setKeyCount(int count){
        shadowPreviewer.setKeyCount(count);
    }

    public void refreshBigKeyboard(){
        bigKeyboard.resetKeys();
    }

    /**
     * get visible key index
     * @return left index and right index
     */
    public int[] getVisibleKeyRange(){
        int MIDI_MID = 46;
        // The MIDI_MID value is turned into a key index through IndexGetter.Impl.S.getIndex.
        int keyIndex = IndexGetter.Impl.S.getIndex(MIDI_MID);
        //如果以手机的方式滚动, 需要用到手机端的keycount
        int keyCount = PianoKeyBoardView.getPhoneKeyCount();
        // The distance between half the key count and that index, taken as an absolute value so it
        // is never negative; for example, a key count of 24 and an index of 30 give |12 - 30| =
        // 18.
        keyIndex = Math.abs(keyCount / 2 - keyIndex);
        return computeRangeBounds(keyIndex, keyCount);
    }

    /**
     * 计算指示器可移动范围边界
     * @param keyIndex 起始位置的白键的index
     * @param keyCount  实际从0需要多少个key
     */
    public int[] computeRangeBounds(int keyIndex, int keyCount){
        int[] rangeBounds = new int[2];
        PianoKeyView[] keyViews = smallKeyboard.getKeyViews();
        // The bounds are the ids of the first and last key in the window, each moved one step
        // inward: with keyIndex 18 and keyCount 24, keys 18 and 41 are read, giving the first id
        // plus 1 and the last id minus 1; keyIndex + keyCount - 1 must stay below the small
        // keyboard's key count.
        rangeBounds[0] = keyViews[keyIndex].getId() + 1;
        rangeBounds[1] = keyViews[keyIndex + keyCount - 1].getId() - 1;
        // As a side effect, this also moves the previewer's result rect to keyIndex.
        setResultRect(keyIndex);
        return rangeBounds;
    }

    public View getCenterKey(){
        // Returns the big keyboard's key at array position 10, so that array must hold at least 11
        // keys.
        return bigKeyboard.getKeyViews()[10];
    }

    public void setResultRect(int keyIndex){
        shadowPreviewer.setResultRect(keyIndex);
    }

    @Override
    protected boolean openEventBus() {
        // Returning true asks the base class for event bus registration, which
        // onPianoIndicatorScroll needs to receive events.
        return true;
    }
}
