/*
 * Lazily built singleton that maps each AddressType to its switcher and forwards get, set, report,
 * next and replace calls to it. A type with no switcher yields null or no action. The constructor
 * builds all three switchers, and each one reads its saved last address or its default at that
 * moment. Setting IM addresses also resets ConnectManager's try count.
 */
package com.duowan.imbox.address;

import com.duowan.imbox.core.ConnectManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理各类地址，如Im地址，Wup地址及资源地址等
 * 该管理器中获取到的地址均已处理了地址切换逻辑
 */
public class AddressManager {
    private static AddressManager instance;

    /**
     * Keyed by each switcher's own getAddressType, so a second switcher reporting the same type
     * would replace the first.
     */
    private Map<AddressType, AddressSwitcher> swticherMap;

    private AddressManager() {
        swticherMap = new HashMap<>();

        AddressSwitcher switcher = new ImAddressSwitcher();
        swticherMap.put(switcher.getAddressType(), switcher);

        switcher = new WupAddressSwitcher();
        swticherMap.put(switcher.getAddressType(), switcher);

        switcher = new ResAddressSwitcher();
        swticherMap.put(switcher.getAddressType(), switcher);
    }

    public static AddressManager getInstance() {
        if (instance == null) {
            synchronized (AddressManager.class) {
                if (instance == null) {
                    instance = new AddressManager();
                }
            }
        }

        return instance;
    }

    /**
     * 获取某一类型的当前地址
     */
    public Address getAddress(AddressType type) {
        AddressSwitcher switcher = swticherMap.get(type);
        return switcher == null ? null : switcher.getAddress();
    }

    /**
     * 设置地址到地址管理器，设置后将切换到列表中的第一个地址
     */
    public void setAddress(AddressType type, int netType, List<String> addresses) {
        AddressSwitcher switcher = swticherMap.get(type);
        // Calls with netType 0 are dropped here before the switcher sees them. A null list reaches
        // the switcher, which then changes nothing, but the IM try count is still reset.
        if (switcher != null && netType != 0) {
            switcher.setAddress(netType, addresses);

            //重置Im的重连次数
            if (type == AddressType.IM) {
                ConnectManager.getInstance().resetTryCount();
            }
        }
    }

    /**
     * 上报异常，使AddressManager管理器进行地址切换策略
     */
    public Address report(AddressType type, Address address, Throwable e) {
        AddressSwitcher switcher = swticherMap.get(type);
        // Returns the current address whether or not a switch happened, and null only when the
        // type has no switcher.
        return switcher != null ? switcher.report(address, e) : null;
    }

    /**
     * 切换到下一地址，需要使用之前由getAddress获得的地址作为参数
     */
    public Address next(AddressType type, Address oldAddress) {
        AddressSwitcher switcher = swticherMap.get(type);
        // The old address is removed from the pools even when it is no longer the current one.
        return switcher != null ? switcher.next(oldAddress) : null;
    }

    /**
     * 替换地址：从地址列表中删除原有地址，并将新地址设为当前地址
     */
    public void replace(AddressType type, Address newAddress, Address oldAddress) {
        AddressSwitcher switcher = swticherMap.get(type);
        if (switcher != null) {
            switcher.replace(newAddress, oldAddress);
        }
    }
}
