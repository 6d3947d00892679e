/*
 * Writes each point as separate world, x, y, z, yaw and pitch keys under its name and saves the
 * file on every set. getLocation rebuilds a Location from those keys, so set points survive a
 * restart.
 */
package de.dorralia.mKeepUp.manager;

import de.dorralia.mKeepUp.MKeepUp;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Keeps the named setup points (arena, lobby, npc, ...) in the plugin's config.yml.
 */
public class ConfigManager {

    private final MKeepUp plugin;

    public ConfigManager(MKeepUp plugin) {
        this.plugin = plugin;
    }

    public void setLocation(String name, Location loc) {
        FileConfiguration config = plugin.getConfig();
        String path = "locations." + name;
        // The location must carry a world, or getWorld() gives null and this line throws before
        // anything is saved.
        config.set(path + ".world", loc.getWorld().getName());
        config.set(path + ".x", loc.getX());
        config.set(path + ".y", loc.getY());
        config.set(path + ".z", loc.getZ());
        // Yaw and pitch are floats, so they are stored as doubles and cast back to float when
        // read.
        config.set(path + ".yaw", (double) loc.getYaw());
        config.set(path + ".pitch", (double) loc.getPitch());
        plugin.saveConfig();
    }

    /** Null when the point was never set. */
    public Location getLocation(String name) {
        FileConfiguration config = plugin.getConfig();
        String path = "locations." + name;
        // Only the section itself is checked, so a point with some keys missing still loads, with
        // 0 for each missing number.
        if (!config.contains(path)) return null;
        // Bukkit.getWorld gives null for a world that is not loaded, and the returned Location
        // then has no world.
        return new Location(Bukkit.getWorld(config.getString(path + ".world")),
                config.getDouble(path + ".x"), config.getDouble(path + ".y"), config.getDouble(path + ".z"),
                (float) config.getDouble(path + ".yaw"), (float) config.getDouble(path + ".pitch"));
    }
}
