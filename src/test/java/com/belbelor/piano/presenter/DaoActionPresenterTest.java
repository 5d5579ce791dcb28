package com.belbelor.piano.presenter;

import static org.junit.Assert.assertEquals;

import com.belbelor.piano.AppTestBase;
import com.belbelor.piano.model.Score;

import java.util.List;

import org.junit.Test;

/** The local lists' rules: newest first, and at most 30 recently played scores. */
public class DaoActionPresenterTest extends AppTestBase {

    @Test
    public void recentlyPlayedKeepsTheThirtyNewestFirst() throws Exception {
        DaoActionPresenter presenter = new DaoActionPresenter();
        for (int i = 1; i <= 31; i++) {
            play(presenter, score("s" + i));
        }
        play(presenter, score("s5"));

        List<Score> recently = presenter.getRecentlyScores();
        assertEquals(30, recently.size());
        assertEquals("s5", recently.get(0).getyId());
        assertEquals("s31", recently.get(1).getyId());
        assertEquals("s2", recently.get(29).getyId());
    }

    /** What the app does when a score is opened (CommonAction.saveScoreAsync). */
    private static void play(DaoActionPresenter presenter, Score score) throws InterruptedException {
        Thread.sleep(2);
        if (!presenter.updateRecently(score)) {
            presenter.trimRecently();
            presenter.addRecently(score);
        }
    }
}
