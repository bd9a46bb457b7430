/*
 * Callback contract for page lifecycle events (create, show, hide, destroy, load, error) and view
 * clicks, each keyed by a page name. The nested helpers call onPageShow, onPageHide or onClick on
 * a listener after replacing some arguments with null according to a bit mask.
 */
package com.cloud.autotrack.tracer.collect;

public interface PageEventListener {

    void onClick(String page, String view, String extra);

    void onPageCreate(String page);

    void onPageShow(String page, String source, String extra, String detail);

    void onPageHide(String page, String source, String extra, String detail);

    void onPageDestroy(String page);

    void onPageLoad(String page);

    void onPageError(String page);

    /**
     * Static helpers only; each one takes the target listener as its first argument.
     */
    final class DefaultImpls {
        /**
         * Mask bit 2 clears source, bit 4 clears extra and bit 8 clears detail, and page is always
         * passed through unchanged. For example, a mask of 12 keeps source but sends null for
         * extra and detail.
         */
        public static void onPageShow$default(PageEventListener listener,
                                              String page, String source, String extra, String detail, int mask, Object superCall) {
            // A non-null superCall is refused before the listener is reached, so nothing is
            // forwarded in that case.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onPageShow");
            } else {
                if ((mask & 2) != 0) {
                    source = null;
                }

                if ((mask & 4) != 0) {
                    extra = null;
                }

                if ((mask & 8) != 0) {
                    detail = null;
                }

                listener.onPageShow(page, source, extra, detail);
            }
        }

        /**
         * Uses the same mask layout as onPageShow$default: bit 2 clears source, bit 4 clears extra
         * and bit 8 clears detail.
         */
        public static void onPageHide$default(PageEventListener listener, String page, String source, String extra, String detail, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onPageHide");
            } else {
                if ((mask & 2) != 0) {
                    source = null;
                }

                if ((mask & 4) != 0) {
                    extra = null;
                }

                if ((mask & 8) != 0) {
                    detail = null;
                }

                listener.onPageHide(page, source, extra, detail);
            }
        }

        /**
         * Only bit 4 is checked, so page and view are always forwarded. A mask of 4 results in
         * onClick(page, view, null).
         */
        public static void onClick$default(PageEventListener listener, String page, String view, String extra, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onClick");
            } else {
                if ((mask & 4) != 0) {
                    extra = null;
                }

                listener.onClick(page, view, extra);
            }
        }
    }
}
