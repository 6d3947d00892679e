// Stand-in for the Bukkit API (see README): only what the plugin calls, under the real names.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** The YAML work is done by SnakeYAML; sections become nested maps. */
public class YamlConfiguration extends FileConfiguration {

    /** An empty configuration when the file is missing, as in the real API. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.exists()) return config;
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            Map<?, ?> map = new Yaml().load(in);
            if (map != null) read(config, map);
        } catch (IOException e) {
            // A read error throws here, and a YAML syntax error escapes from SnakeYAML at load,
            // while Bukkit's loadConfiguration logs either one and returns an empty configuration.
            throw new IllegalArgumentException("Cannot load " + file, e);
        }
        return config;
    }

    private static void read(ConfigurationSection section, Map<?, ?> map) {
        map.forEach((key, value) -> {
            if (value instanceof Map<?, ?> child) {
                ConfigurationSection sub = new ConfigurationSection();
                read(sub, child);
                section.set(String.valueOf(key), sub);
            } else {
                section.set(String.valueOf(key), value);
            }
        });
    }

    private static Map<String, Object> write(ConfigurationSection section) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String key : section.getKeys(false)) {
            Object value = section.get(key);
            map.put(key, value instanceof ConfigurationSection sub ? write(sub) : value);
        }
        return map;
    }

    @Override
    public void save(File file) throws IOException {
        if (file.getParentFile() != null) Files.createDirectories(file.getParentFile().toPath());
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(write(this), out);
        }
    }
}
