package common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Sends a text or an image to another app through ACTION_SEND.
 */
public class ShareManager {

    /**
     * Sends the text to the app of this package; false when no activity of that app takes it
     * (the app is not installed).
     */
    public static boolean share(Context context, String pkg, String text) {
        Intent intent = textIntent(text).setPackage(pkg);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /** The system's chooser of every app that takes the text. */
    public static void showShareDialog(Context context, String text) {
        context.startActivity(Intent.createChooser(textIntent(text), null));
    }

    /** Stores the image in the gallery and offers it to the apps that take an image. */
    public static void shareBitmap(Context context, Bitmap bitmap) {
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "share", null);
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        context.startActivity(Intent.createChooser(intent, null));
    }

    private static Intent textIntent(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }
}
