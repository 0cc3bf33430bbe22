/*
 * Base activity that logs every lifecycle step it overrides, always after the superclass has
 * handled that step. Start, resume, pause and stop are also passed to AnalysticsHelper, while
 * create and destroy are only logged.
 */
package galvinex.com.common.base;

import android.os.Bundle;

import com.galvinex.solat.AnalysticsHelper;

import me.yokeyword.fragmentation_swipeback.SwipeBackActivity;

public abstract class BaseSupportActivity extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log("onCreate");
    }

    @Override
    protected void onStop() {
        super.onStop();
        log("onStop");
        AnalysticsHelper.onStop(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        log("onStart");
        AnalysticsHelper.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        log("onResume");
        AnalysticsHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        log("onPause");
        AnalysticsHelper.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        log("onDestroy");
    }
}
