/*
 * Stand-in for ImagePreview (cc.shinichi.library.ImagePreview), written for this app.
 * A builder that opens one image URL full screen in ImagePreviewActivity. The viewer has no
 * download button; setShowDownButton is kept, and the app always turns the button off.
 */
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cc.shinichi.library.view.ImagePreviewActivity;

public class ImagePreview {

    private static ImagePreview instance;

    private Context context;
    private String image;
    private boolean showDownButton = true;

    public static synchronized ImagePreview getInstance() {
        if (instance == null) {
            instance = new ImagePreview();
        }
        return instance;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * The URL (or any other source Glide loads) of the image to show.
     */
    public ImagePreview setImage(String image) {
        this.image = image;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    /**
     * Opens the viewer, then forgets the context so no Activity is kept.
     */
    public void start() {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(ImagePreviewActivity.EXTRA_IMAGE, image);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        context = null;
    }
}
