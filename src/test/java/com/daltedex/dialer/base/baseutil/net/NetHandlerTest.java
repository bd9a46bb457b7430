/*
 * Checks that NetHandler posts both a raw JSON body and a form map to a path on the configured
 * server, that a GET on that path returns what was posted, and that an unknown path returns null.
 */
package com.daltedex.dialer.base.baseutil.net;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltedex.module_idiomhero.TestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NetHandlerTest {

    @Test
    public void requestsReachServerOfTheSetting() {
        TestServers.start();
        NetHandler.postRequest("usage/upload", "{\"plain\":1}");
        Map<String, Object> form = new HashMap<>();
        form.put("level", 3);
        NetHandler.postRequest("usage/upload", form);

        String uploads = NetHandler.getRequest("usage/upload");
        // The returned text holds the JSON with its quotes escaped, so the test looks for the
        // backslash-quoted form; the map arrives as form data, level=3.
        assertTrue(uploads, uploads.contains("{\\\"plain\\\":1}"));
        assertTrue(uploads, uploads.contains("level=3"));
        assertNull(NetHandler.getRequest("no/such/path"));
    }
}
