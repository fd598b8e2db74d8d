/*
 * Keeps one current address per address type, plus ordered pools of delivered and backup
 * addresses, and moves on when reports for the current address reach a per-class count. The
 * constructor calls the subclass hooks (backups, port, thresholds, default or last address) before
 * the subclass's own field initializers run, so values subclasses set lazily survive only in
 * fields without initializers. Every change of current address persists it through ImPreferences
 * and clears the exception counts. All mutating methods synchronize on the instance.
 */
package com.duowan.imbox.address;

import android.util.SparseArray;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.imbox.wup.HttpCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 地址切换策略，每类地址维护一个地址池，上报异常时如果达到切换阈值则进行切换
 * 切换时地址池优先级如下：
 * 服务器动态下发地址，由setAddress设置
 * 备用地址，由getBackupAddresses接口返回
 * 默认地址，由getDefaultAddress接口返回
 * 初始地址为上次使用的地址（调试模式下为默认地址）
 */

public abstract class AddressSwitcher {
    public static final String TAG = "AddressSwitcher";

    //动态指定的网络地址，不包括备用地址和默认地址
    private LinkedList<Address> netAddresses;
    //备用地址
    private LinkedList<Address> backupAddresses;
    //默认端口
    private int defaultPort;
    //当前地址对每个异常的上报次数
    private Map<Class<? extends Exception>, Integer> currExceptionMap;
    //异常上报次数的临界值，即上报次数达到该值则切换地址
    private List<ExceptionThreshold> exceptionThresholds;

    //当前使用的地址
    private Address currAddress;

    public AddressSwitcher() {
        currExceptionMap = new HashMap<>();
        netAddresses = new LinkedList<>();
        backupAddresses = getBackupAddresses();
        // Null from either hook becomes an empty list, so the loops in next, replace and report
        // never meet null.
        if (backupAddresses == null) {
            backupAddresses = new LinkedList<>();
        }

        defaultPort = getDefaultPort();

        exceptionThresholds = getExceptionThreshold();
        if (exceptionThresholds == null) {
            exceptionThresholds = new ArrayList<>();
        }

        // Debug builds start at the default address and release builds start at the saved one.
        if (ImClient.isDebug()) {
            currAddress = getDefaultAddress();
        } else {
            currAddress = getLastAddress();
        }
    }

    /**
     * 设置下发地址，该地址优先级优于默认地址
     * @param netType 网络类型，如wifi，3g和2g
     */
    public synchronized void setAddress(int netType, List<String> strAddresses) {
        if (strAddresses != null) {
            List<Address> addresses = new ArrayList<>();
            BoxLog.i(TAG, getAddressType() + " 设置下发地址：" + strAddresses);
            for (String hostPort : strAddresses) {
                try {
                    // An entry is either a bare host or host:port. A bare host takes defaultPort,
                    // and more than one colon skips the entry. A non-numeric port throws inside
                    // the try and the entry is dropped. Example: "a:81" gives port 81, and "a"
                    // gives defaultPort.
                    String[] arr = hostPort.split(":");
                    int port;
                    if (arr.length == 1) {
                        port = defaultPort;
                    } else if (arr.length == 2) {
                        port = Integer.valueOf(arr[1]);
                    } else {
                        continue;
                    }

                    Address addr = new Address(arr[0], port, netType);
                    addresses.add(addr);
                } catch (Exception e) {
                }
            }

            // Only a non-empty result replaces the pool, so a list whose entries all fail keeps
            // the old pool and current address. The first entry becomes current and also stays in
            // netAddresses, and next() removes it before polling.
            if (!addresses.isEmpty()) {
                netAddresses.clear();
                netAddresses.addAll(addresses);

                currAddress = addresses.get(0);
                setLastAddress(currAddress);
                currExceptionMap.clear();
            }
        }
    }

    /**
     * 获取当前地址
     */
    public Address getAddress() {
        return currAddress;
    }

    /**
     * 替换地址：从地址列表中删除原有地址，并将新地址设为当前地址
     */
    public synchronized void replace(Address newAddress, Address oldAddress) {
        // Removes every entry equal to oldAddress by host and port from both pools. The new
        // address is not added to any pool, and a null newAddress changes nothing.
        if (newAddress != null) {
            for (Iterator<Address> iterator = netAddresses.iterator(); iterator.hasNext(); ) {
                final Address address = iterator.next();
                if (address.equals(oldAddress)) {
                    iterator.remove();
                }
            }
            for (Iterator<Address> iterator = backupAddresses.iterator(); iterator.hasNext(); ) {
                final Address address = iterator.next();
                if (address.equals(oldAddress)) {
                    iterator.remove();
                }
            }

            setCurrAddress(newAddress);
        }
    }

    /**
     * Every switch passes through here, so thresholds count from zero again for the new address.
     */
    private synchronized void setCurrAddress(Address address) {
        Address tmp = currAddress;
        currAddress = address;
        setLastAddress(currAddress);
        currExceptionMap.clear();
        BoxLog.i(TAG, getAddressType() + " 切换地址：" + tmp + "==>" + currAddress);
    }

    /**
     * 删除传入的地址，并依次从下发地址、备用地址、默认地址中取下一个地址作为当前地址
     */
    public synchronized Address next(Address address) {
        // The given address is removed first so it cannot be polled straight back. The fallback
        // order is the delivered pool, then backups, then getDefaultAddress. Polling consumes
        // entries, so once both pools are empty every later call returns a default.
        for (Iterator<Address> iterator = netAddresses.iterator(); iterator.hasNext(); ) {
            Address addr = iterator.next();
            if (addr.equals(address)) {
                iterator.remove();
            }
        }
        for (Iterator<Address> iterator = backupAddresses.iterator(); iterator.hasNext(); ) {
            Address addr = iterator.next();
            if (addr.equals(address)) {
                iterator.remove();
            }
        }

        Address addr = netAddresses.poll();
        if (addr == null) {
            addr = backupAddresses.poll();
        }
        if (addr == null) {
            addr = getDefaultAddress();
        }

        setCurrAddress(addr);
        return addr;
    }

    /**
     * 上报异常，如果切换地址，则返回新的目标地址，否则返回之前的地址
     */
    public synchronized Address report(Address address, Throwable exception) {
        // Reports for an address that is no longer current are ignored, so late failures from an
        // old connection cannot trigger a second switch.
        if (address != null && address.equals(currAddress)) {
            // The first threshold class the exception is an instance of wins, so narrow classes
            // must come before Exception. A throwable matching no class, or null, changes nothing.
            // Example: with threshold 3 and a stored count of 2, the next report makes the count 3
            // and calls next(). The count is not stored because next() clears the map.
            for (ExceptionThreshold et : exceptionThresholds) {
                if (et.getException().isInstance(exception)) {
                    int cnt = 0;
                    if (currExceptionMap.get(et.getException()) == null) {
                        cnt = 0;
                    } else {
                        cnt = currExceptionMap.get(et.getException());
                    }

                    ++cnt;
                    if (cnt >= et.getThreshold()) {
                        next(address);
                    } else {
                        currExceptionMap.put(et.getException(), cnt);
                    }

                    break;
                }
            }

            return currAddress;
        } else {
            return currAddress;
        }
    }

    /**
     * 获取上次使用的地址，没有时使用备用地址或默认地址
     */
    private Address getLastAddress() {
        // Lookup order is the saved address for HttpCore's current network type, then the saved
        // entry with the smallest key, then the first backup, then the default. backupAddresses is
        // already set when the constructor calls this.
        Address address = null;
        SparseArray<Address> lastAddresses = ImPreferences.getLastAddress(getAddressType());
        if (lastAddresses != null && lastAddresses.size() != 0) {
            int currNetType = HttpCore.getInstance().getNetworkType();
            address = lastAddresses.get(currNetType);
            if (address == null) {
                address = lastAddresses.valueAt(0);
            }

        } else {
            if (backupAddresses.size() > 0) {
                address = backupAddresses.get(0);
            } else {
                address = getDefaultAddress();
            }
        }
        return address;
    }

    private void setLastAddress(Address address) {
        ImPreferences.setLastAddress(getAddressType(), address);
    }

    /**
     * Serves as the key both in AddressManager and for saved addresses in ImPreferences.
     */
    abstract AddressType getAddressType();

    /**
     * 获取异常临界参数，当异常数量达到临界值后切换地址
     */
    protected abstract List<ExceptionThreshold> getExceptionThreshold();

    /**
     * 获取默认地址
     */
    protected abstract Address getDefaultAddress();

    /**
     * 获取备用地址
     */
    protected abstract LinkedList<Address> getBackupAddresses();

    /**
     * 默认端口
     */
    protected abstract int getDefaultPort();
}
