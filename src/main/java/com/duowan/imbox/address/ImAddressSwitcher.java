/*
 * IM switcher. It switches at once on SSL, unknown-host, socket, illegal-state or illegal-argument
 * errors, after 3 socket timeouts, or after 10 other exceptions. It has no backups, so once the
 * delivered pool is empty it falls back to its built-in defaults. Unlike the other switchers, each
 * default lookup advances a counter, so repeated fallbacks rotate through two endpoints in release
 * mode.
 */
package com.duowan.imbox.address;

import com.duowan.imbox.ImClient;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLException;

class ImAddressSwitcher extends AddressSwitcher {
    /**
     * These fields have no initializers, so the values assigned when the superclass constructor
     * first calls getDefaultAddress are kept.
     */
    private int addressIndex;
    private int addressSum;
    private Address[] defaultAddresses;

    @Override
    protected List<ExceptionThreshold> getExceptionThreshold() {
        List<ExceptionThreshold> ets = new ArrayList<>();
        ets.add(new ExceptionThreshold(SSLException.class, 1));
        ets.add(new ExceptionThreshold(UnknownHostException.class, 1));
        ets.add(new ExceptionThreshold(SocketException.class, 1));
        ets.add(new ExceptionThreshold(IllegalStateException.class, 1));
        ets.add(new ExceptionThreshold(IllegalArgumentException.class, 1));
        ets.add(new ExceptionThreshold(SocketTimeoutException.class, 3));
        ets.add(new ExceptionThreshold(Exception.class, 10));
        return ets;
    }

    @Override
    protected synchronized Address getDefaultAddress() {
        if (defaultAddresses == null) {
            if (ImClient.isDebug()) {
                addressSum = 1;
                defaultAddresses = new Address[addressSum];
                defaultAddresses[0] = new Address("203.0.113.10", 8079);
            } else {
                addressSum = 2;
                defaultAddresses = new Address[addressSum];
                defaultAddresses[0] = new Address("im-server.example", 8080);
                defaultAddresses[1] = new Address("im-server.example", 7079);
            }
        }

        // Picks by index modulo addressSum. Example: with addressSum 2, three calls return entries
        // 0, 1, 0. In debug mode every call returns the single entry.
        Address res = defaultAddresses[addressIndex % addressSum];
        ++addressIndex;
        return res;
    }

    @Override
    protected synchronized LinkedList<Address> getBackupAddresses() {
        return null;
    }

    @Override
    protected synchronized int getDefaultPort() {
        return 8080;
    }

    @Override
    AddressType getAddressType() {
        return AddressType.IM;
    }
}
