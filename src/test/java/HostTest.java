/*
 * What every test shares: a fresh host activity whose app is signed with the one-byte certificate
 * 00, the plug-ins' singletons cleared, nothing owned in the store, and what reaches Unity read from
 * the lines that UnitySendMessage prints.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;

import com.android.billingclient.api.PlayStore;
import com.hg.hexsnake.HW;
import com.hw.hwadssdk.HwAdsMain;
import com.syverel.Bridge;
import com.syverel.Google;
import com.syverel.Tool;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected Activity activity;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void setUpHost() throws Exception {
        Bridge.I = null;
        Google._I = null;
        FBHelper.I = null;
        clear(Tool.class, "_I");
        clear(HW.class, "instance");
        clear(HW.class, "unityCallback");
        clear(HwAdsMain.class, "instance");
        HW.enableDebug(false);
        PlayStore.owned.clear();
        stdout = System.out;
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        activity = Robolectric.setupActivity(UnityHostExample.HostActivity.class);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.hg.hexsnake").signatures =
                new Signature[]{new Signature("00")};
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }

    private static void clear(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Everything that reached Unity so far, a line each.
     */
    protected String unity() throws Exception {
        return printed.toString("UTF-8");
    }

    protected void send(String msgID, Object data) throws Exception {
        Bridge.INIT(activity).onMessage(new JSONObject().put("msgID", msgID).put("data", data).toString());
    }

    protected static String reply(String msgID, String data) {
        return "UnitySendMessage Bridge OnMessage {\"msgID\":\"" + msgID + "\",\"data\":" + data + "}\n";
    }

    /**
     * The screen that was opened last answers to the host activity.
     */
    protected Intent answer(int resultCode, Intent data) {
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(screen, resultCode, data);
        return screen;
    }
}
