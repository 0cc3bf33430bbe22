/*
 * Shows a bottom popup of share targets for a fixed text. Each tap goes either to a share aimed at
 * one app through ShareManager, or to a generic share dialog. The constructor stores the context
 * and the text. show() builds the dimmed EasyPopup from the menu_share layout, then initViews
 * attaches one shared click listener to its four buttons before the popup is displayed.
 */
package galvinex.com.common.manager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zyyoona7.lib.EasyPopup;

import common.ShareManager;

import galvinex.com.common.R;

public class ShareMenu {
    private static final String PACKAGE_FB = "com.facebook.katana";
    private static final String PACKAGE_WHATSAPP = "com.whatsapp";
    private static final String PACKAGE_INS = "com.instagram.android";

    private Context context;
    private String shareText;
    private String from;
    private String id;

    public ShareMenu(Context context, String shareText, String from, String id) {
        this.context = context;
        this.shareText = shareText;
        this.from = from;
        this.id = id;
    }

    /**
     * One listener serves all four buttons and branches on the clicked view's id. When a share
     * aimed at one app fails, the popup stays open and an "app not installed" toast is shown
     * instead of dismissing.
     */
    private void initViews(final EasyPopup popup, final String text) {
        View view = popup.getContentView();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // result starts as true, so the "more" branch, which returns no status, always
                // dismisses the popup.
                boolean result = true;
                if (v.getId() == R.id.share_fb) {
                    result = ShareManager.share(context, PACKAGE_FB, text);
                } else if (v.getId() == R.id.share_whatsapp) {
                    result = ShareManager.share(context, PACKAGE_WHATSAPP, text);
                } else if (v.getId() == R.id.share_ins) {
                    result = ShareManager.share(context, PACKAGE_INS, text);
                } else {
                    ShareManager.showShareDialog(context, text);
                }
                if (result) {
                    popup.dismiss();
                } else {
                    Toast.makeText(view.getContext(), R.string.app_not_installed, Toast.LENGTH_SHORT).show();
                }
            }
        };
        view.findViewById(R.id.share_fb).setOnClickListener(listener);
        view.findViewById(R.id.share_whatsapp).setOnClickListener(listener);
        view.findViewById(R.id.share_ins).setOnClickListener(listener);
        view.findViewById(R.id.share_more).setOnClickListener(listener);
    }

    public void show(ViewGroup root, View anchor) {
        final EasyPopup popup = new EasyPopup(context)
                .setContentView(R.layout.menu_share, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.MenuWindowAnim)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.3f)
                .setDimColor(Color.BLACK)
                .setDimView(root)
                .createPopup();
        // Listeners are attached after createPopup, so the content view inflated from menu_share
        // exists. They are attached before showAtLocation, so the buttons respond as soon as the
        // popup appears.
        initViews(popup, shareText);
        // The popup is placed at the bottom of the anchor's window with no offset. root serves
        // only as the view that gets dimmed.
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
