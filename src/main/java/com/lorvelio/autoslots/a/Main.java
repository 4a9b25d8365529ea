/*
 * Keeps a proxy-wide slot total and reschedules its refresh on reload. A repeating task pings
 * every registered backend server not named in the "Ignored-Servers" list, adds up the maximum
 * player counts they report, and stores the result in slots. PingEvent reads that total through
 * getSlots. onEnable prepares the "Settings" config, loads the ignored list, starts the task, and
 * registers the ping listener and the "asreload" command. reload cancels the task by its stored
 * id, reloads the ignored list, and restarts the task after a delay if "AutoSlots.enabled" is
 * true.
 */
package com.lorvelio.autoslots.a;

import com.lorvelio.autoslots.c.CommandReload;
import com.lorvelio.autoslots.c.PingEvent;
import com.lorvelio.autoslots.d.ConfigCreator;
import com.lorvelio.autoslots.d.ConfigUtils;
import com.lorvelio.autoslots.d.Pinger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;

public final class Main extends Plugin {

    /**
     * Latest summed total; it stays 0 until the first task run finishes.
     */
    private int slots;
    private ConfigUtils configutils;
    private List<String> ignoredServers;
    /**
     * Set while a reload is pending, so overlapping reloads are skipped.
     */
    private boolean reloading;
    /**
     * Scheduler id of the repeating task, which reload needs in order to cancel it.
     */
    private int id = 0;

    public Main() {
        this.ignoredServers = new ArrayList<>();
        this.configutils = new ConfigUtils();
    }

    public void onEnable() {
        ConfigCreator.get().setupBungee(this, "Settings");
        this.reloading = false;
        this.loadIgnoredServers();
        SlotsTask();
        getProxy().getPluginManager().registerListener(this, new PingEvent(this));
        getProxy().getPluginManager().registerCommand(this, new CommandReload("asreload", this));
    }

    public void onDisable() {
    }

    public void SlotsTask() {
        Configuration config = getConfigUtils().getConfig(this, "Settings");
        // The first run comes after 1 second, then one every "AutoSlots.update-time" seconds. The
        // debug flag is read from the config object fetched when the task was scheduled.
        this.id = getProxy().getScheduler().schedule(this, new Runnable() {
            @Override
            public void run() {
                loadSlots();
                if (config.getBoolean("debug")) {
                    getProxy().getConsole().sendMessage("[AS] Task DEBUGGED");
                }
            }
        }, 1, config.getInt("AutoSlots.update-time"), TimeUnit.SECONDS).getId();
    }

    private void loadSlots() {
        int sum = 0;
        for (ServerInfo server : ProxyServer.getInstance().getServers().values()) {
            if (this.ignoredServers.contains(server.getName())) continue;
            Pinger ping = new Pinger(server.getAddress().getHostString(), server.getAddress().getPort());
            ping.fetchData();
            // A value of -1 is left out; servers reporting 50, 100 and -1 give a total of 150.
            if (ping.getMaxPlayers() != -1) {
                sum = sum + ping.getMaxPlayers();
            }
        }
        // Written once after the loop, so readers see the previous total rather than a partial
        // sum.
        this.slots = sum;
    }

    public void reload() {
        // A call made while a reload is pending does nothing.
        if (!this.reloading) {
            try {
                this.reloading = true;
                try {
                    getProxy().getScheduler().cancel(this.id);
                } catch (Exception ignored) {
                }
                this.loadIgnoredServers();
                if (getConfigUtils().getConfig(this, "Settings").getBoolean("AutoSlots.enabled")) {
                    // The task restarts after 2 seconds. The flag is cleared only inside this
                    // delayed run, so reloads during that gap are ignored.
                    getProxy().getScheduler().schedule(this, new Runnable() {
                        @Override
                        public void run() {
                            SlotsTask();
                            reloading = false;
                        }
                    }, 2L, TimeUnit.SECONDS);
                } else {
                    // When disabled, the task stays cancelled and the flag is cleared at once.
                    this.reloading = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public boolean isReloading() {
        return this.reloading;
    }

    private void loadIgnoredServers() {
        // Cleared first so that names removed from the config don't linger and repeated loads
        // don't add duplicates.
        ignoredServers.clear();
        for (String server : getConfigUtils().getConfig(this, "Settings").getStringList("Ignored-Servers")) {
            this.ignoredServers.add(server);
        }
    }

    public int getSlots() {
        return this.slots;
    }

    public ConfigUtils getConfigUtils() {
        return this.configutils;
    }
}
