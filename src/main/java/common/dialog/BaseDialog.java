/*
 * Dialog built on the dialog_guide layout. The constructor anchors the window to the top of the
 * screen 80dp down, sets the layout and makes the negative button dismiss. The chained setters
 * then fill in the image, title, subtitle, positive button text and click listener, and each
 * returns the dialog.
 */
package common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import galvinex.com.common.R;

public class BaseDialog extends Dialog {

  public BaseDialog(Context context, int themeResId) {
    super(context, themeResId);

    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    // The y offset counts from the top edge because gravity is set to TOP.
    layoutParams.y = dip2px(80);
    layoutParams.gravity = Gravity.TOP;
    getWindow().setAttributes(layoutParams);

    setContentView(R.layout.dialog_guide);
    findViewById(R.id.negative_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    findViewById(R.id.update_img);
  }

  /**
   * Rounds to the nearest pixel: at density 2.625, 80dp gives 210 + 0.5 = 210.5, which truncates
   * to 210.
   */
  private int dip2px(float dpValue) {
    float scale = getContext().getResources().getDisplayMetrics().density;
    return (int)(dpValue * scale + 0.5f);
  }

  public BaseDialog setImage(int res) {
    ImageView imageView = findViewById(R.id.update_img);
    imageView.setImageResource(res);
    return this;
  }

  public BaseDialog setUpdateTitle(int titleId) {
    TextView title = findViewById(R.id.update_title);
    title.setText(titleId);
    return this;
  }

  public BaseDialog setUpdateSubtitle(int subtitle) {
    TextView subTitle = findViewById(R.id.update_subtitle);
    subTitle.setText(subtitle);
    return this;
  }

  public BaseDialog setButtonText(int textId) {
    TextView positiveButton = findViewById(R.id.positive_btn);
    positiveButton.setText(textId);
    return this;
  }

  /**
   * The listener receives this dialog and the clicked view's id as its which argument, not a
   * DialogInterface button constant.
   */
  public BaseDialog setOnUpdateClickListener(final DialogInterface.OnClickListener onClickListener) {
    findViewById(R.id.positive_btn).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onClickListener.onClick(BaseDialog.this, v.getId());
      }
    });
    return this;
  }
}
