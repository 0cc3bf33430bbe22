package galvinex.com.news.detail.youtube.detail;

import android.app.Activity;
import android.view.View;

/**
 * Switches a window in or out of full screen and hides the given views while it is full screen.
 */
public class FullScreenManager {


    private Activity context;

    private View[] views;

    public FullScreenManager(Activity context, View... views) {
        this.context = context;
        this.views = views;
    }

    public void enterFullScreen(){
        hideSystemUI(context.getWindow().getDecorView());

        for(View v: views){
            // GONE frees the views' layout space for the content.
            v.setVisibility(View.GONE);
            v.invalidate();
        }
    }

    public void exitFullScreen(){
        showSystemUI(context.getWindow().getDecorView());

        for(View v: views){
            // Every view is made VISIBLE again, even one that was hidden before entering full
            // screen.
            v.setVisibility(View.VISIBLE);
            v.invalidate();
        }
    }

    private void hideSystemUI(View mDecorView) {
        mDecorView.setSystemUiVisibility(
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void showSystemUI(View mDecorView) {
        // Only LAYOUT_STABLE is left set, which clears the hide and fullscreen flags set by
        // hideSystemUI.
        mDecorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

}
