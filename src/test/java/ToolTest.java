/*
 * Sends tool.* commands through the Bridge and checks what they change on the Robolectric device:
 * the clipboard, the latest toast, the reply with the app's signature, and the Wi-Fi address.
 */
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ToolTest extends HostTest {

    @Test
    public void copyTextPutsTheTextOnTheClipboard() throws Exception {
        send("tool.copyText.1", "level 12 code");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("level 12 code", clipboard.getPrimaryClip().getItemAt(0).getText());
        // copyText sends no reply, so nothing is printed to Unity.
        assertEquals("", unity());
    }

    @Test
    public void toastShowsTheText() throws Exception {
        send("tool.toast.1", "Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The MD5 of the single byte 0 has bytes above 0x7f and a leading zero nibble, both kept as two
     * lowercase hex characters.
     */
    @Test
    public void getAppSignaturesRepliesThePackageAndTheMd5OfTheCertificate() throws Exception {
        // The reply names com.hg.hexsnake, the package whose signature HostTest replaces, so the
        // MD5 is taken over that certificate alone.
        send("tool.getAppSignatures.29", null);
        assertEquals(reply("tool.getAppSignatures.29",
                "{\"code\":0,\"packageName\":\"com.hg.hexsnake\",\"signMD5\":\"93b885adfe0da089cdf634904fd59f71\"}"), unity());
    }

    @Test
    public void getIPRepliesTheWifiAddress() throws Exception {
        UnityHostExample.onWifi(activity, "10.1.2.3");
        send("tool.getIP.3", null);
        assertEquals(reply("tool.getIP.3", "{\"code\":0,\"ipAddress\":\"10.1.2.3\"}"), unity());
    }

    @Test
    public void getIPWithNoNetworkRepliesAnEmptyAddress() throws Exception {
        // With no active network, the reply is still code 0, with an empty address rather than an
        // error.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        send("tool.getIP.4", null);
        assertEquals(reply("tool.getIP.4", "{\"code\":0,\"ipAddress\":\"\"}"), unity());
    }
}
