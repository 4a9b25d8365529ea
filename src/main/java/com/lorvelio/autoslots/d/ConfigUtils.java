/*
 * Loads <name>.yml from the plugin's data folder as a BungeeCord YAML Configuration, so callers
 * need no try block; a read failure comes back as an unchecked RuntimeException with the
 * IOException as its cause.
 */
package com.lorvelio.autoslots.d;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class ConfigUtils {

    public Configuration getConfig(Plugin plugin, String name) {
        try {
            return ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(plugin.getDataFolder(), name + ".yml"));
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }
}
