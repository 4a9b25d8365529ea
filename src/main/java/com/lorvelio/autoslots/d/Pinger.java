/*
 * Reads a server's maximum player count by sending a two-byte request and parsing the
 * NUL-separated UTF-16 text it returns. fetchData must run before getMaxPlayers returns anything
 * but -1, and any failure there is swallowed.
 */
package com.lorvelio.autoslots.d;

import java.io.DataInputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class Pinger {
    private InetSocketAddress address;
    /**
     * Stays -1 until a fetch succeeds; because the field is assigned only after parsing, a later
     * failed fetch keeps the last good value.
     */
    private int maxPlayers = -1;

    public Pinger(String host, int port) {
        this.address = new InetSocketAddress(host, port);
    }

    public void fetchData() {
        try (Socket socket = new Socket()) {
            socket.connect(this.address, 3000);
            // Both the connect and each read give up after 3000 ms, and the timeout ends in the
            // catch.
            socket.setSoTimeout(3000);
            socket.getOutputStream().write(new byte[]{(byte) 0xFE, 0x01});
            DataInputStream in = new DataInputStream(socket.getInputStream());
            in.readByte();
            // The length counts UTF-16 characters, so the byte count is twice it.
            byte[] answer = new byte[in.readUnsignedShort() * 2];
            in.readFully(answer);
            // For five NULs followed by "20", split yields five empty fields and "20", so index 5
            // gives 20.
            this.maxPlayers = Integer.parseInt(new String(answer, "UTF-16BE").split("\0")[5]);
        } catch (Exception ignored) {
        }
    }

    public int getMaxPlayers() {
        return this.maxPlayers;
    }
}
