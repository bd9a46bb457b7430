package com.daltedex.metis.net;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.metis.Metis;

import org.json.JSONObject;

/**
 * Metis's uploads to its server.
 */
public class HttpHelper {
    static final String PATH_SAMPLING = "/metis/sampling";

    /**
     * Posts a sample in the background; the callback hears on that thread whether the server
     * answered.
     */
    public static void postSamplingData(final JSONObject data, final IUploadCallback callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String answer = NetHandler.postRequest(Metis.mListener.getServerAddress() + PATH_SAMPLING, data.toString());
                if (answer != null) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(-1, "no answer");
                }
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }
}
