// Stand-in for the Facebook SDK (com.facebook.share.widget.ShareDialog, facebook-share): only the members this SDK calls.
// No Facebook app or network: the dialog is a plain composer over the activity; "Post" keeps the
// content in memory (posts) where a test can read it.
package com.facebook.share.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareDialog {

    /** Everything the player posted in this process, oldest first. */
    public static final List<ShareContent> posts = Collections.synchronizedList(new ArrayList<>());

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Test-only switch: this device can show no share dialog (no Facebook app, no web dialog). */
    public static boolean unavailable = false;

    /** The stand-in's composer shows links and photos. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return !unavailable && (contentType == ShareLinkContent.class || contentType == SharePhotoContent.class);
    }

    public void show(ShareContent content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Share on Facebook")
                .setPositiveButton("Post", (dialog, which) -> posts.add(content))
                .setNegativeButton("Cancel", null);
        if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            builder.setMessage((link.getQuote() == null ? "" : link.getQuote() + "\n") + link.getContentUrl());
        } else if (content instanceof SharePhotoContent) {
            LinearLayout photos = new LinearLayout(activity);
            photos.setOrientation(LinearLayout.VERTICAL);
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                ImageView image = new ImageView(activity);
                image.setAdjustViewBounds(true);
                image.setImageBitmap(photo.getBitmap());
                photos.addView(image);
            }
            builder.setView(photos);
        }
        builder.show();
    }
}
