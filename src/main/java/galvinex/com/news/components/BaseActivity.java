/*
 * Each of the four visible lifecycle callbacks first runs the superclass step and then reports the
 * same event to AnalysticsHelper. Activities that extend this class get start, stop, resume and
 * pause analytics without adding any code of their own.
 */
package galvinex.com.news.components;

import androidx.appcompat.app.AppCompatActivity;

import com.galvinex.solat.AnalysticsHelper;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        AnalysticsHelper.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalysticsHelper.onStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysticsHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalysticsHelper.onPause(this);
    }
}
