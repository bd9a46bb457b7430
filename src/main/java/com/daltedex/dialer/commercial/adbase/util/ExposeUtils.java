package com.daltedex.dialer.commercial.adbase.util;

import com.daltedex.dialer.commercial.adbase.bean.Placement;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The exposures of placements: an ad with no placement can always be exposed, one in a placement
 * only until that placement was exposed.
 */
public class ExposeUtils {
    private static final Set<Placement> EXPOSED = Collections.newSetFromMap(new WeakHashMap<Placement, Boolean>());

    public static synchronized boolean canExpose(Placement placement) {
        return placement == null || !EXPOSED.contains(placement);
    }

    public static synchronized void onExposed(Placement placement) {
        if (placement != null) {
            EXPOSED.add(placement);
        }
    }
}
