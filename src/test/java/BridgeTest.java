/*
 * Checks the Bridge and its JSON reader through HostTest. A command that is not listed gets no
 * reply. A text that does not parse to an object, or an array read from a missing key, answers
 * every getter with its fallback.
 */
import static org.junit.Assert.assertEquals;

import com.syverel.JSON;

import org.junit.Test;

public class BridgeTest extends HostTest {

    @Test
    public void aCommandThatIsNotListedGetsNoReply() throws Exception {
        send("tool.format.1", "disk");
        assertEquals("", unity());
    }

    @Test
    public void textThatIsNotAJsonObjectReadsAsTheFallbacks() {
        JSON json = JSON.parse("[1, 2]");
        assertEquals("", json.getString("msgID"));
        assertEquals("none", json.getString("msgID", "none"));
        assertEquals(0, json.getInt("level"));
        assertEquals(7, json.getInt("level", 7));
        assertEquals("", json.toString());
    }

    @Test
    public void getArrayOfAMissingKeyHasLengthZero() {
        // The key asked for is products, not data, so the array is missing, and its index 0 reads
        // as the empty-string fallback.
        JSON array = JSON.parse("{\"data\": [\"a\"]}").getArray("products");
        assertEquals(0, array.length());
        assertEquals("", array.getString(0));
    }
}
