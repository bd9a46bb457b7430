package com.cloud.autotrack.tracer.aspect;

import android.view.View;

import com.cloud.autotrack.tracer.Tracer;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The around advice that the woven click and seek listeners call: it tells the tracer of the
 * event and then runs the listener's own body.
 */
public class TracerAspect {
    private static final TracerAspect INSTANCE = new TracerAspect();

    public static TracerAspect aspectOf() {
        return INSTANCE;
    }

    public void aroundViewClick(ProceedingJoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        View view = args.length > 0 && args[0] instanceof View ? (View) args[0] : null;
        Object listener = joinPoint.getThis();
        Tracer.getInstance().onClick(view, listener == null ? null : listener.getClass().getName());
        proceed(joinPoint);
    }

    public void aroundSeekBarStopTrackingTouch(ProceedingJoinPoint joinPoint) {
        aroundViewClick(joinPoint);
    }

    private static void proceed(ProceedingJoinPoint joinPoint) {
        try {
            joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
