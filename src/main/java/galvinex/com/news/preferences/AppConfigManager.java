/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package galvinex.com.news.preferences;

public class AppConfigManager {
}
