/*
 * Holds the seek bar, time labels and forward image found once in a controller layout, so code
 * that keeps this object can reach them without looking them up again.
 */
package galvinex.com.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class ForwardViewTag {
    public SeekBar seekBar;
    public int position = 0;

    public TextView totalTimeTv;
    public TextView currentTimeTv;

    public ImageView forwardImg;

    public ForwardViewTag(View view) {
        seekBar = view.findViewById(R.id.video_controller_seekbar);
        totalTimeTv = view.findViewById(R.id.video_controller_total_time_tv);
        forwardImg = view.findViewById(R.id.video_controller_fwd_img);
        currentTimeTv = view.findViewById(R.id.video_controller_current_time_tv);
    }
}
