/*
 * Gives the device a stable UUID, kept under the "device_id" persisted key and created on first
 * use. A simulated UUID can be set to override it. getDeviceUniqueId prefers the override and
 * otherwise reads or creates the persisted value. reset drops both and stores a fresh UUID at
 * once.
 */
package com.android.foundation.factory;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.util.FNObjectUtil;

import java.util.UUID;

public final class DeviceUUIDFactory {

    private static final String PREFS_DEVICE_ID = "device_id";
    private static volatile DeviceUUIDFactory factory;
    /**
     * When set, it is returned in place of the persisted id. It is kept in memory only.
     */
    private UUID simulateUUID;

    public static DeviceUUIDFactory factory() {
        if (factory == null) {
            synchronized (DeviceUUIDFactory.class) {
                if (factory == null) {
                    factory = new DeviceUUIDFactory();
                }
            }
        }
        return factory;
    }

    private DeviceUUIDFactory() {
    }

    /**
     * Returns the persisted id if present. Otherwise it creates a random UUID and persists it, so
     * later calls return the same value.
     */
    private UUID generateUniqueId() {

        String persistedDeviceUUID = FNApplicationHelper.application().getPersistedString(PREFS_DEVICE_ID, null);
        if (FNObjectUtil.isNonEmptyStr(persistedDeviceUUID)) {
            return UUID.fromString(persistedDeviceUUID);
        } else {
            UUID uuid = UUID.randomUUID();
            FNApplicationHelper.application().persistString(PREFS_DEVICE_ID, uuid.toString());
            return uuid;
        }
    }

    public String getDeviceUniqueId() {
        return simulateUUID != null ? simulateUUID.toString() : generateUniqueId().toString();
    }

    /**
     * An empty or null string clears the override. A malformed string returns false and keeps the
     * previous override, because parsing fails before the assignment.
     */
    public boolean setSimulateUUID(String deviceUUID) {
        try {
            simulateUUID = FNObjectUtil.isNonEmptyStr(deviceUUID) ? UUID.fromString(deviceUUID) : null;
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public boolean isSimulated() {
        return simulateUUID != null;
    }

    public void reset() {
        simulateUUID = null;
        FNApplicationHelper.application().removePersistedKey(PREFS_DEVICE_ID);
        // Creates and persists a new id right away, so the next read does not find the key
        // missing.
        generateUniqueId();
    }

}
