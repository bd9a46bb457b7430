/*
 * Click listener for an AdDetailHost. onClick hands the click to the tracing aspect wrapped in a
 * CopyNumberClickClosure, which calls performClick. For action type 1 with copy content,
 * performClick copies that text, shows a toast with the phone number, and posts a ResumeRunnable
 * that runs the host's action after the configured delay. Any other case runs the action at once.
 */
package com.daltedex.ads.naga.internal;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CopyNumberClickListener implements View.OnClickListener {

    /**
     * Built once by the static block below; this field's initializer must stay above that block,
     * or its null would overwrite the built value.
     */
    private static JoinPoint.StaticPart methodJoinPoint = null;
    public final AdDetailHost owner;

    static{
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("SourceFile", CopyNumberClickListener.class);
        methodJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.ads.naga.a.i8", "android.view.View", "arg0", "", "void"), 0);
    }

    public CopyNumberClickListener(AdDetailHost adDetailHost) {
        this.owner = adDetailHost;
    }

    static final void performClick(CopyNumberClickListener copyNumberClickListener, View view, JoinPoint joinPoint) {
        AdInfo adInfo = copyNumberClickListener.owner.adInfo;
        if (adInfo.actionType == 1 && adInfo.copyContent != null) {
            AdUtils.copyText(copyNumberClickListener.owner.context, adInfo.copyContent);
            AdUtils.showToast(copyNumberClickListener.owner.context, new StringBuilder(String.valueOf(adInfo.phoneNumber)).append("号码已复制到剪切板").toString(), 1);

            // delaySeconds is scaled to milliseconds, so 3 gives a 3000 ms delay before the host's
            // action runs.
            MainThreadDispatcher.postDelayed(new ResumeRunnable(copyNumberClickListener), adInfo.delaySeconds * 1000);

        } else {
            AdDetailHost.performAction(copyNumberClickListener.owner);
        }

    }

    @Override
    public void onClick(View view){

        // The click runs through the tracing aspect, which then calls performClick.
        TracerAspect.aspectOf().aroundViewClick((new CopyNumberClickClosure(new Object[]{this, view, Factory.makeJP(methodJoinPoint, this, this, view)})).linkClosureAndJoinPoint(69648));

    }
}
