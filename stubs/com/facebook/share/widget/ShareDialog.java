/*
 * Stand-in for the Facebook SDK's ShareDialog (not the real SDK or its share screen): show starts
 * the share screen for a result under REQUEST_CODE, with the first photo as the intent's data (an
 * image Uri) or its "bitmap" extra. The screen's answer reaches the host's onActivityResult,
 * which hands it to the CallbackManager that registerCallback filled.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    private static final String ACTION_SHARE = "com.facebook.share.SHARE";
    private static final int REQUEST_CODE = 0xface;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback);
    }

    public void show(SharePhotoContent content) {
        SharePhoto photo = content.photos.get(0);
        Intent intent = new Intent(ACTION_SHARE).setData(photo.imageUrl).putExtra("bitmap", photo.bitmap);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
