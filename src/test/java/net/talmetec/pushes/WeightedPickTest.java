/*
 * Tests UMPushMain's private static getWeightResult by reflection, in plain JUnit with no Android
 * runtime. Each test sets the isGetServerData flag and fills the static categorysList with four
 * WeightCategory entries before asking for a pick. Since that state is static, tearDown puts the
 * flag back to false and empties the list after every test.
 */
package net.talmetec.pushes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;

/**
 * UMPushMain's weighted pick of an ad network: each network comes up in proportion to its weight from the server, a
 * weight of 0 never comes up, all-zero weights pick no ad, and without server data the pick is Wanzhuan.
 */
public class WeightedPickTest {
    /**
     * Without this, the list and the flag set by one test would still be there for the next test
     * in this JVM.
     */
    @After
    public void tearDown() throws Exception {
        field("isGetServerData").set(null, false);
        categories().clear();
    }

    @Test
    public void networksComeUpInProportionToTheirWeights() throws Exception {
        field("isGetServerData").set(null, true);
        weights(1, 3, 0, 4);
        Map<String, Integer> counts = new HashMap<>();
        // With weights 1, 3, 0 and 4 the total is 8, so 8000 picks should give about 1000 self,
        // 3000 baidu and 4000 gdt picks.
        int picks = 8000;
        for (int i = 0; i < picks; i++) {
            counts.merge(pick(), 1, Integer::sum);
        }
        // A network with weight 0 is never picked, so merge never adds its key and get returns
        // null.
        assertEquals(null, counts.get("wanzhuan"));
        assertShare(counts, "self", 1 / 8.0, picks);
        assertShare(counts, "baidu", 3 / 8.0, picks);
        assertShare(counts, "gdt", 4 / 8.0, picks);
    }

    @Test
    public void allZeroWeightsPickNoAd() throws Exception {
        field("isGetServerData").set(null, true);
        weights(0, 0, 0, 0);
        assertEquals("noAD", pick());
    }

    @Test
    public void withoutServerDataThePickIsWanzhuan() throws Exception {
        // Even with self at weight 5, the pick ignores the list when no server data has arrived.
        field("isGetServerData").set(null, false);
        weights(5, 0, 0, 0);
        assertEquals("wanzhuan", pick());
    }

    private static void assertShare(Map<String, Integer> counts, String name, double share, int picks) {
        // getOrDefault gives a share of 0 for a network never picked instead of failing on null.
        double got = counts.getOrDefault(name, 0) / (double) picks;
        // The tolerance of 0.03 allows 240 picks either way out of 8000; gdt passes anywhere from
        // 3760 to 4240.
        assertTrue(name + " came up " + got + ", weight share " + share, Math.abs(got - share) < 0.03);
    }

    /** The four weights in the order the code lists the networks: self, baidu, wanzhuan, gdt. */
    private static void weights(int self, int baidu, int wanzhuan, int gdt) throws Exception {
        List<UMPushMain.WeightCategory> list = categories();
        // Clearing first means the list holds exactly these four entries, whatever an earlier call
        // left in it.
        list.clear();
        list.add(new UMPushMain.WeightCategory("self", self));
        list.add(new UMPushMain.WeightCategory("baidu", baidu));
        list.add(new UMPushMain.WeightCategory("wanzhuan", wanzhuan));
        list.add(new UMPushMain.WeightCategory("gdt", gdt));
    }

    private static String pick() throws Exception {
        // The method is static and takes no arguments, so it is looked up with no parameter types
        // and invoked on null.
        Method method = UMPushMain.class.getDeclaredMethod("getWeightResult");
        method.setAccessible(true);
        return ((UMPushMain.WeightCategory) method.invoke(null)).getCategory();
    }

    @SuppressWarnings("unchecked")
    private static List<UMPushMain.WeightCategory> categories() throws Exception {
        return (List<UMPushMain.WeightCategory>) field("categorysList").get(null);
    }

    private static Field field(String name) throws Exception {
        Field field = UMPushMain.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
