/*
 * Holds a media server's IP type, addresses, ports and flags as a serializable value. Equality and
 * hashing use only msType and the two port lists, so instances that differ in IPs, flags or counts
 * still compare equal.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.sdk.common.IpUtil;

import java.io.Serializable;
import java.util.List;

public class IPInfo implements Serializable {
    public static int TYPE_NONE = 0;
    public static int TYPE_MS = 1;
    public static int TYPE_MEDIA = 2;
    /**
     * Flag values 4, 8 and 16 are separate bits, so flags can hold several ORed together; these
     * constants are static but not final.
     */
    public static int FLAG_TCP = 4;
    public static int FLAG_UDP = 8;
    public static int FLAG_RELAY = 16;
    private int msType = 0;
    private int ipType = TYPE_NONE;
    public int flags = 0;
    private List tcpIps = null;
    private List udpIps = null;
    private int ipCount = 0;
    private int portCount = 0;
    private boolean hasTcp = false;
    private boolean hasUdp = false;
    private List tcpPorts = null;
    private List udpPorts = null;

    /**
     * 31-based hash over the same fields that equals compares, keeping the two consistent; e.g.
     * msType 0 with both lists null gives 29791.
     */
    public int hashCode() {
        return ((((this.msType + 31) * 31) + (this.tcpPorts == null ? 0 : this.tcpPorts.hashCode())) * 31) + (this.udpPorts != null ? this.udpPorts.hashCode() : 0);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        IPInfo other = (IPInfo) obj;
        if (this.msType != other.msType) {
            return false;
        }
        // A null port list equals only another null list.
        if (this.tcpPorts == null) {
            if (other.tcpPorts != null) {
                return false;
            }
        } else if (!this.tcpPorts.equals(other.tcpPorts)) {
            return false;
        }
        if (this.udpPorts == null) {
            if (other.udpPorts != null) {
                return false;
            }
        } else if (!this.udpPorts.equals(other.udpPorts)) {
            return false;
        }
        return true;
    }

    /**
     * Expects both port lists to be non-null, since their toString is called directly; msType is
     * rendered through IpUtil.toIpString.
     */
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("[MS:").append(IpUtil.toIpString(this.msType));
        b.append(",tcp ports:").append(this.tcpPorts.toString());
        b.append(",udp ports:").append(this.udpPorts.toString()).append("]");
        return b.toString();
    }
}
