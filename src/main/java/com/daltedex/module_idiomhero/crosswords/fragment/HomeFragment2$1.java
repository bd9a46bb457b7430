package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.a.b.b;
import org.aspectj.lang.a;

/**
 * Pets entry listener. The click body is in onClick_aroundBody0.
 */
class HomeFragment2$1 implements View.OnClickListener {
    private static a.a_2 ajc$tjp_0 = null;
    final HomeFragment2 fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        b factory = new b("HomeFragment2.java", HomeFragment2$1.class);
        ajc$tjp_0 = factory.a("method-execution",
                factory.a("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment2$1",
                        "android.view.View", "v", "", "void"), 210);
    }

    HomeFragment2$1(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    // Click handling is routed through the autotrack tracer aspect
    @Override
    public void onClick(View view) {
        a jp = b.a(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b.a().a(new HomeFragment2$1$AjcClosure1(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void onClick_aroundBody0(HomeFragment2$1 listener, View view, a jp) {
        // Disables the entry, posts HomeFragment2$1$1 to run 800 ms later, then handles the click.
        listener.fragment.mPetsEntry.setEnabled(false);
        listener.fragment.mPetsEntry.postDelayed(new HomeFragment2$1$1(listener), 800);
        listener.fragment.mPetsEntryClick();
    }
}
