package com.daltedex.ads.naga.internal;

/**
 * What installs a downloaded app: the system's installer, or (installer_agent above 0) an agent.
 */
public enum InstallMethod {
    SYSTEM, AGENT;

    public static InstallMethod fromAgent(int installerAgent) {
        return installerAgent > 0 ? AGENT : SYSTEM;
    }
}
