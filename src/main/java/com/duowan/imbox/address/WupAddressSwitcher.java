/*
 * WUP switcher. It switches at once on SSL, unknown-host, socket, illegal-state or
 * illegal-argument errors. It also switches after 3 HTTP response-code errors, 5 decode errors, 5
 * timeouts or 10 other exceptions. It has no backups and a single cached default picked by the
 * debug flag.
 */
package com.duowan.imbox.address;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.wup.HttpResponseCodeException;
import com.duowan.imbox.wup.WupDecodeException;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLException;

class WupAddressSwitcher extends AddressSwitcher {
    private Address defaultAddress;

    @Override
    protected List<ExceptionThreshold> getExceptionThreshold() {
        List<ExceptionThreshold> ets = new ArrayList<>();
        ets.add(new ExceptionThreshold(SSLException.class, 1));
        ets.add(new ExceptionThreshold(UnknownHostException.class, 1));
        ets.add(new ExceptionThreshold(SocketException.class, 1));
        ets.add(new ExceptionThreshold(IllegalStateException.class, 1));
        ets.add(new ExceptionThreshold(IllegalArgumentException.class, 1));
        // These entries must stay ahead of Exception, because only the first matching class
        // counts. Otherwise these errors would fall under the catch-all threshold of 10.
        ets.add(new ExceptionThreshold(HttpResponseCodeException.class, 3));
        ets.add(new ExceptionThreshold(WupDecodeException.class, 5));
        ets.add(new ExceptionThreshold(SocketTimeoutException.class, 5));
        ets.add(new ExceptionThreshold(Exception.class, 10));
        return ets;
    }

    @Override
    protected synchronized Address getDefaultAddress() {
        // Cached on first call, possibly while the superclass constructor is running, and kept
        // because the field has no initializer.
        if (defaultAddress == null) {
            if (ImClient.isDebug()) {
                defaultAddress = new Address("203.0.113.10", 8083);
            } else {
                defaultAddress = new Address("wup-server.example", 80);
            }
        }
        return defaultAddress;
    }

    @Override
    protected synchronized LinkedList<Address> getBackupAddresses() {
        return null;
    }

    @Override
    protected synchronized int getDefaultPort() {
        // Port used for delivered entries written without a port.
        return 80;
    }

    @Override
    AddressType getAddressType() {
        return AddressType.WUP;
    }
}
