/*
 * Renders a multi-page music sheet as a vertical stack of rows, each rowHeight tall (page height
 * plus a 20-unit gap), using only three Page views that recyclePages rebinds to whichever rows lie
 * near the viewport. A plain canvasView laid over them paints the notes fed in through addNote and
 * flushInvalidate, plus the player's marked start/end range, turning page-local y into content y
 * by adding page × rowHeight. The inherited offsetX, offsetY and scale fields are the scroll
 * state. setSong sets the geometry and must run after setFollowButton and after the scroll view is
 * attached, since it uses both. setCurrentSection and scrollToSection keep the playing section on
 * screen or show followButton, and a touch stored in onTouchEvent is sent to the player in
 * onScrollEnd.
 */
package com.belbelor.piano.view.sheet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.belbelor.control.player.Player;
import com.belbelor.entity.NoteRect;
import com.belbelor.entity.Section;
import com.belbelor.global.PianoConstants;
import com.evtania.util.Logger;
import com.evtania.util.SPUtil;
import com.evtania.view.ViewHelper;

public class Pages extends MyScrollViewContentView {

    /**
     * One entry per lane, indexed by NoteRect.lane; addNote drops notes whose lane is 16 or more,
     * and each entry holds the lane's note list and the index of its last added note.
     */
    public AAA[] lanes = new AAA[16];

    public int sheetWidth;
    public int noteHeight;
    /**
     * Height of one page slot plus the 20-unit gap below it; page n starts at y = n × rowHeight.
     */
    public int rowHeight;

    private String songPath;
    private int pageCount;
    private int touchX;
    private int touchOffsetY;
    private int touchRow;
    /**
     * 视图控制按钮
     */
    public View followButton;
    public View canvasView;
    /**
     * Set at the start of every canvasView.onDraw, so the draw helpers below only work inside that
     * call.
     */
    private Canvas canvas;
    private Paint paint;
    /**
     * The only three Page views; each one is rebound by bindPage to a different sheet page as the
     * view scrolls.
     */
    private Page[] pages = new Page[3];
    private Section section = null;
    private int sectionIndex = 0;
    /**
     * Set by addNote and cleared by flushInvalidate, so a batch of added notes costs only one
     * redraw.
     */
    private boolean dirty = false;
    private Player player;//用户播放音乐的player
    private long lastTapTime = 0;


    public Pages(Context context, Player player) {
        super(context);
        for (int i = 0; i < 16; i++) {
            lanes[i] = new AAA();
        }
        this.player = player;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(5);
        this.paint.setTextSize(20);

        canvasView = new View(context) {
            @Override
            protected void onDraw(Canvas canvas1) {
                // Store the canvas before the player check so the helpers always use the current
                // one.
                canvas = canvas1;
                if (player == null) return;
                for (int i = 0; i < 16; i++) {
                    // An exception in one lane skips the rest of that lane only; the other lanes
                    // still draw.
                    try {
                        if (lanes[i].noteRects.size() > 0) {
                            for (int j = 0; j < lanes[i].noteRects.size(); j++) {
                                NoteRect itemVo = lanes[i].noteRects.get(j);
                                // A lane whose track colour is 0 is skipped, and any other lane is
                                // drawn in its colour at alpha 128.
                                if (player.ypadPlayer.trackColors[itemVo.lane] != 0) {
                                    paint.setColor(player.ypadPlayer.trackColors[itemVo.lane]);
                                    paint.setAlpha(128);
                                    drawRoundNoteRect(itemVo.left, itemVo.top, itemVo.right, itemVo.bottom, itemVo.page);


                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                if (player.ypadPlayer.markLeft >= 0 && player.ypadPlayer.markRight >= 0) {
                    paint.setColor(0x22000000);
                    // A range over several sections is shaded in three parts, e.g. from markLeft
                    // to the end of the start section, every whole section in between, then from
                    // the end section's left edge to markRight.
                    if (player.ypadPlayer.markSection != player.ypadPlayer.endSection) {
                        Section startSection = player.ypadPlayer.sectionRect[player.ypadPlayer.markSection];
                        drawNoteRect(player.ypadPlayer.markLeft, startSection.top, startSection.right, startSection.bottom, startSection.index);
                        Section endSection = player.ypadPlayer.sectionRect[player.ypadPlayer.endSection];
                        drawNoteRect(endSection.left, endSection.top, player.ypadPlayer.markRight, endSection.bottom, endSection.index);
                        for (int i = player.ypadPlayer.markSection + 1; i < player.ypadPlayer.endSection; i++) {
                            Section section = player.ypadPlayer.sectionRect[i];
                            drawNoteRect(section.left, section.top, section.right, section.bottom, section.index);
                        }
                    } else {
                        Section startSection = player.ypadPlayer.sectionRect[player.ypadPlayer.markSection];
                        drawNoteRect(player.ypadPlayer.markLeft, startSection.top, player.ypadPlayer.markRight, startSection.bottom, startSection.index);
                    }
                }
                // The labels need text size 25, so the old size is saved here and restored at the
                // end.
                float size = paint.getTextSize();
                if (player.ypadPlayer.markLeft >= 0) {
                    paint.setTextSize(25);
                    paint.setColor(Color.RED);
                    drawLabel("strat>>", player.ypadPlayer.markLeft, player.ypadPlayer.markTop + 25, player.ypadPlayer.markPage);
                }
                if (player.ypadPlayer.markRight >= 0) {
                    paint.setTextSize(25);
                    paint.setColor(Color.RED);
                    drawLabel("<<end", player.ypadPlayer.markRight - 30, player.ypadPlayer.markBottom + 25, player.ypadPlayer.endPage);
                }
                paint.setTextSize(size);
            }
        };
        for (int i = 0; i < 3; i++) {
            pages[i] = new Page(context);
            addView(pages[i]);
        }
        addView(canvasView);
    }

    public void setFollowButton(View view) {
        this.followButton = view;
        this.followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does nothing during a touch, so a tap never fights an active drag.
                if (!scrollView.touchHandler.touching) {
                    scrollToSection();
                }
            }
        });
    }

    /**
     * row is the page index; adding row × rowHeight turns page-local y into content y, e.g. top 40
     * on row 2 with rowHeight 520 is drawn at 1080.
     */
    private void drawNoteRect(double left, double top, double right, double bottom, int row) {
        canvas.drawRect((float) left, (float) (top + row * rowHeight), (float) right, (float) (bottom + row * rowHeight), this.paint);
    }

    private void drawRoundNoteRect(double left, double top, double right, double bottom, int row) {
        int i = row * rowHeight;
        RectF oval = new RectF();
        oval.left = (float) left;
        oval.right = (float) right;
        oval.top = (float) (top + i);
        oval.bottom = (float) (bottom + i);
        canvas.drawRoundRect(oval, 5, 5, this.paint);
    }

    private void drawLabel(String str, double x, double y, int row) {
        canvas.drawText(str, (float) x, (float) (y + row * rowHeight), this.paint);
    }


    /**
     * The section is always stored, but the button and scroll logic is skipped while the user
     * touches or the view is scrolling. If the button is not tagged 8 and the section is in view,
     * the button is hidden. If it is tagged 8 and the section is off screen, playback scrolls to
     * the section; otherwise the button is shown. Other cases change nothing.
     */
    public void setCurrentSection(Section section, int index) {
        this.section = section;
        this.sectionIndex = index;
        if (this.scrollView.touchHandler.touching || this.scrollView.isScrolling)
            return;

        boolean buttonGone = (this.followButton.getTag() instanceof Integer) &&
                ((Integer) this.followButton.getTag()).intValue() == 8;
        boolean sectionOutOfView = !getFollowBtnVisible();
        boolean playing = Player.playing;
        if ((buttonGone) && (sectionOutOfView)) {
            if (playing) {
                scrollToSection();
                return;
            }
            this.followButton.setVisibility(View.VISIBLE);
            return;
        }

        if ((!buttonGone) && (!sectionOutOfView)) {
            this.followButton.setVisibility(View.GONE);
            return;
        }
    }


    /**
     * Nothing happens when the section is already fully visible or no section is set. An axis
     * moves only if the scaled content is larger than the view, and the section lands 20 units
     * inside the edge. Example: sectionIndex 2, rowHeight 520, section.top 40 gives offsetY 1040 +
     * 40 − 20 = 1060, clamped to between 0 and the largest offset.
     */
    public void scrollToSection() {
        if (getFollowBtnVisible()) {
            return;
        }
        if (this.section == null)
            return;
        boolean flag = false;
        if (this.contentWidth * this.scale > this.scrollView.viewWidth) {
            this.offsetX = ((float)this.section.left - 20.0F);
            if (this.offsetX < 0.0F)
                this.offsetX = 0.0F;
            else if (this.offsetX > this.contentWidth - this.scrollView.viewWidth / this.scale)
                this.offsetX = (this.contentWidth - this.scrollView.viewWidth / this.scale);
            flag = true;
        }
        if (this.contentHeight * this.scale > this.scrollView.viewHeight / 2.0F) {
            this.offsetY = ((float)(this.sectionIndex * this.rowHeight + this.section.top) - 20.0F);
            if (this.offsetY < 0.0F)
                this.offsetY = 0.0F;
            else if (this.offsetY > contentHeight - this.scrollView.viewHeight / this.scale)
                this.offsetY = (this.contentHeight - this.scrollView.viewHeight / this.scale);
            flag = true;
        }
        if (flag) {
            this.followButton.setVisibility(View.GONE);
            this.scrollView.velocityX = 0.0F;
            this.scrollView.velocityY = 0.0F;
            // This calls the superclass version, not this class's override, so the button stays
            // hidden after the jump.
            super.updateLayout();
            recyclePages();
        }
    }

    public void clearNotes() {
        for (int i = 0; i < 16; i++) {
            this.lanes[i].noteRects.clear();
            this.lanes[i].selectedIndex = -1;
        }

    }


    /**
     * A lane keeps its notes only while index stays the same; a new index clears the lane first.
     * Adding the same object as the lane's last entry twice is ignored, so repeated calls for one
     * note add it once.
     */
    public void addNote(NoteRect noteRect, int index) {
        if (noteRect.lane >= this.lanes.length)
            return;
        dirty = true;
        if ((this.lanes[noteRect.lane].noteRects.size() != 0 && this.lanes[noteRect.lane].selectedIndex != index)) {
            this.lanes[noteRect.lane].noteRects.clear();
        }
        if (this.lanes[noteRect.lane].noteRects.size() == 0) {
            this.lanes[noteRect.lane].noteRects.add(noteRect);
        } else if (this.lanes[noteRect.lane].noteRects.get(this.lanes[noteRect.lane].noteRects.size() - 1) != noteRect) {
            this.lanes[noteRect.lane].noteRects.add(noteRect);
        }
        this.lanes[noteRect.lane].selectedIndex = index;
    }

    public void flushInvalidate() {
        if (this.dirty) {
            this.canvasView.postInvalidate();
            this.dirty = false;
        }
    }


    /**
     * Saves the song values through SPUtil, then sets the geometry. Example: height 500 and
     * pageCount 4 give rowHeight 520 and contentHeight 4 × 520 − 20 = 2060, since the last page
     * has no gap below it. Up to three Pages are bound to pages 0–2, the view goes back to the
     * top, and scale is set to make the sheet width fill the view.
     */
    public void setSong(String songPath, int pageCount, int width, int height) {
        SPUtil.putString(PianoConstants.KEY_SEE_ID, songPath);
        SPUtil.putInt(PianoConstants.KEY_SEE_COUNT, pageCount);
        SPUtil.putInt(PianoConstants.KEY_SEE_WIDTH, width);
        SPUtil.putInt(PianoConstants.KEY_SEE_HEIGHT, height);
        this.songPath = songPath;
        this.pageCount = pageCount;
        this.sheetWidth = width;
        this.noteHeight = height;
        this.rowHeight = (height + 20);
        this.contentWidth = (width);
        this.contentHeight = (this.rowHeight * pageCount - 20);
        setMinimumWidth(this.contentWidth);
        setMinimumHeight(this.contentHeight);
        measure(this.contentWidth, this.contentHeight);
        for (int i = 0; i < 3; i++)
            this.pages[i].setVisibility(View.GONE);
        for (int i = 0; i < pageCount && i < 3; i++) {
            this.pages[i].setVisibility(View.VISIBLE);
            bindPage(this.pages[i], i);
        }
        this.canvasView.layout(0, 0, this.contentWidth, this.contentHeight);
        this.offsetX = 0.0F;
        this.offsetY = 0.0F;
        this.scale = (this.scrollView.viewWidth / this.sheetWidth);
        this.followButton.setVisibility(View.GONE);
        this.scrollView.velocityX = 0.0F;
        this.scrollView.velocityY = 0.0F;
        super.updateLayout();
    }

    private void bindPage(Page page, int index) {
        page.load(this.songPath, index);
        // The page is placed at y = rowHeight × index, and its height is rowHeight − 20, the note
        // height.
        page.layout(0, this.rowHeight * index, this.sheetWidth, this.rowHeight * (index + 1) - 20);
    }

    /**
     * Left empty because bindPage and setSong place the children by hand; a normal layout pass
     * must not move them.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        float f = 1.0F;
        // Records only on ACTION_DOWN. For example, y=1300 with rowHeight 520 gives row 2 and
        // an offset of 260. Below API 11 the coordinates are divided by the view's X scale.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (Build.VERSION.SDK_INT < 11)
                f /= ViewHelper.getScaleX(this);
            this.touchX = (int) (f * event.getX());
            this.touchRow = (int) (f * event.getY() / this.rowHeight);
            this.touchOffsetY = (int) (f * event.getY() - this.touchRow * this.rowHeight);
        }
        // Returning false lets the scroll container keep handling the gesture; this method only
        // records where it started.
        return false;
    }

    @Override
    public void onScrollEnd() {

        // Uses the coordinates from the last ACTION_DOWN, so onTouchEvent must have recorded a
        // touch before a scroll ends.
        player.onSheetClick(this.touchRow, this.touchX, this.touchOffsetY);
        if (System.nanoTime() - lastTapTime < 500000000) {
            // 两次点击间隔小于 0.5 秒视为双击
            player.setLooping(true);
        }
        lastTapTime = System.nanoTime();
    }


    /**
     * Returns true only when the current section's rectangle lies fully inside the visible area in
     * content units, so the caller hides the follow button then. With no section it hides the
     * button and returns false. It logs on every call.
     */
    private boolean getFollowBtnVisible() {

        Logger.logInfo("Pages", "ffff被调用了");
        float fLeft = this.offsetX;
        float fRight = this.offsetX + this.scrollView.viewWidth / this.scale;
        float fTop = this.offsetY;
        float fBottom = this.offsetY + this.scrollView.viewHeight / this.scale;
        if (this.section == null) {
            this.followButton.setVisibility(View.GONE);
            return false;
        }
        double notesLeft = this.section.left;
        double notesRight = this.section.right;
        double notesTop = this.section.top + this.sectionIndex * this.rowHeight;
        double notesBottom = this.section.bottom + this.sectionIndex * this.rowHeight;
        return (fLeft <= notesLeft) && (fRight >= notesRight) && (fTop <= notesTop) && (
                fBottom >= notesBottom);
    }

    /**
     * Does nothing with three pages or fewer, since setSong bound them all. The window reaches 300
     * units above and below the viewport and covers at most three pages. Example: offsetY 1000,
     * visible height 800, rowHeight 520 gives top 700 and bottom 2100, so pages 1 to 4, cut to 1
     * to 3. Each page in the window with no Page bound to it takes a slot whose current page is
     * outside the window.
     */
    private void recyclePages() {

        int startIndex, endIndex;
        float top = this.offsetY + -300.0F;
        float bottom = this.offsetY + 300.0F + this.scrollView.viewHeight / this.scale;
        if (this.pageCount <= 3) return;
        startIndex = (int) (top / rowHeight);
        endIndex = (int) (bottom / rowHeight);
        if (endIndex > this.pageCount - 1)
            endIndex = this.pageCount - 1;
        int lastIndex = endIndex;
        if (startIndex + 2 <= endIndex)
            lastIndex = startIndex + 2;

        for (int pageIndex = startIndex; pageIndex <= lastIndex; pageIndex++) {
            if (this.pages[0].getN() == pageIndex ||
                    this.pages[1].getN() == pageIndex ||
                    this.pages[2].getN() == pageIndex) {
                continue;
            }
            // 找一个当前显示范围之外的 Page 复用
            for (int slot = 0; slot < 3; slot++) {
                boolean flag = true;
                for (int shown = startIndex; shown <= lastIndex; shown++) {
                    if (this.pages[slot].getN() == shown) {
                        flag = false;
                        break;
                    }
                }
                if (flag) {
                    bindPage(this.pages[slot], pageIndex);
                    break;
                }
            }
        }
    }

    @Override
    public void updateLayout() {
        super.updateLayout();
        boolean bool = getFollowBtnVisible();
        this.followButton.setVisibility(bool ? View.GONE : View.VISIBLE);
        recyclePages();
    }

    @Override
    public void onLayoutChanged() {
        this.scale = (this.scrollView.viewWidth / this.sheetWidth);
        scrollToSection();
        super.updateLayout();
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public Page[] getPageArr() {
        return pages;
    }

    /**
     * Calls recycleBitmap on each Page and skips null slots; rebinding a Page afterwards goes
     * through bindPage.
     */
    public void refreshPages() {

        if (pages == null || pages.length == 0) return;
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] == null) continue;
            pages[i].recycleBitmap();
        }
    }

}
