package com.belbelor.piano.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belbelor.piano.AppTestBase;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.view.custom.action.CommonAction;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The recently played list, as opening a score writes it: newest first, at most 30, and the counts'
 * change told once the row is written.
 */
public class DaoActionPresenterTest extends AppTestBase {
    private final DaoActionPresenter presenter = new DaoActionPresenter();
    /** The newest recently played score each time a count change is told. */
    private final List<String> newestWhenTold = new ArrayList<>();

    @Subscriber(tag = "score_count_change")
    public void onCountChange(String yId) {
        newestWhenTold.add(presenter.getRecentlyScores().get(0).getyId());
    }

    @Test
    public void recentlyPlayedKeepsTheThirtyNewestFirst() {
        EventBus.getDefault().register(this);
        try {
            for (int i = 1; i <= 31; i++) {
                play("s" + i);
            }
            play("s5");
        } finally {
            EventBus.getDefault().unregister(this);
        }

        List<Score> recently = presenter.getRecentlyScores();
        assertEquals(30, recently.size());
        assertEquals("s5", recently.get(0).getyId());
        assertEquals("s31", recently.get(1).getyId());
        assertEquals("s2", recently.get(29).getyId());
    }

    /** Opening a score as the app's open actions do (CommonAction.saveScoreAsync). */
    private void play(String yId) {
        CommonAction open = new CommonAction(null, null, 1);
        ReflectionHelpers.setField(open, "score", score(yId));
        int told = newestWhenTold.size();
        open.saveScoreAsync();
        assertTrue(waitFor(() -> newestWhenTold.size() == told + 1));
        assertEquals(yId, newestWhenTold.get(told));
    }
}
