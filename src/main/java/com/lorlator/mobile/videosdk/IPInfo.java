/*
 * Serializable holder for a status, a mode kind, a level, and lists of addresses and ports, with
 * value equality and a space-separated text form. The constructor leaves kind at MODE_NONE, status
 * and level at zero, and both lists null.
 */
package com.lorlator.mobile.videosdk;

import java.io.Serializable;
import java.util.List;

public class IPInfo implements Serializable {
    /**
     * MODE_1 through MODE_16 are distinct powers of two, and MODE_NONE is zero.
     */
    public static int MODE_16 = 16;
    public static int MODE_1 = 1;
    public static int MODE_2 = 2;
    public static int MODE_4 = 4;
    public static int MODE_8 = 8;
    public static int MODE_NONE = 0;
    private List addresses;
    private int kind = MODE_NONE;
    public int level = 0;
    private List ports;
    private int status = 0;

    public IPInfo() {
        this.status = 0;
        this.addresses = null;
        this.ports = null;
        this.level = 0;
    }

    public final int getStatus() {
        return this.status;
    }

    public final List getPorts() {
        return this.ports;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof IPInfo)) {
            return false;
        }
        IPInfo ip = (IPInfo) object;
        // Level is left out of the comparison, so two objects that differ only in level are equal.
        if (this.status != ip.status || this.kind != ip.kind || !this.addresses.equals(ip.addresses) || !this.ports.equals(ip.ports)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The text form is the kind, status, address count, each address, port count, then each
        // port, all separated by spaces. For example, kind 2, status 0, addresses [a] and ports
        // [80, 443] give "2 0 1 a 2 80 443".
        String strValue = String.valueOf(String.valueOf(String.valueOf(this.kind) + " ") + this.status + " ") + this.addresses.size() + " ";
        for (int i = 0; i < this.addresses.size(); i++) {
            strValue = String.valueOf(String.valueOf(strValue) + this.addresses.get(i)) + " ";
        }
        String strValue2 = String.valueOf(String.valueOf(strValue) + this.ports.size()) + " ";
        for (int j = 0; j < this.ports.size(); j++) {
            // The last port gets no trailing space; with no ports, the string ends with the count
            // "0" followed by a space.
            if (j != this.ports.size() - 1) {
                strValue2 = String.valueOf(String.valueOf(strValue2) + this.ports.get(j)) + " ";
            } else {
                strValue2 = String.valueOf(String.valueOf(strValue2) + this.ports.get(j));
            }
        }
        return strValue2;
    }
}
