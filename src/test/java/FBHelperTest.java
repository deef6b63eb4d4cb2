/*
 * Drives FBHelper's photo share through the host activity and checks which FBShareCallback message
 * reaches Unity. Each share opens a screen for result, and HostTest's answer hands that screen's
 * result code back. A file path is checked before any screen opens, and a bitmap rides in the
 * screen's intent. SaveAndSharePhoto first writes the bitmap out as a JPEG and then shares that
 * file's path.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class FBHelperTest extends HostTest {
    /**
     * The line that UnitySendMessage prints for a RESULT_OK answer, shared by the bitmap share and
     * the save-and-share tests.
     */
    private static final String SUCCESS = "UnitySendMessage FBShareCallback OnShareSuccess 分享成功\n";

    private final Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

    @Test
    public void sharePhotoOfAFileAnswersOnlyWhatTheShareScreenAnswers() throws Exception {
        File image = new File(activity.getCacheDir(), "score.jpg");
        assertTrue(image.createNewFile());
        FBHelper.I(activity).SharePhoto(image.getPath());
        // Nothing reaches Unity until the share screen answers, so the reply depends on the result
        // code alone.
        assertEquals("", unity());
        Intent screen = answer(Activity.RESULT_CANCELED, null);
        assertEquals(image.getPath(), screen.getData().getPath());
        assertEquals("UnitySendMessage FBShareCallback OnShareCancel 分享已取消\n", unity());
    }

    @Test
    public void anEmptyPathAndAMissingFileAnswerOnShareError() throws Exception {
        FBHelper.I(activity).SharePhoto("");
        FBHelper.I(activity).SharePhoto(new File(activity.getCacheDir(), "gone.jpg").getPath());
        assertEquals("UnitySendMessage FBShareCallback OnShareError 图片路径不能为空\n"
                + "UnitySendMessage FBShareCallback OnShareError 图片文件不存在\n", unity());
        // Both bad paths are refused before any screen opens, so no result is left pending.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void sharePhotoOfABitmapAnswersThroughTheHostsActivityResult() throws Exception {
        FBHelper.I(activity).SharePhoto(bitmap);
        assertEquals("", unity());
        Intent screen = answer(Activity.RESULT_OK, null);
        // assertSame shows that the very bitmap object is carried in the intent's bitmap extra.
        assertSame(bitmap, screen.getParcelableExtra("bitmap"));
        assertEquals(SUCCESS, unity());
    }

    @Test
    public void aNullBitmapSendsNothing() throws Exception {
        FBHelper.I(activity).SharePhoto((Bitmap) null);
        FBHelper.I(activity).SaveAndSharePhoto(null);
        assertEquals("", unity());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void theShareScreenCancelledOrFailedAnswersCancelOrError() throws Exception {
        FBHelper.I(activity).SharePhoto(bitmap);
        answer(Activity.RESULT_CANCELED, null);
        FBHelper.I(activity).SharePhoto(bitmap);
        // RESULT_FIRST_USER is 1, neither OK nor cancelled, so the expected error message ends
        // with that code, as in answered 1.
        answer(Activity.RESULT_FIRST_USER, null);
        assertEquals("UnitySendMessage FBShareCallback OnShareCancel 分享已取消\n"
                + "UnitySendMessage FBShareCallback OnShareError Facebook分享失败: share screen answered 1\n", unity());
    }

    @Test
    public void saveAndSharePhotoSavesAJpegInPicturesAndSharesItsPath() throws Exception {
        FBHelper.I(activity).SaveAndSharePhoto(bitmap);
        File saved = new File(answer(Activity.RESULT_OK, null).getData().getPath());
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), saved.getParentFile());
        // The name is FB_Share_ followed by 36 lowercase hex digits and hyphens, the length of a
        // UUID in its usual text form.
        assertTrue(saved.getName().matches("FB_Share_[0-9a-f-]{36}\\.jpg"));
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        // Every JPEG file starts with ff d8 ff. For a negative byte Java's formatter adds 256
        // before printing, so the byte -1 prints as ff and not as a signed value.
        assertEquals("ffd8ff", String.format("%02x%02x%02x", jpeg[0], jpeg[1], jpeg[2]));
        assertEquals(SUCCESS, unity());
    }
}
