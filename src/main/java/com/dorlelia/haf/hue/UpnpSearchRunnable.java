/*
 * Performs one SSDP search on the discovery thread. It sends the owner's M-SEARCH datagram, then
 * reads replies until timeoutMs has passed and reports each new sender IP once, together with its
 * fetched LOCATION description. A socket or I/O error ends the loop early; in both cases the
 * socket is closed and notifyFinished is still called.
 */
package com.dorlelia.haf.hue;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class UpnpSearchRunnable implements Runnable {
    final UpnpDiscovery owner;

    UpnpSearchRunnable(final UpnpDiscovery upnpDiscovery) {
        owner = upnpDiscovery;
    }

    @Override
    public final void run() {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            // The read timeout makes receive give control back so the deadline is checked again;
            // without it, receive could block with no limit.
            socket.setSoTimeout(owner.timeoutMs);

            // The search goes to the SSDP multicast group, or to the host and port the settings
            // haf.hue.search.host and .port name.
            InetSocketAddress address = new InetSocketAddress(System.getProperty("haf.hue.search.host", "239.255.255.250"),
                    Integer.getInteger("haf.hue.search.port", 1900));
            // The length passed is the character count; for this ASCII-only message it equals the
            // byte count.
            DatagramPacket broadcast = new DatagramPacket(
                    owner.searchMessage.getBytes(),
                    owner.searchMessage.length(), address);
            socket.send(broadcast);

            Set<String> ips = new HashSet<String>();

            // A receive that starts just before the deadline can wait one more full timeout, so
            // with 5000 ms the loop can last close to 10 s, plus any time spent in fetchLocation.
            final long endTime = System.currentTimeMillis() + owner.timeoutMs;
            while (System.currentTimeMillis() < endTime) {
                // A new 1024-byte buffer is used for each reply; a longer datagram is cut to 1024
                // bytes.
                byte[] buf = new byte[1024];
                final DatagramPacket packet = new DatagramPacket(buf,
                        buf.length);

                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException ignored) {
                    // A timeout only sends control back to the deadline check.
                    continue;
                }

                final InetAddress responseAddress = packet.getAddress();
                final String ip = responseAddress.getHostAddress();

                final byte[] data = packet.getData();
                final String response = new String(data);

                // Replies are deduplicated by sender IP; for example, three replies from one
                // address produce a single notifyFound.
                if (!ips.contains(ip)) {
                    // New bridge
                    Pattern pattern = Pattern.compile("LOCATION: (.*)",
                            Pattern.CASE_INSENSITIVE);
                    // Matches a LOCATION header in any letter case and takes the rest of that line
                    // as the URL; with no match the location stays null.
                    Matcher matcher = pattern.matcher(response);

                    String location = null;

                    if (matcher.find()) {
                        // The HTTP fetch blocks this thread, so replies wait in the socket until
                        // it returns.
                        location = UpnpDiscovery.fetchLocation(matcher
                                .group(1));
                    }
                    owner.listener.notifyFound(ip, response, location);

                    ips.add(ip);
                }
            }
        } catch (SocketException ignored) {
            // Socket errors end the search
        } catch (IOException ignored) {
            // I/O errors end the search
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        // Placed after the finally, so notifyFinished follows both a normal end and a caught
        // socket or I/O error.
        owner.listener.notifyFinished();
    }
}
