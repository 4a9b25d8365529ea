/*
 * Listens for proxy ping requests and replaces the advertised maximum player count with the total
 * computed by Main.
 */
package com.lorvelio.autoslots.c;

import com.lorvelio.autoslots.a.Main;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class PingEvent implements Listener {
    private Main plugin;

    public PingEvent(Main plugin) {
        this.plugin = plugin;

    }

    @EventHandler
    public void MotdListen(ProxyPingEvent e) {
        ServerPing ping = e.getResponse();
        // Takes the last computed total, which is 0 before the first slot task run has finished.
        ping.getPlayers().setMax(this.plugin.getSlots());
        e.setResponse(ping);
    }

    private String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
