package galvinex.com.common.base;

/**
 * A fragment that names the options menu its terminal activity shows.
 */
public interface IFragmentMenu {
    int getMenuId();
}
