/*
 * Hosts one fragment, named by class in the launch intent, and styles the toolbar, app bar and
 * status bar from a bit-field theme. Callers build the intent with getIntent or start, which put
 * the class name under ARG_FRAGMENT and the theme under ARG_THEME; a VIEW intent may carry both as
 * URI query parameters instead. onCreate resolves the name and theme, picks a layout, instantiates
 * the fragment through setup, binds the toolbar views and then calls applyTheme, which ends by
 * choosing the status-bar style. The options menu comes from the target fragment's IFragmentMenu
 * id, and home lets that fragment handle back first.
 */
package galvinex.com.common.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;

import common.AppThemeHelper;

import galvinex.com.common.R;
import galvinex.com.common.manager.AppThemeManager;

import me.yokeyword.fragmentation.SupportFragment;

public class BaseTerminalActivity extends BaseSupportActivity {

    public static final String ARG_FRAGMENT = "fragment";

    public static final String ARG_THEME = "theme";

    /**
     * Each flag sits in its own hex digit (since * binds tighter than <<, this is 1 << 20 =
     * 0x100000), so flags can be ORed together; for example THEME_CLASSIC | THEME_TOOL_BAR_OVERLAY
     * is 0x101, and checkTheme finds both.
     */
    public static final int THEME_NO_TOOL_BAR = 0x01 << 4 * 5;

    public static final int THEME_TOOL_BAR_OVERLAY = 0x01;

    public static final int THEME_CLASSIC = 0x01 << 4 * 2;

    public static final int THEME_IMMERSE = 0x01 << 4 * 1;

    public static final int THEME_COORDINATE = 0x01 << 4 * 4;

    public static final int THEME_FULLSCREEN = 0x01 << 4 * 3;

    /**
     * Internal status-bar styles chosen in applyTheme; STATUS_BAR_THEME is kept when no flag picks
     * another.
     */
    private static final int STATUS_BAR_THEME = 0;
    private static final int STATUS_BAR_BLACK = 1;
    private static final int STATUS_BAR_CLASSIC = 2;
    private static final int STATUS_BAR_IMMERSE= 3;

    /**
     * findViewById returns null when the inflated layout has no such view, which is why the theme
     * helpers check these fields before using them.
     */
    protected Toolbar mToolbar;
    protected RelativeLayout mTitleBarContentView;
    protected View backgroundView;
    protected AppBarLayout appBarLayout;

    /**
     * Builds an implicit intent on the action string, so the receiving activity is resolved
     * through the manifest's intent filters. The theme is always stored, and data is merged in
     * afterwards, so a key in data named "fragment" or "theme" replaces the value set here.
     */
    public static Intent getIntent(String className, Bundle data, int theme) {
        Intent intent = new Intent("galvinex.com.terminal");
        intent.putExtra(ARG_FRAGMENT, className);
        intent.putExtra(ARG_THEME, theme);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (data != null) {
            intent.putExtras(data);
        }
        return intent;
    }

    /**
     * Same as the String version, but stores the class's fully qualified name, which setup later
     * loads with Class.forName.
     */
    public static Intent getIntent(Class<? extends Fragment> className, Bundle data, int theme) {
        Intent intent = new Intent("galvinex.com.terminal");
        intent.putExtra(ARG_FRAGMENT, className.getName());
        intent.putExtra(ARG_THEME, theme);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (data != null) {
            intent.putExtras(data);
        }
        return intent;
    }

    public static void start(Context context, Class<? extends Fragment> targetFragment, Bundle bundle, int theme) {
        context.startActivity(getIntent(targetFragment, bundle, theme));
    }

    public static void start(Context context, Class<? extends BaseTerminalActivity> activity, Class<? extends Fragment> targetFragment, Bundle bundle) {
        start(context, activity, targetFragment, bundle, null);
    }

    /**
     * Explicit intent to the given activity class. A null theme leaves ARG_THEME out, so onCreate
     * falls back to defaultTheme(). FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity
     * start it.
     */
    public static void start(Context context, Class<? extends BaseTerminalActivity> activity, Class<? extends Fragment> targetFragment, Bundle bundle, Integer theme) {
        Intent intent = new Intent(context, activity);
        intent.putExtra(ARG_FRAGMENT, targetFragment.getName());
        if (theme != null) {
            intent.putExtra(ARG_THEME, theme);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, Class<? extends BaseTerminalActivity> activity, String targetFragment, Bundle bundle, Integer theme) {
        Intent intent = new Intent(context, activity);
        intent.putExtra(ARG_FRAGMENT, targetFragment);
        if (theme != null) {
            intent.putExtra(ARG_THEME, theme);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Targets BaseTerminalActivity itself with no theme extra, so theme 0 applies unless the
     * bundle carries one.
     */
    public static void start(Context context, Class<? extends Fragment> targetFragment, Bundle bundle) {
        start(context, BaseTerminalActivity.class, targetFragment, bundle);
    }

    @Override
    protected int setContainerId() {
        return R.id.terminal_place_holder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // theme keeps defaultTheme() unless one of the fallback paths below runs, and that happens
        // only when getFragmentName gives no name.
        int theme = defaultTheme();
        String targetFragment = getFragmentName(intent);
        Bundle data = intent.getExtras();
        // The base getFragmentName returns null, so this branch runs unless a subclass names the
        // fragment; in that case the subclass's defaultTheme is used and any ARG_THEME in the
        // intent is ignored.
        if (targetFragment == null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                // A VIEW intent with no URI has nothing to show, so the activity closes before any
                // layout is set.
                if (uri == null) {
                    finish();
                    return;
                }
                try {
                    // Integer.parseInt(null) also throws NumberFormatException, so a missing
                    // parameter ends up in the catch; for example theme=256 (0x100) selects
                    // THEME_CLASSIC.
                    theme = Integer.parseInt(uri.getQueryParameter(ARG_THEME));
                } catch (NumberFormatException e) {
                    // no theme in the link, or not a number: the default theme stays
                }
                // Null when the link lacks the parameter; setup then catches the
                // NullPointerException and finishes.
                targetFragment = uri.getQueryParameter(ARG_FRAGMENT);
            } else {
                // Intents built by getIntent or start carry both values as extras; a missing theme
                // extra falls back to defaultTheme().
                theme = intent.getIntExtra(ARG_THEME, defaultTheme());
                targetFragment = intent.getStringExtra(ARG_FRAGMENT);
            }
        }
        // Lets a subclass ignore whatever theme the caller asked for.
        if (forceDefaultTheme()) {
            theme = defaultTheme();
        }
        log("theme: " + theme);
        // Only THEME_COORDINATE affects the choice of layout; every other flag is applied later by
        // applyTheme.
        if (checkTheme(THEME_COORDINATE, theme)) {
            setContentView(R.layout.activity_terminal);
        } else {
            setContentView(R.layout.activity_terminal_classic);
        }
        // Must follow setContentView, because the fragment placed by setup and the color set by
        // applyTheme both go into this container.
        backgroundView = findViewById(R.id.terminal_place_holder);
        // The fragment starts before the toolbar views are bound, and applyTheme runs last, once
        // every view it touches has been looked up.
        setup(targetFragment, data);
        mTitleBarContentView = findViewById(R.id.terminal_toolbar_content);
        appBarLayout = findViewById(R.id.appbar);
        mToolbar = findViewById(R.id.terminal_toolbar);
        setSupportActionBar(mToolbar);
        applyTheme(theme);
    }

    /**
     * First colors the container, toolbar and app bar with the day or night color, then applies
     * each set flag in a fixed order. A later flag overwrites barStyle, so the last matching one
     * wins: for example CLASSIC | TOOL_BAR_OVERLAY recolors the toolbar twice and ends with
     * STATUS_BAR_BLACK. THEME_NO_TOOL_BAR never changes barStyle.
     */
    private void applyTheme(int theme) {
        int color = 0;
        if (new AppThemeManager().isNightTheme()) {
            color = ContextCompat.getColor(this, R.color.theme_night);
        } else {
            color = ContextCompat.getColor(this, R.color.theme_day);
        }
        // A subclass can return false to keep the container's own background.
        if (shouldApplyColorForTheme()) {
            backgroundView.setBackgroundColor(color);
        }
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(color);
        }
        if (appBarLayout != null) {
            appBarLayout.setBackgroundColor(color);
        }
        int barStyle = STATUS_BAR_THEME;
        if (checkTheme(THEME_NO_TOOL_BAR, theme)) {
            applyNoToolBarTheme();
        }
        if (checkTheme(THEME_CLASSIC, theme)) {
            applyClassicTheme();
            barStyle = STATUS_BAR_CLASSIC;
        }
        if (checkTheme(THEME_IMMERSE, theme)) {
            applyImmerseTheme();
            barStyle = STATUS_BAR_IMMERSE;
        }
        if (checkTheme(THEME_FULLSCREEN, theme)) {
            applyFullscreen();
            barStyle = STATUS_BAR_BLACK;
        }
        if (checkTheme(THEME_TOOL_BAR_OVERLAY, theme)) {
            setToolbarOverlay();
            barStyle = STATUS_BAR_BLACK;
        }
        // With theme 0 no flag matches, so barStyle stays STATUS_BAR_THEME and the status bar
        // follows the day or night setting.
        changeStatusBarStyle(barStyle);
    }

    private void applyFullscreen() {
        AppThemeHelper.fullscreen(this);
    }

    private void applyImmerseTheme() {
        // Immerse also collapses the toolbar through hideToolbar once AppThemeHelper.immerse has
        // run.
        AppThemeHelper.immerse(this);
        hideToolbar();
    }

    private void applyClassicTheme() {
        // Replaces the day or night toolbar color set earlier in applyTheme with R.color.theme and
        // uses the white back arrow.
        int color = ContextCompat.getColor(this, R.color.theme);
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(color);
        }
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.drawable.icon_back_white);
        }
    }

    private void changeStatusBarStyle(int barStyle) {
        // Immerse returns early, so the status bar left by AppThemeHelper.immerse is not
        // recolored.
        if (barStyle == STATUS_BAR_IMMERSE) {
            return;
        }
        final Resources resources = getResources();
        switch (barStyle) {
            case STATUS_BAR_CLASSIC:
                Window window = getWindow();
                // Window.setStatusBarColor exists only from API 21, hence the version checks
                // around each branch.
                if (Build.VERSION.SDK_INT >= 21) {
                    window.setStatusBarColor(resources.getColor(R.color.theme));
                }
                break;
            case STATUS_BAR_BLACK:
                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().setStatusBarColor(resources.getColor(R.color.black));
                }
                break;
            case STATUS_BAR_THEME:
                if (Build.VERSION.SDK_INT >= 21) {
                    Window window1 = getWindow();
                    // From API 23 the day theme also sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR so
                    // status icons draw dark on the light bar; that flag is unavailable on 21 and
                    // 22, so those use R.color.theme instead.
                    if (Build.VERSION.SDK_INT >= 23) {
                        AppThemeManager manager = new AppThemeManager();
                        if (manager.isNightTheme()) {
                            window1.setStatusBarColor(ContextCompat.getColor(this, R.color.theme_night));
                        } else {
                            View decorView = window1.getDecorView();
                            window1.setStatusBarColor(ContextCompat.getColor(this, R.color.theme_day));
                            // The flag is ORed into the existing visibility bits so that other
                            // system UI flags already set are kept.
                            int uiOptions = decorView.getSystemUiVisibility();
                            uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                            decorView.setSystemUiVisibility(uiOptions);
                        }
                    } else if (Build.VERSION.SDK_INT >= 21) {
                        window1.setStatusBarColor(ContextCompat.getColor(this, R.color.theme));
                    }
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Hook for subclasses that host a fixed fragment; a non-null return skips reading the name and
     * theme from the intent.
     */
    protected String getFragmentName(Intent intent) {
        return null;
    }

    private void setup(String targetFragment, Bundle data) {
        log("setup: " + targetFragment);
        try {
            // Only a Fragment is built; another named class is not even initialized.
            Class<? extends Fragment> targetFragmentClass = Class.forName(targetFragment, false, getClassLoader()).asSubclass(Fragment.class);
            // newInstance needs an accessible no-argument constructor; without one, the
            // InstantiationException or IllegalAccessException below closes the activity.
            Fragment fragment = targetFragmentClass.newInstance();
            // All intent extras, including the fragment name and theme, become the fragment's
            // arguments.
            fragment.setArguments(data);
            startWithCompat(fragment);
            // Kept so getTargetFragment can test it for IBottom; menuId is seeded from it for the
            // first menu build.
            mFragment = fragment;
            if (fragment instanceof IFragmentMenu) {
                menuId = ((IFragmentMenu) fragment).getMenuId();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            finish();
        } catch (InstantiationException e) {
            e.printStackTrace();
            finish();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            finish();
        } catch (NullPointerException | ClassCastException e) {
            e.printStackTrace();
            finish();
    }
    }

    private void startWithCompat(Fragment targetFragment) {
        // A SupportFragment goes through the fragmentation library's start; a plain Fragment is
        // put into the same container with an ordinary replace transaction.
        if (targetFragment instanceof SupportFragment) {
            start((SupportFragment) targetFragment);
        } else {
            getSupportFragmentManager().beginTransaction().replace(setContainerId(), targetFragment).commit();
        }
    }

    /**
     * 0 sets no flag, so checkTheme is false for every flag and only the day or night colors and
     * the default status bar apply.
     */
    protected int defaultTheme() {
        return 0;
    }

    protected boolean forceDefaultTheme() {
        return false;
    }

    protected boolean shouldApplyColorForTheme() {
        return true;
    }

    public void setTitleBarView(View view) {
        // Leaves exactly one view in the title area; getTitleBarView returns only the first child,
        // or null when the area is empty.
        mTitleBarContentView.removeAllViews();
        mTitleBarContentView.addView(view);
    }

    public ViewGroup getTitleBar() {
        return mTitleBarContentView;
    }

    public View getTitleBarView() {
        if (mTitleBarContentView.getChildCount() > 0) {
            return mTitleBarContentView.getChildAt(0);
        } else {
            return null;
        }
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public void setTitle(String title) {
        mTitleBarContentView.removeAllViews();
        // Inflated with attachToRoot false so the layout params come from the title container,
        // then added as its only child.
        TextView textView = (TextView) LayoutInflater.from(this)
                                     .inflate(R.layout.layout_title_bar_title, mTitleBarContentView, false);
        textView.setText(title);
        mTitleBarContentView.addView(textView);
    }

    /**
     * 0 means no menu. Set by setup and refreshed in onPrepareOptionsMenu; when the current target
     * is not an IFragmentMenu, the id from an earlier fragment is kept and inflated again.
     */
    private int menuId = 0;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt on every prepare, so each target fragment's items replace the
        // previous ones; BaseTerminalFragment triggers this by invalidating the menu on each
        // resume.
        menu.clear();
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null && targetFragment instanceof IFragmentMenu) {
            menuId = ((IFragmentMenu) targetFragment).getMenuId();
        }
        if (menuId == 0) {
            return super.onPrepareOptionsMenu(menu);
        }
        getMenuInflater().inflate(menuId, menu);
        // Called after inflating so the fragment can adjust the items it declared.
        if (targetFragment != null) {
            targetFragment.onPrepareOptionsMenu(menu);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        log("item selected");
        // Home (the toolbar back arrow) first lets the target fragment consume it. Otherwise the
        // activity finishes when that fragment is the bottom one, or the fragment is popped.
        if (item.getItemId() == android.R.id.home) {
            log("home selected");
            SupportFragment targetFragment = getTargetFragment();
            if (targetFragment != null) {
                log("target fragment not null");
                if (targetFragment.onBackPressedSupport()) {
                    log("fragment returns true");
                    return true;
                }
            }
            if (isLastFragment()) {
                log("last fragment");
                Fragment fragment = getFragment();
                if (fragment instanceof SupportFragment) {
                    log("last fragment not null");
                    ((SupportFragment) fragment).doDestroy();
                }
                finish();
            } else if (targetFragment != null) {
                log("pop for swipe back");
                targetFragment.popForSwipeBack();
            } else {
                log("just pop");
                pop();
            }
        } else {
            // Other items go to the target fragment; its result is ignored and true is always
            // returned, so super never sees them.
            Fragment targetFragment = getTargetFragment();
            if (targetFragment != null) {
                targetFragment.onOptionsItemSelected(item);
            }
        }

        return true;
    }

    protected SupportFragment getTargetFragment() {
        // For an IBottom host the bottom of the stack is the target, otherwise the top is. For an
        // IBottom host isLastFragment is therefore always true, so home finishes the activity once
        // the fragment declines back.
        return mFragment instanceof IBottom ? getBottomFragment() : getTopFragment();
    }

    @Override
    public boolean isLastFragment() {
        return getTargetFragment() == getBottomFragment();
    }

    public void hideToolbar() {
        // With an app bar, it is collapsed to height 0 and its toolbar scroll flags are cleared so
        // scrolling cannot bring it back; without one, the toolbar is set GONE. reshowToolbar
        // reverses either path.
        if (appBarLayout != null && mToolbar != null) {
            ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
            layoutParams.height = 0;
            appBarLayout.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams toolbarLayoutParams = mToolbar.getLayoutParams();
            if(toolbarLayoutParams instanceof  AppBarLayout.LayoutParams) {
                ((AppBarLayout.LayoutParams) toolbarLayoutParams).setScrollFlags(0);
            }
        } else if (mToolbar != null) {
            mToolbar.setVisibility(View.GONE);
        }
    }

    public void reshowToolbar() {
        if (appBarLayout != null && mToolbar != null) {
            ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            appBarLayout.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams toolbarLayoutParams = mToolbar.getLayoutParams();
            if(toolbarLayoutParams instanceof  AppBarLayout.LayoutParams) {
                ((AppBarLayout.LayoutParams) toolbarLayoutParams).setScrollFlags(
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            }
        } else if (mToolbar != null) {
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both bars and clears the container's padding so content takes the freed space.
     */
    protected void applyNoToolBarTheme() {
        if (appBarLayout != null) {
            appBarLayout.setVisibility(View.GONE);
        }
        if (mToolbar != null) {
            mToolbar.setVisibility(View.GONE);
        }
        View view = findViewById(R.id.terminal_place_holder);
        view.setPadding(0, 0, 0, 0);
    }

    /**
     * Overlay puts a dim transparent toolbar over a transparent app bar, sets the white back arrow
     * and clears the container's padding.
     */
    protected void setToolbarOverlay() {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.dim_transparent));
        }
        if (appBarLayout != null) {
            appBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        }
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.drawable.icon_back_white);
        }
        View view = findViewById(R.id.terminal_place_holder);
        if (view != null) {
            view.setPadding(0, 0, 0, 0);
        }
    }

    // True when all bits of testField are set in a non-zero theme.
    private boolean checkTheme(int testField, int theme) {
        // For example, theme 0x10100 against THEME_COORDINATE 0x10000 gives 0x10100 & 0x10000 =
        // 0x10000, so the check is true.
        if (theme == 0) {
            return false;
        }
        return (theme & testField) == testField;
    }
}
