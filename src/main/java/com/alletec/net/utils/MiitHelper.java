package com.alletec.net.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Asks the MSA SDK (loaded by JLibrary.InitEntry) for the OAID; the SDK answers on its own
 * thread through OnSupport, which hands the OAID to the AppIdsUpdater.
 */
public class MiitHelper implements IIdentifierListener {
    private final AppIdsUpdater appIdsUpdater;

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);
    }

    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        // Only 0 counts as success. Other codes are just logged, and the updater may then never be
        // called.
        int code = MdidSdkHelper.InitSdk(context, true, this);
        if (code != 0) {
            Log.w("MiitHelper", "MSA InitSdk returned " + code);
        }
    }

    /**
     * Unsupported devices, and suppliers without an OAID, leave the updater uncalled.
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        String oaid = supplier == null ? null : supplier.getOAID();
        // Only null is filtered: an empty OAID still reaches the updater.
        if (isSupport && oaid != null) {
            // Runs on the SDK's thread, so the updater must move any UI work to the main thread.
            appIdsUpdater.OnIdsAvalid(oaid);
        }
    }
}
