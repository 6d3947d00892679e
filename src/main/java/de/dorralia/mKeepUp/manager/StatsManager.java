/*
 * Loads stats.yml from the plugin folder once, in the constructor, and writes the whole file after
 * every set. Reads come from the in-memory YamlConfiguration. getTopHighscores ranks the UUID keys
 * under one difficulty by their stored score.
 */
package de.dorralia.mKeepUp.manager;

import de.dorralia.mKeepUp.MKeepUp;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps each player's highscore per difficulty in stats.yml, under highscores.<difficulty>.<uuid>.
 */
public class StatsManager {

    private final MKeepUp plugin;
    private final File file;
    private final YamlConfiguration stats;

    public StatsManager(MKeepUp plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "stats.yml");
        // loadConfiguration yields an empty configuration when the file does not exist yet, so the
        // first start needs no file.
        this.stats = YamlConfiguration.loadConfiguration(file);
    }

    /** 0 when the player has no highscore for that difficulty. */
    public int getHighscore(UUID uuid, int difficulty) {
        return stats.getInt("highscores." + difficulty + "." + uuid);
    }

    public void setHighscore(UUID uuid, int score, int difficulty) {
        // This overwrites whatever is stored, even a higher score, so the caller has to decide
        // whether a score is a new best.
        stats.set("highscores." + difficulty + "." + uuid, score);
        try {
            // If saving fails, the error is only logged and the value stays in memory, so it is
            // lost at the next restart.
            stats.save(file);
        } catch (IOException e) {
            plugin.getLogger().warning("stats.yml konnte nicht gespeichert werden: " + e.getMessage());
        }
    }

    /** UUID string to score, highest first, at most limit entries. */
    public Map<String, Integer> getTopHighscores(int limit, int difficulty) {
        // A LinkedHashMap keeps the entries in insertion order, which is the sorted order built
        // below.
        Map<String, Integer> top = new LinkedHashMap<>();
        ConfigurationSection section = stats.getConfigurationSection("highscores." + difficulty);
        if (section == null) return top;
        // getKeys(false) lists only the direct children of the section, which are the UUID
        // strings.
        section.getKeys(false).stream()
                .sorted(Comparator.comparingInt((String uuid) -> section.getInt(uuid)).reversed())
                .limit(limit)
                .forEach(uuid -> top.put(uuid, section.getInt(uuid)));
        return top;
    }
}
