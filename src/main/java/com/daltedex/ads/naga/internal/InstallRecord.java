/*
 * Parcelable install context holding an event tracker type, a timeout and installer agent from the
 * ad settings, and the ad's AdInfo. create builds one from a request config, and copyWithSession
 * derives a WEB-typed copy with a new session.
 */
package com.daltedex.ads.naga.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class InstallRecord implements Parcelable {

    public final int installerAgent;
    public final int timeout;
    public final EventTracker.Type type;
    public final AdInfo extra;

    public InstallRecord(EventTracker.Type type, int timeout, int installerAgent, AdInfo extra) {
        this.type = type;
        this.timeout = timeout;
        this.installerAgent = installerAgent;
        this.extra = extra;
    }

    public static InstallRecord create(AdRequestConfig config, String clickId, EventTracker.Type type) {
        int timeout = AdUtils.getTimeout(config.settings);
        // With no settings, the installer agent is 0.
        int installerAgent = config.settings == null ? 0 : config.settings.getInt("installer_agent");
        AdInfo extra = AdInfo.create(config, clickId);
        return new InstallRecord(type, timeout, installerAgent, extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor. The type travels as
        // its ordinal, so reordering the EventTracker.Type constants changes how existing parcels
        // decode.
        dest.writeInt(type.ordinal());
        dest.writeInt(timeout);
        dest.writeInt(installerAgent);
        dest.writeParcelable(extra, 0);
    }

    public static final Creator<InstallRecord> CREATOR = new Creator<InstallRecord>() {
        @Override
        public InstallRecord createFromParcel(Parcel source) {
            return new InstallRecord(source);
        }

        @Override
        public InstallRecord[] newArray(int size) {
            return new InstallRecord[size];
        }
    };

    public InstallRecord(Parcel source) {
        type = EventTracker.Type.values()[source.readInt()];
        timeout = source.readInt();
        installerAgent = source.readInt();
        // AdInfo's class loader is passed so the nested parcelable can be instantiated.
        extra = source.readParcelable(AdInfo.class.getClassLoader());
    }

    /**
     * Always yields type WEB, whatever the source record's type. Timeout, agent and every AdInfo
     * field are reused except the first argument, which is replaced by newSession.
     */
    public static InstallRecord copyWithSession(DownloadRequest request, String newSession) {
        EventTracker.Type types = EventTracker.Type.WEB;
        InstallRecord installRecord = request.installRecord;
        int timeout = installRecord.timeout;
        int installerAgent = installRecord.installerAgent;
        AdInfo extra = installRecord.extra;
        return new InstallRecord(
                types,
                timeout,
                installerAgent,
                new AdInfo(newSession,
                        extra.adId,
                        extra.placementId,
                        extra.requestId,
                        extra.platform,
                        extra.adType,
                        extra.title,
                        extra.packageName,
                        extra.price,
                        extra.extras)
        );
    }
}
