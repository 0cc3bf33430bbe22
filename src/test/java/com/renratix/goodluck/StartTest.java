/*
 * Checks the start of the app: the launch shows MainActivity on the Home tab. Each bottom tab
 * swaps in its own fragment, and the drawer's group rows expand and collapse while a child row
 * opens its page. The first test also draws the whole window once and prints the texts on screen
 * for inspection rather than asserting them. clickMenuRow clicks a drawer row and idles so the
 * adapter and any started intent are up to date.
 */
package com.renratix.goodluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galvinex.news.NewsDetailActivity;
import com.renratix.goodluck.fav.FavouriteNumberFragment;
import com.renratix.goodluck.home.HomeFragment;
import com.renratix.goodluck.main.MainActivity;
import com.renratix.goodluck.points.PointsTabFragment;
import com.renratix.goodluck.profile.AccountFragment;
import com.renratix.goodluck.terminal.WebFragment;

import galvinex.com.news.detail.BaseNewsDetailFragment;
import galvinex.com.news.entity.NewsItem;

import net.simonvt.menudrawer.OverlayDrawer;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class StartTest extends AppTest {
    @Test
    @Config(qualifiers = "w360dp-h1400dp")             // a tall screen: the whole board is printed
    public void splashLeadsToMainWithTheHomeTab() {
        MainActivity main = launch();
        assertEquals(R.id.tab_home, ((RadioGroup) main.findViewById(R.id.main_nav)).getCheckedRadioButtonId());
        // mNavigator reports which tab fragment is currently in front.
        assertTrue(main.mNavigator.getCurrentFragment() instanceof HomeFragment);
        // A condition of false can never succeed and the result is not checked, so the test relies
        // only on what await does while it tries.
        await(() -> false);                        // the day's results come in from the server
        View screen = main.getWindow().getDecorView();
        // The decor view is drawn into a throwaway ARGB_8888 bitmap of its own size; only the
        // drawing pass matters.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();                                    // a drawn frame lets the date pager settle on today
        // The texts are printed, not asserted, so this test passes whatever the board shows.
        System.out.println("--- the screen shows:\n" + screenTexts(screen));
    }

    @Test
    public void bottomTabsSwitchTheirFragments() {
        MainActivity main = launch();
        RadioGroup nav = main.findViewById(R.id.main_nav);
        // Each row pairs a radio button id with the fragment class it must bring up; the order
        // visits every tab and ends back on Home.
        Object[][] tabs = {{R.id.tab_result, PointsTabFragment.class}, {R.id.tab_fav, FavouriteNumberFragment.class},
                {R.id.tab_news, WebFragment.class}, {R.id.tab_settings, AccountFragment.class}, {R.id.tab_home, HomeFragment.class}};
        for (Object[] tab : tabs) {
            nav.check((Integer) tab[0]);
            idle();
            assertEquals(tab[1], main.mNavigator.getCurrentFragment().getClass());
            // Both the class and the visibility are checked, so the tab has to show its fragment,
            // not merely create it.
            assertTrue(main.mNavigator.getCurrentFragment().isVisible());
        }
        // After all five tabs are visited, the manager holds five fragments, so earlier tabs'
        // fragments are kept rather than replaced.
        assertEquals(5, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void drawerGroupExpandsAndItsEntryOpensThePage() {
        MainActivity main = launch();
        OverlayDrawer drawer = main.findViewById(R.id.drawer);
        main.findViewById(R.id.menu_menu).performClick();   // the top bar's menu button
        assertTrue(await(drawer::isMenuVisible));
        RecyclerView menu = main.findViewById(R.id.recyclerView);
        // The row count is taken before expanding, so the change can be measured.
        int rows = menu.getAdapter().getItemCount();
        clickMenuRow(main, 1);                     // "How to play": a group
        // Expanding the group inserts its two children below it; for example, 8 rows become 10.
        assertEquals(rows + 2, menu.getAdapter().getItemCount());
        // Position 2 is now the first child inserted right after the group at position 1.
        clickMenuRow(main, 2);                     // its first child: the local GD page
        Intent page = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), page.getComponent().getClassName());
        NewsItem item = (NewsItem) page.getSerializableExtra(BaseNewsDetailFragment.EXTRA_NEWS_ITEM);
        // The English asset is opened because no other language has been chosen.
        assertEquals("file:///android_asset/game_en.html", item.getUrl());
        clickMenuRow(main, 1);
        // Clicking the group again removes its children and restores the original count.
        assertEquals(rows, menu.getAdapter().getItemCount());
    }

    private static void clickMenuRow(MainActivity main, int position) {
        drawerRow(main, position).performClick();
        idle();
    }
}
