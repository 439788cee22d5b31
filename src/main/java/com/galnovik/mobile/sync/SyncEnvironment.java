/*
 * Phone-side bind handshake logic for the sync framework. It builds request and response packs
 * keyed by single bytes and parses the watch's packs into shared static fields for the peer's
 * version, name and serial number. Key 1 holds the pass flag, 2 a Bluetooth address, 3 a version,
 * 4 a name and 5 a serial number, but this side sends only keys 1 to 3. An incoming request is
 * accepted only when the peer's address equals the locked bind address. A response is accepted
 * exactly when its pass flag is true.
 */
package com.galnovik.mobile.sync;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.galnovik.mobile.sync.citydata.Logger;
import com.galnovik.sync.framework.Enviroment;
import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.GattPack;
import com.galnovik.sync.framework.data.Pack;

/**
 * Phone side sync environment that builds and checks bind requests and responses
 */
public final class SyncEnvironment extends Enviroment
{

    /**
     * serial number of peer
     */
    public static String serialNumber = "";

    /**
     * name of peer
     */
    public static String remoteName;

    /**
     * version of peer
     */
    private static int remoteVersion;

    protected SyncEnvironment(Context context) {
        super(context);
    }

    @Override
    public final GattPack buildBindRequest()
    {
        Logger.debug("buildBindRequest");

        String bluetoothAddress = BluetoothAdapter.getDefaultAdapter().getAddress();

        GattPack pack = new GattPack();
        pack.put((byte) 2, bluetoothAddress);
        // The literal 6 must match getLocalVersion, because both tell the peer this side's
        // version.
        pack.put((byte) 3, 6);

        return pack;
    }

    @Override
    public final GattPack buildBindResponse(boolean pass)
    {
        Logger.debug("sendBindResponse");

        String bluetoothAddress = BluetoothAdapter.getDefaultAdapter().getAddress();

        GattPack pack = new GattPack();
        // The pass flag is sent under key 1 ahead of the same address and version that the request
        // carries.
        pack.put((byte) 1, pass);
        pack.put((byte) 2, bluetoothAddress);
        pack.put((byte) 3, 6);

        return pack;
    }

    @Override
    public final int getLocalVersion()
    {
        return 6;
    }

    @Override
    public final int getRemoteVersion()
    {
        return remoteVersion;
    }

    @Override
    public final boolean isWatch()
    {
        return false;
    }

    @Override
    public final boolean processBindRequest(Pack pack) {
        Logger.debug("processBindRequest");
        final String address = (String) pack.get((byte) 2);
        // A missing key 3 throws a NullPointerException on unboxing, and a value of another type
        // throws a ClassCastException.
        remoteVersion = (Integer) pack.get((byte) 3);
        remoteName = (String) pack.get((byte) 4);
        // The peer fields are overwritten before the address check, so even a rejected request
        // replaces the stored name, version and serial number.
        serialNumber = (String) pack.get((byte) 5);

        String lockedAddress = SyncManager.getDefault().getLockedAddress();

        Logger.debug("address:" + address + ", remoteVersion:" + remoteVersion + ", lockedAddr:"
                + lockedAddress);
        // checkBluetoothAddress returns false for null or malformed text, so with no valid locked
        // address every bind request is refused.
        if (!BluetoothAdapter.checkBluetoothAddress(lockedAddress)) {
            return false;
        }

        // The comparison is exact and case-sensitive: "AA:BB:CC:DD:EE:FF" matches only the same
        // upper-case text.
        return lockedAddress.equals(address);
    }

    @Override
    public final boolean processBindRsponse(Pack pack) {
        Logger.debug("processBindRsponse");

        final boolean pass = (Boolean) pack.get((byte) 1);
        // The address is only logged; acceptance depends on the pass flag alone.
        final String address = (String) pack.get((byte) 2);
        remoteVersion = (Integer) pack.get((byte) 3);
        remoteName = (String) pack.get((byte) 4);
        serialNumber = (String) pack.get((byte) 5);

        Logger.debug("pass:" + pass + ", address:" + address + ", version:" + remoteVersion
                + ", name:" + remoteName + ", sn:" + serialNumber);

        return pass;
    }

}
