/*
 * Resource switcher. It switches at once on the same classes as IM plus EOFException, after 3
 * timeouts, or after 10 other exceptions. It has no backups and a single cached default chosen by
 * the debug flag, so once the delivered pool is empty next() keeps returning that same default.
 */
package com.duowan.imbox.address;

import com.duowan.imbox.ImClient;

import java.io.EOFException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLException;

class ResAddressSwitcher extends AddressSwitcher {
    /**
     * Built on the first getDefaultAddress call, possibly from inside the superclass constructor,
     * and kept because the field has no initializer.
     */
    private Address defaultAddress;

    @Override
    protected List<ExceptionThreshold> getExceptionThreshold() {
        List<ExceptionThreshold> ets = new ArrayList<>();
        ets.add(new ExceptionThreshold(SSLException.class, 1));
        ets.add(new ExceptionThreshold(UnknownHostException.class, 1));
        ets.add(new ExceptionThreshold(SocketException.class, 1));
        ets.add(new ExceptionThreshold(IllegalStateException.class, 1));
        ets.add(new ExceptionThreshold(IllegalArgumentException.class, 1));
        ets.add(new ExceptionThreshold(EOFException.class, 1));
        ets.add(new ExceptionThreshold(SocketTimeoutException.class, 3));
        ets.add(new ExceptionThreshold(Exception.class, 10));
        return ets;
    }

    @Override
    protected synchronized Address getDefaultAddress() {
        if (defaultAddress == null) {
            if (ImClient.isDebug()) {
                defaultAddress = new Address("upload-test.example", 80);
            } else {
                defaultAddress = new Address("res-server.example", 80);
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
        // This port applies only to delivered entries written without a port, while the built-in
        // defaults use port 80.
        return 8080;
    }

    @Override
    AddressType getAddressType() {
        return AddressType.RES;
    }
}
