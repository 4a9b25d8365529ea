/*
 * Copies the bundled <name>.yml resource into the plugin's data folder the first time, creating
 * the folder if needed and leaving an existing file untouched so edits survive.
 */
package com.lorvelio.autoslots.d;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.md_5.bungee.api.plugin.Plugin;

public class ConfigCreator {
    public static ConfigCreator get() {
        return new ConfigCreator();
    }

    public void setupBungee(Plugin plugin, String name) {
        plugin.getDataFolder().mkdirs();
        File file = new File(plugin.getDataFolder(), name + ".yml");
        // Without this check, Files.copy would throw FileAlreadyExistsException on every later
        // start.
        if (file.exists()) return;
        try (InputStream in = plugin.getResourceAsStream(name + ".yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException ex) {
            // A failed copy is only printed, and the caller is not told.
            ex.printStackTrace();
        }
    }
}
