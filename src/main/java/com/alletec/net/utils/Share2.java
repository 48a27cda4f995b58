/*
 * Builder fills the private fields of a single Share2, and build returns that same instance, so
 * setter calls made after build still change it. shareBySystem turns the fields into an
 * ACTION_SEND intent wrapped in a chooser.
 */
package com.alletec.net.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares text or a file through the system share sheet:
 * new Share2.Builder(activity).setContentType(..)....build().shareBySystem().
 */
public class Share2 {
    private final Activity activity;
    /**
     * Stays ShareContentType.FILE when setContentType is never called; the value becomes the
     * intent's MIME type.
     */
    private String contentType = ShareContentType.FILE;
    private String title;
    private String textContent;
    private Uri shareFileUri;

    private Share2(Activity activity) {
        this.activity = activity;
    }

    public void shareBySystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(contentType);
        // Text and stream extras are independent, so one intent may carry both, and any field left
        // null is simply left off.
        if (textContent != null) {
            intent.putExtra(Intent.EXTRA_TEXT, textContent);
        }
        if (shareFileUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
            // The read grant lets the receiving app open a content Uri it could not read
            // otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static class Builder {
        private final Share2 share;

        public Builder(Activity activity) {
            share = new Share2(activity);
        }

        public Builder setContentType(@ShareContentType String contentType) {
            share.contentType = contentType;
            return this;
        }

        public Builder setTitle(String title) {
            share.title = title;
            return this;
        }

        public Builder setTextContent(String textContent) {
            share.textContent = textContent;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            share.shareFileUri = shareFileUri;
            return this;
        }

        public Share2 build() {
            return share;
        }
    }
}
