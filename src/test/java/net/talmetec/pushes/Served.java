package net.talmetec.pushes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.robolectric.shadows.ShadowLog;

/** What the tests of UMPushMain need: its config URL, replies in the server's format, images, views and events. */
final class Served {
    static final String CONFIG_URL = "http://apps.example/apps/client/GetAppData6.php";

    private Served() {
    }

    /**
     * Puts UMPushMain's state back to what a new app process starts with: its init runs once per process, and the tests
     * of one JVM share a process.
     */
    static void newProcess() throws Exception {
        set("isInit", false);
        set("isGetServerData", false);
        set("canShowAD", false);
        set("showAllAd", "0");
        set("fullUpdateTime", 0);
        set("bannerUpdateTime", 0);
        set("bannerPosition", 0);
        set("spreadPercentArr", null);
        set("fullPercentArr", null);
        set("bannerPercentArr", null);
        set("otherAdVO", null);
        set("dataHandler", null);
        // These are set directly, unlike the fields above, which are reached by reflection.
        UMPushMain.fullAdTime = 0;
        UMPushMain.curActivity = null;
        UMPushMain.baiduAdProxy = null;
        UMPushMain.selfProxy = null;
        UMPushMain.wanzhuanAdProxy = null;
        UMPushMain.gdtAdProxy = null;
        ((List<?>) get("categorysList")).clear();
        ((List<?>) get("selfAdArr")).clear();
    }

    private static Object get(String name) throws Exception {
        Field field = UMPushMain.class.getDeclaredField(name);
        // This is needed for fields this class cannot reach directly. The null receiver works
        // because the fields are static.
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(String name, Object value) throws Exception {
        Field field = UMPushMain.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * A reply in the server's format, fields split by "<br>": [0] ads on, [3] QQ tip on, [4] group, [5] tip text,
     * [6] banner position, [7] interstitial period (s), [8] banner period (s), [9] weights spread【1】full【1】banner,
     * each self【2】baidu【2】wanzhuan【2】gdt, [10] self ads name【2】url【2】spreadPic【2】fullPic【2】bannerPic, [11] keys.
     */
    static String reply(String qqTip, String fullPeriod, String spreadWeights, String fullWeights, String bannerWeights, String selfUrl) {
        // The fixed fields are: ads on, group 123456, banner position 5 and banner period 20.
        // reply("1", "1", ...) starts "1<br><br><br>1<br>123456<br>Join our QQ
        // group<br>5<br>1<br>20<br>".
        return String.join("<br>", "1", "", "", qqTip, "123456", "Join our QQ group", "5", fullPeriod, "20",
                spreadWeights + "【1】" + fullWeights + "【1】" + bannerWeights,
                "Promo【2】" + selfUrl + "【2】http://apps.example/promo/spread.png【2】http://apps.example/promo/full.png【2】http://apps.example/promo/banner.png",
                String.join("【1】", "baiduApp", "baiduSpread", "baiduFull", "baiduBanner", "wanzhuanApp", "gdtApp", "gdtSpread", "gdtFull", "gdtBanner"));
    }

    /** A small PNG, as the self-promotion image URLs serve. */
    static byte[] png(int width, int height) throws Exception {
        // All pixels are black; all that matters is that the bytes decode as a PNG of this size.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The analytics events logged so far ("event <id>: <label>"). */
    static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MTA")) {
            // Lines under the MTA tag that are not "event " lines are left out.
            if (item.msg.startsWith("event ")) {
                events.add(item.msg);
            }
        }
        return events;
    }

    static boolean logged(String eventId) {
        for (String event : events()) {
            // The ":" keeps a prefix from matching: "ad_event_self_full" does not match "event
            // ad_event_self_full_request: ...".
            if (event.startsWith("event " + eventId + ":")) {
                return true;
            }
        }
        return false;
    }

    /** The last activity of the given class that the activity started, or null. */
    static Intent started(Activity activity, Class<? extends Activity> type) {
        Intent found = null;
        // This drains the queue, so each started intent can be read only once. A second call finds
        // nothing, and the last match wins.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(type.getName())) {
                found = started;
            }
        }
        return found;
    }

    /** The views added over the activity's content, of the given class. */
    static <T extends View> List<T> views(Activity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Starting at the decor view also finds views added beside the content view, not only
        // those inside it.
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // The view is checked before descending, so a matching group is listed and its children
        // are still searched.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }
}
