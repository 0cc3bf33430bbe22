/*
 * Base for fragments hosted by BaseTerminalActivity. Each resume invalidates the options menu so
 * the activity prepares it again from this fragment's menu id, the view's lifetime is registered
 * with TerminalDisplayHelper by class, and applyTheme receives the night flag once the view
 * exists.
 */
package galvinex.com.common.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import galvinex.com.common.R;
import galvinex.com.common.TerminalDisplayHelper;
import galvinex.com.common.manager.AppThemeManager;

public class BaseTerminalFragment extends BaseSupportFragment implements IFragmentMenu{

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        log("resume fragment");
        getActivity().invalidateOptionsMenu();


    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TerminalDisplayHelper.getInstance().setAlive(this.getClass());
        AppThemeManager themeManager = new AppThemeManager();
        applyTheme(themeManager.isNightTheme());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TerminalDisplayHelper.getInstance().removeAlive(this.getClass());
    }

    @Override
    public int getMenuId() {
        // Default menu for subclasses that do not supply their own.
        return R.menu.invisible_menu;
    }

    protected void toast(int id) {
        Toast.makeText(_mActivity, id, Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty by default; called from onViewCreated, so subclasses can safely touch their views
     * here.
     */
    public void applyTheme(boolean night) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Reports every item as handled, so subclasses override this to act on their items.
        return true;
    }
}
