/*
 * Proxy command that reloads the plugin's settings and confirms with a fixed message; BungeeCord
 * runs execute only for senders holding autoslots.reload, and any arguments are ignored.
 */
package com.lorvelio.autoslots.c;

import com.lorvelio.autoslots.a.Main;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

public class CommandReload extends Command {
    private Main plugin;

    public CommandReload(String name, Main plugin) {
        super(name, "autoslots.reload");
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        this.plugin.reload();
        sender.sendMessage("[AS] Settings reloaded");
    }
}
