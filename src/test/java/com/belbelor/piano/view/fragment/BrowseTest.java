/*
 * Exercises score browsing from Home: category pages, musician groups and detail pages,
 * collections, the all-collections grid, and search with its hot keys, history and daily quota.
 * Most tests follow one path: start Home, open a tab or panel, count the adapter's data rows, then
 * pull up to load the next page and check the larger count. The first page always shows 30 rows
 * and the next load adds the rest. The home field is set only by startHome, so every test and
 * helper calls it, directly or through openCzerny or openSearch, before touching views. pullUp and
 * rows work with any pull-to-refresh list or grid, and detail pages reuse them.
 */
package com.belbelor.piano.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belbelor.piano.AppTestBase;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.data.dao.AlbumFavoriteDao;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.view.activity.CommonActivity;
import com.belbelor.piano.view.activity.DetailActivity;
import com.belbelor.piano.view.activity.HomeActivity;
import com.evtania.util.SPUtil;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import co.lujun.androidtagview.TagContainerLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Browsing scores from Home: categories, musicians, collections, search. */
public class BrowseTest extends AppTestBase {

    /**
     * Null until startHome runs; every test reaches it through startHome first.
     */
    private HomeActivity home;

    private void startHome() {
        home = (HomeActivity) startFromLauncher();
        waitForQuiet();
    }

    /** Taps a bottom tab of Home. */
    private void openTab(int index) {
        ((ViewGroup) home.findViewById(R.id.bottom_tab_layout)).getChildAt(index).findViewById(R.id.ripple_view).performClick();
        // Tab index is the child position in bottom_tab_layout; 1 is categories and 2 is
        // musicians.
        waitForQuiet();
    }

    /** Scrolls the list to its end and drags up on it, as a user pulls for more. */
    private void pullUp(PullToRefreshBase<? extends AbsListView> view) {
        AbsListView list = view.getRefreshableView();
        // Moving to the last row puts the list at its end, so a drag up counts as pulling for more
        // rather than as scrolling.
        list.setSelection(list.getCount() - 1);
        // Lets the selection lay out before the touch events are sent.
        idle();
        // All three events share the down time t. Their event times step 0, 50 and 100 ms, and y
        // moves 200 pixels up from the view's centre.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 200, 0));
        waitForQuiet();
    }

    private static int rows(ListView list) {
        // getCount includes header and footer views; with 1 header, 1 footer and a count of 32
        // this gives 30 data rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryTabShowsTheCategoriesAndPagesAScoreList() {
        startHome();
        openTab(1);

        // The magic_indicator holds a strip whose first child holds one title view for each
        // category.
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.magic_indicator)).getChildAt(0);
        assertEquals(5, ((ViewGroup) strip.getChildAt(0)).getChildCount());
        assertEquals("Etudes", ((TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(0)).getText().toString());
        PullToRefreshBase<ListView> refresh = home.findViewById(R.id.refresh_view);
        ListView list = refresh.getRefreshableView();
        // The first page is 30 scores; the request is async, so the count is waited for.
        assertTrue(waitFor(() -> rows(list) == 30));
        // Position 0 already holds a Score, so this list has no header view in front of the data.
        Score first = (Score) list.getItemAtPosition(0);
        assertEquals("Arabesque Op. 100 No. 2", first.getTitle());
        View row = list.getChildAt(0);
        assertEquals("Arabesque Op. 100 No. 2", text(row, R.id.title_text));
        assertEquals("Friedrich Burgmuller", text(row, R.id.author_text));
        // Each row's image is expected to be loaded as well as its text.
        assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());

        pullUp(refresh);

        // The second page brings 8 more rows (38 − 30), and the first of them sits at position 30.
        assertTrue(waitFor(() -> rows(list) == 38));
        assertEquals("Czerny Op. 599 No. 28", ((Score) list.getItemAtPosition(30)).getTitle());
    }

    @Test
    public void categoryTabRetriesFromItsErrorView() {
        // Removing "types" from the server's browse data makes the category load fail, so the
        // error view is shown; the removed value is kept so it can be restored.
        JsonElement types = server.data("browse").getAsJsonObject().remove("types");
        startHome();
        openTab(1);
        ViewPager pager = home.findViewById(R.id.category_pager);
        View error = ((View) pager.getParent()).findViewById(R.id.net_error_view);
        assertEquals(View.VISIBLE, error.getVisibility());

        // Data is restored before the tap, so the retry from the error view succeeds and hides it.
        server.data("browse").getAsJsonObject().add("types", types);
        error.performClick();
        waitForQuiet();

        assertEquals(View.GONE, error.getVisibility());
        assertEquals(5, pager.getAdapter().getCount());
    }

    @Test
    public void musicianTabChangesAGroupPageByPageAndWrapsAround() {
        startHome();
        openTab(2);

        ViewGroup groups = home.findViewById(R.id.contentView);
        // Musicians come in three groups, and the first shows 8 on its first page.
        assertEquals(3, groups.getChildCount());
        View first = groups.getChildAt(0);
        GridView grid = first.findViewById(R.id.grid_view);
        assertEquals("Baroque & Classical", text(first, R.id.title));
        assertEquals(8, grid.getCount());

        first.findViewById(R.id.change_next_layout).performClick();
        // "Change" loads the group's next page, which holds 4 musicians.
        assertTrue(waitFor(() -> grid.getCount() == 4));
        assertEquals("Muzio Clementi", text(grid.getChildAt(0), R.id.name));

        first.findViewById(R.id.change_next_layout).performClick();
        // A second change goes past the last page and wraps back to the first, starting again with
        // Bach.
        assertTrue(waitFor(() -> grid.getCount() == 8));
        assertEquals("Johann Sebastian Bach", text(grid.getChildAt(0), R.id.name));
    }

    /** From the musician tab to Czerny's page. */
    private DetailActivity openCzerny() {
        startHome();
        openTab(2);
        ViewGroup first = (ViewGroup) ((ViewGroup) home.findViewById(R.id.contentView)).getChildAt(0);
        first.findViewById(R.id.change_next_layout).performClick();
        GridView grid = first.findViewById(R.id.grid_view);
        // Both the adapter count and the laid-out children are awaited, because getChildAt(2)
        // needs a real view; cell 2 of the second page is Czerny.
        assertTrue(waitFor(() -> grid.getCount() == 4 && grid.getChildCount() == 4));
        grid.getChildAt(2).performClick();
        DetailActivity detail = (DetailActivity) follow(home);
        waitForQuiet();
        return detail;
    }

    @Test
    public void musicianDetailFadesItsHeaderIntoTheTitleAndPagesHisScores() {
        DetailActivity detail = openCzerny();

        assertEquals("Carl Czerny", text(detail.findViewById(R.id.detail_contentView), R.id.musician_name));
        assertEquals("35 scores", text(detail.findViewById(R.id.detail_contentView), R.id.score_count_text));
        assertEquals(1, ((GridView) detail.findViewById(R.id.collection_grid)).getCount());
        PullToRefreshBase<ListView> refresh = detail.findViewById(R.id.scroll_view);
        ListView list = refresh.getRefreshableView();
        // No wait here: openCzerny already waited for the app to go quiet.
        assertEquals(30, rows(list));
        View title = detail.findViewById(R.id.title_layout);
        assertEquals("Musician", text(title, R.id.title_text));
        // Before scrolling, the title bar background is fully transparent and shows the generic
        // "Musician".
        assertEquals(0, title.getBackground().getAlpha());

        pullUp(refresh);

        // pullUp scrolls to the end first, which fades the title bar to fully opaque and swaps in
        // the musician's name.
        assertEquals("Carl Czerny", text(title, R.id.title_text));
        assertEquals(255, title.getBackground().getAlpha());

        assertTrue(waitFor(() -> rows(list) == 35));
        // The last row after loading more is No. 35, so all 35 scores are present.
        assertEquals("Czerny Op. 599 No. 35", ((Score) list.getItemAtPosition(list.getCount() - 1)).getTitle());
    }

    @Test
    public void searchInsideAMusicianKeepsToHisScores() {
        DetailActivity detail = openCzerny();

        detail.findViewById(R.id.search_view).performClick();
        idle();
        ((EditText) detail.findViewById(R.id.search_key_input)).setText("No. 3");
        waitForQuiet();

        ListView results = ((PullToRefreshBase<ListView>) detail.findViewById(R.id.refresh_result_view)).getRefreshableView();
        // If his titles run from No. 1 to No. 35, "No. 3" matches No. 3 and No. 30 to No. 35,
        // which is seven rows.
        assertEquals(7, rows(results));
        // The loop starts after the header views and checks that every result is by Czerny, so the
        // search stays inside the musician.
        for (int i = results.getHeaderViewsCount(); i < results.getCount(); i++) {
            assertEquals("Carl Czerny", ((Score) results.getItemAtPosition(i)).getAuthor());
        }
    }

    /** From Czerny's page to his collection. */
    private DetailActivity openCzernyCollection() {
        DetailActivity musician = openCzerny();
        GridView collections = musician.findViewById(R.id.collection_grid);
        // The collection opens through an item click on the grid, not a view click, with the first
        // laid-out cell.
        collections.performItemClick(collections.getChildAt(0), 0, 0);
        DetailActivity detail = (DetailActivity) follow(musician);
        waitForQuiet();
        return detail;
    }

    @Test
    public void collectionDetailPagesItsScoresFromPageTwo() {
        DetailActivity detail = openCzernyCollection();

        assertEquals("Czerny: Practical Method for Beginners Op. 599",
                text(detail.findViewById(R.id.detail_contentView), R.id.musician_name));
        PullToRefreshBase<ListView> refresh = detail.findViewById(R.id.scroll_view);
        ListView list = refresh.getRefreshableView();
        assertEquals(30, rows(list));

        pullUp(refresh);

        assertTrue(waitFor(() -> rows(list) == 35));
        // The row right after the first 30 is No. 31, so loading more asked for page two, not page
        // one again.
        assertEquals("Czerny Op. 599 No. 31", ((Score) list.getItemAtPosition(list.getHeaderViewsCount() + 30)).getTitle());
    }

    @Test
    public void collectionFavouriteIsKeptInTheAlbumFavoriteTable() {
        DetailActivity detail = openCzernyCollection();
        // The favourite table is read straight from the app's DAO session, not through any screen.
        AlbumFavoriteDao favorites = PianoApplication.getInstances().getDaoSession().getAlbumFavoriteDao();
        View star = detail.findViewById(R.id.favorite_icon);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.favorite_icon_layout).getVisibility());

        star.performClick();
        idle();
        // One tap stores exactly one row keyed by CId "c01".
        assertEquals(1, favorites.queryBuilder().where(AlbumFavoriteDao.Properties.CId.eq("c01")).count());

        star.performClick();
        idle();
        // A second tap removes that row again.
        assertEquals(0, favorites.queryBuilder().where(AlbumFavoriteDao.Properties.CId.eq("c01")).count());
    }

    @Test
    public void allCollectionsGridPagesFromTheRecommendTab() {
        startHome();
        home.findViewById(R.id.all_collection_button).performClick();
        Activity page = follow(home);
        // "All collections" on the recommend tab opens a CommonActivity page, not a detail page.
        assertTrue(page instanceof CommonActivity);
        waitForQuiet();

        PullToRefreshBase<GridView> refresh = page.findViewById(R.id.refresh_grid_view);
        GridView grid = refresh.getRefreshableView();
        assertEquals(30, grid.getCount());

        pullUp(refresh);

        // The second load adds 4 collections to the first 30.
        assertTrue(waitFor(() -> grid.getCount() == 34));
    }

    /** Opens the search panel of Home's title. */
    private View openSearch() {
        startHome();
        home.findViewById(R.id.search_view).performClick();
        waitForQuiet();
        // Returns the result panel, where the hot tags, history and result views are found.
        return home.findViewById(R.id.search_result_layout);
    }

    @Test
    public void searchFromHomeShowsHotKeysResultsAndMorePages() {
        View panel = openSearch();
        TagContainerLayout hot = panel.findViewById(R.id.hot_tag);
        // Four hot keys are shown, and "Czerny" is the second.
        assertEquals(4, hot.getTags().size());
        assertEquals("Czerny", hot.getTags().get(1));

        // Tapping a hot tag runs a search for it and adds it to the history.
        hot.getChildAt(1).performClick();
        waitForQuiet();

        assertEquals("[Czerny]", ((TagContainerLayout) panel.findViewById(R.id.history_tag)).getTags().toString());
        // One musician and one collection match, alongside the 30-row first page of scores.
        assertEquals(1, ((GridView) panel.findViewById(R.id.people_result)).getCount());
        assertEquals(1, ((GridView) panel.findViewById(R.id.collection_result)).getCount());
        PullToRefreshBase<ListView> refresh = panel.findViewById(R.id.refresh_result_view);
        ListView list = refresh.getRefreshableView();
        assertEquals(30, rows(list));

        pullUp(refresh);

        assertTrue(waitFor(() -> rows(list) == 35));

        // the search button searches again from the first page, and pulling up brings the second
        ((EditText) home.findViewById(R.id.search_key_input)).setText("Czerny");
        home.findViewById(R.id.search_button).performClick();
        waitForQuiet();
        // A fresh search resets the list to its first 30 rows, so the page counter starts over.
        assertEquals(30, rows(list));
        pullUp(refresh);
        assertTrue(waitFor(() -> rows(list) == 35));
    }

    @Test
    public void emptySearchShowsTheEmptyView() {
        View panel = openSearch();
        EditText input = home.findViewById(R.id.search_key_input);
        input.setText("no such score");
        // onEditorAction with IME_ACTION_SEARCH acts like the keyboard's search key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForQuiet();

        // No results shows null_data_view and hides the result list.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.null_data_view).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.refresh_result_view).getVisibility());
    }

    @Test
    public void searchHistoryKeepsTheLastTenKeys() {
        View panel = openSearch();
        EditText input = home.findViewById(R.id.search_key_input);
        // Eleven searches, one more than the history keeps, each waited out before the next.
        for (int i = 1; i <= 11; i++) {
            input.setText("key " + i);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitForQuiet();
        }

        List<String> history = ((TagContainerLayout) panel.findViewById(R.id.history_tag)).getTags();
        // The newest key comes first, and the oldest, "key 1", is dropped to keep ten.
        assertEquals(10, history.size());
        assertEquals("key 11", history.get(0));
        assertFalse(history.contains("key 1"));
    }

    @Test
    public void searchStopsAtTheDailyQuotaWithTheVipDialog() {
        openSearch();
        EditText input = home.findViewById(R.id.search_key_input);
        // The counter stored under today's date plus "_search" is preset to 29, so the next search
        // is the 30th of the day.
        SPUtil.putInt(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "_search", 29);
        // Request count before the search, so only the requests of this search are checked.
        int before = server.requests.size();

        // the 30th search of the day still runs and counts; the 31st shows the VIP dialog instead
        input.setText("Canon");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForQuiet();
        assertTrue(server.requests.subList(before, server.requests.size()).contains("POST /score/searchV2"));
        // The 30th search still runs and shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        before = server.requests.size();
        input.setText("Canon");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForQuiet();

        // The 31st search sends no search request.
        assertFalse(server.requests.subList(before, server.requests.size()).contains("POST /score/searchV2"));
        // The quota is reported by a dialog whose title and content come from the VIP strings.
        MaterialDialog vip = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(vip.isShowing());
        assertEquals(home.getString(R.string.search_vip_update), vip.getContentView().getText().toString());
        assertEquals(home.getString(R.string.update_vip_dialog_title), vip.getTitleView().getText().toString());
    }
}
