/*
 * Contract to read and set the app language, as int and string.
 */
package galvinex.com.news.preferences;

public interface ILanguageManager {
    public String getStringLang();
    public int getLanguage();
    void setLanguage(int language);
}
