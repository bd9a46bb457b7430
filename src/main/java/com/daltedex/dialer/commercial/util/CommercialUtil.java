/*
 * Treats a null list the same as an empty one, so callers need no separate null check.
 */
package com.daltedex.dialer.commercial.util;

import java.util.List;

public class CommercialUtil {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
