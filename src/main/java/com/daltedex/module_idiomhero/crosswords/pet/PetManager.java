/*
 * Keeps one shared PetManager that fetches the player's pet list from the game server's pet/list
 * endpoint and remembers the latest successful answer. getMyPetsInfo wraps the caller's callback.
 * On success it stores the list in mPets before passing it on, so getPets returns what the caller
 * just received. An error is only forwarded and keeps the previous list.
 */
package com.daltedex.module_idiomhero.crosswords.pet;

import com.daltedex.android.http.DaltedexHttp;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.pet.datasource.PetBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The player's pets, fetched from the game server and kept from the last answer.
 */
public class PetManager {
    private static final PetManager INSTANCE = new PetManager();
    /**
     * Volatile so that a list stored by the success callback is visible to later getPets calls on
     * any thread.
     */
    private volatile List<PetBean> mPets;

    public static PetManager getInstance() {
        return INSTANCE;
    }

    /**
     * The pets of the last successful fetch; null before one.
     */
    public List<PetBean> getPets() {
        return mPets;
    }

    public Disposable getMyPetsInfo(final SimpleCallBack<ArrayList<PetBean>> callBack) {
        return DaltedexHttp.get(ApiService.url("pet/list"), new TypeToken<ArrayList<PetBean>>() {
        }.getType(), new SimpleCallBack<ArrayList<PetBean>>() {
            @Override
            public void onError(CooHttpException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(ArrayList<PetBean> pets) {
                // Stored before the caller is told, so a getPets call made inside
                // callBack.onSuccess already returns this list.
                mPets = pets;
                callBack.onSuccess(pets);
            }
        });
    }
}
