package com.daltedex.module_idiomhero.crosswords.coin;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;

import rx.Observable;

/**
 * The player's coins, kept on the game server.
 */
public class CoinManager {
    private static final CoinManager INST = new CoinManager();

    public static CoinManager getInst() {
        return INST;
    }

    /**
     * Credits count coins; NET_SUCCESS once the server has, NET_FAILED when it refused. The request
     * runs on the network scheduler, whatever scheduler the caller subscribes on.
     */
    public Observable<NetCoinStatus> addCoin(long count) {
        return NetHandler.createService(ApiService.Service.class).addCoin(AccountUtil.getAuthToken(), count)
                .subscribeOn(BackgroundExecutor.network())
                .map(response -> response.isSuccess() ? NetCoinStatus.NET_SUCCESS : NetCoinStatus.NET_FAILED);
    }
}
