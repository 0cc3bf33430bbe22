/*
 * Normalizes image urls: null becomes an empty string, and a matching prefix is rewritten only
 * when isChina() is true.
 */
package common.ie;

public class IEUtils {

  public static String transferUrl(String url) {
    if (url == null) {
      return "";
    }

    if (url.startsWith("http://res.app.example") && isChina()) {
      StringBuilder sb = new StringBuilder(url);
      sb.replace(0, "http://res".length(), "http://res.chn");
      return sb.toString();
    }

    return url;
  }

  public static boolean isChina() {
    return false;
  }
}
