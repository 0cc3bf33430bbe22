package galvinex.com.common.base;

/**
 * Marks a fragment that stays the terminal activity's target while others are stacked on it.
 */
public interface IBottom {
}
