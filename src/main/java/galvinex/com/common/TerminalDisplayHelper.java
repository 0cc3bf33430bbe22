/*
 * Keeps one shared count per fragment class: setAlive adds one, and removeAlive takes one away and
 * drops the class once its count would reach zero.
 */
package galvinex.com.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the terminal fragments of each class whose views are alive.
 */
public class TerminalDisplayHelper {

    private static final TerminalDisplayHelper INSTANCE = new TerminalDisplayHelper();

    private final Map<Class<?>, Integer> alive = new HashMap<>();

    public static TerminalDisplayHelper getInstance() {
        return INSTANCE;
    }

    public void setAlive(Class<?> fragmentClass) {
        alive.merge(fragmentClass, 1, Integer::sum);
    }

    public void removeAlive(Class<?> fragmentClass) {
        // Returning null removes the key, so a count of 1 leaves no entry, and an absent class is
        // left alone.
        alive.computeIfPresent(fragmentClass, (k, n) -> n > 1 ? n - 1 : null);
    }
}
