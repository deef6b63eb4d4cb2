/*
 * Shares a photo to Facebook from a Unity Android app through the Facebook SDK's share dialog, and
 * reports results to Unity with UnitySendMessage. One shared instance, obtained with I(Activity),
 * owns a ShareDialog whose callback is registered on a CallbackManager. The host activity must
 * forward onActivityResult so results from the dialog reach that callback. A photo can come from a
 * file path, from a Bitmap in memory, or from a Bitmap that is first saved as a JPEG and then
 * shared by its path.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class FBHelper {
    private static final String TAG = "FBHelper";
    /**
     * This is the Unity GameObject that receives every OnShareSuccess, OnShareCancel and
     * OnShareError message. A GameObject with this name must exist in the scene for the message to
     * arrive.
     */
    private static final String UNITY_CALLBACK_OBJECT = "FBShareCallback";
    /**
     * This is the shared instance, created lazily by I(Activity). It stays null until the first
     * call.
     */
    public static FBHelper I;
    
    private ShareDialog shareDialog;
    private Activity mActivity;
    private CallbackManager callbackManager;

    /**
     * The callback is registered once here, so the result of every show() on this dialog goes
     * through callbackManager.
     */
    private FBHelper(Activity activity) {
        mActivity = activity;
        // 创建CallbackManager
        callbackManager = CallbackManager.Factory.create();
        // 创建分享对话框
        shareDialog = new ShareDialog(activity);
        // 注册回调
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d(TAG, "Facebook分享成功");
                sendUnityMessage("OnShareSuccess", "分享成功");
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "Facebook分享已取消");
                sendUnityMessage("OnShareCancel", "分享已取消");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "Facebook分享失败: " + error.getMessage());
                sendUnityMessage("OnShareError", "Facebook分享失败: " + error.getMessage());
            }
        });
    }

    /**
     * The activity is used only on the first call. Later calls return the existing instance even
     * if a different activity is passed.
     */
    public static FBHelper I(Activity activity) {
        if (I == null) {
            I = new FBHelper(activity);
        }
        return I;
    }

    /**
     * The host activity's onActivityResult must call this. Without it, the callbacks registered in
     * the constructor never run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A failure to reach Unity is only logged here and never reaches the caller.
     */
    private void sendUnityMessage(String method, String message) {
        try {
            UnityPlayer.UnitySendMessage(UNITY_CALLBACK_OBJECT, method, message);
        } catch (Exception e) {
            Log.e(TAG, "发送Unity消息失败: " + e.getMessage());
        }
    }

    /**
     * The checks run in order: empty path, then missing file, then URI creation. Each failure
     * reports OnShareError and returns early. For example, "" stops at the first check.
     */
    public void SharePhoto(String filepath) {
        if (filepath == null || filepath.isEmpty()) {
            Log.e(TAG, "图片路径不能为空");
            sendUnityMessage("OnShareError", "图片路径不能为空");
            return;
        }

        try {
            File imageFile = new File(filepath);
            if (!imageFile.exists()) {
                Log.e(TAG, "图片文件不存在: " + filepath);
                sendUnityMessage("OnShareError", "图片文件不存在");
                return;
            }
            
            Uri imageUri = Uri.fromFile(imageFile);
            
            if (imageUri == null) {
                Log.e(TAG, "无法创建图片URI");
                sendUnityMessage("OnShareError", "无法创建图片URI");
                return;
            }
            
            // 创建SharePhoto对象
            SharePhoto sharePhoto = new SharePhoto.Builder()
                    .setImageUrl(imageUri)
                    .build();
            
            // 创建SharePhotoContent
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(sharePhoto)
                    .build();
            
            // 检查是否可以显示分享对话框
            if (ShareDialog.canShow(SharePhotoContent.class)) {
                // The result of this share reaches Unity only through the callback registered in
                // the constructor.
                shareDialog.show(content);
            } else {
                Log.e(TAG, "设备不支持Facebook分享对话框");
                sendUnityMessage("OnShareError", "设备不支持Facebook分享对话框");
            }
        } catch (Exception e) {
            Log.e(TAG, "分享图片失败: " + e.getMessage());
            sendUnityMessage("OnShareError", "设备不支持Facebook分享对话框");
        }
    }
    
    /**
     * 分享Bitmap图片
     * @param bitmap Bitmap对象
     */
    public void SharePhoto(Bitmap bitmap) {
        // Unlike the path overload, a null bitmap is only logged here, and Unity receives no
        // message.
        if (bitmap == null) {
            Log.e(TAG, "Bitmap不能为空");
            return;
        }

        try {
            // 创建SharePhoto对象
            SharePhoto sharePhoto = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();
            
            // 创建SharePhotoContent
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(sharePhoto)
                    .build();
            
            // 检查是否可以显示分享对话框
            if (ShareDialog.canShow(SharePhotoContent.class)) {
                // The result of this share reaches Unity only through the callback registered in
                // the constructor.
                shareDialog.show(content);
            } else {
                Log.e(TAG, "设备不支持Facebook分享对话框");
                sendUnityMessage("OnShareError", "设备不支持Facebook分享对话框");
            }
        } catch (Exception e) {
            Log.e(TAG, "分享图片失败: " + e.getMessage());
            sendUnityMessage("OnShareError", "分享图片失败: " + e.getMessage());
        }
    }
    
    /**
     * 保存Bitmap到本地并分享
     * @param bitmap Bitmap对象
     */
    public void SaveAndSharePhoto(Bitmap bitmap) {
        if (bitmap == null) {
            Log.e(TAG, "Bitmap不能为空");
            return;
        }

        try {
            // 保存图片到本地
            File outputDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // A random UUID in the name gives every call a new file, for example
            // FB_Share_<uuid>.jpg, so earlier images are never overwritten.
            File imageFile = new File(outputDir, "FB_Share_" + UUID.randomUUID().toString() + ".jpg");
            
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                // A quality of 100 is the highest JPEG quality the encoder accepts.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            }
            
            // 分享保存的图片
            // Sharing by path runs the saved file through the same checks and Unity messages as
            // any other path.
            SharePhoto(imageFile.getAbsolutePath());
            
        } catch (IOException e) {
            Log.e(TAG, "保存图片失败: " + e.getMessage());
            sendUnityMessage("OnShareError", "保存图片失败: " + e.getMessage());
        }
    }
}
