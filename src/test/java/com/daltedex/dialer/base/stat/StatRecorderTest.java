/*
 * Checks that a stat record reaches the stub stats server inside a batch that carries common
 * fields. The test makes one record with an event value, forces an immediate send, and parses the
 * first upload that follows the starting count. That upload's last record must have the given
 * path, the type matrix_fate, and values that hold the OS version, the tracer's gesid and a
 * positive timestamp.
 */
package com.daltedex.dialer.base.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.cloud.autotrack.tracer.Tracer;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.stubs.StatsServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatRecorderTest {

    @Test
    public void recordsReachStatsServerWithCommonFields() throws Exception {
        TestServers.start();
        // Counting the uploads first makes the test ignore earlier ones, so the new batch is found
        // at index before.
        int before = StatsServer.uploads().size();
        Map<String, Object> map = new HashMap<>();
        map.put("event", "level_pass");
        StatRecorder.record("path_matrix", map);
        StatRecorder.realTimeSend();
        TestServers.await(() -> StatsServer.uploads().size() > before);

        JSONArray records = new JSONObject(StatsServer.uploads().get(before)).getJSONArray("records");
        // The last record in the batch is taken to be the one just made.
        JSONObject record = records.getJSONObject(records.length() - 1);
        assertEquals("matrix_fate", record.getString("type"));
        assertEquals("path_matrix", record.getString("path"));
        JSONObject values = record.getJSONObject("values");
        assertEquals("level_pass", values.getString("event"));
        assertEquals("" + Build.VERSION.SDK_INT, values.getString("os_version"));
        assertEquals(Tracer.getInstance().getGesid(), values.getString("gesid"));
        assertTrue(values.getLong("timestamp") > 0);
    }
}
