/*
 * Holds one release: its version name and code, download URL and localized notes. It tells Play
 * Store links apart from direct file URLs and names the local file after the version.
 */
package galvinex.com.common.version;

public class AppDown {
    public String version;
    public int versionCode;
    public String url;
    public String info_en;
    public String info_ms;
    public String info_id;

    public boolean isFromGooglePlay() {
        return url.startsWith("https://play.google.com") || url.startsWith("http://play.google.com");
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return version + ".apk";
    }
}
