/*
 * Unlike Bukkit's abstract FileConfiguration, which is loaded from and saved to a file given on
 * each call, this one is bound to one file when it is built, and save takes no argument.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit API: a YAML file of nested sections, addressed by dotted paths. */
public class FileConfiguration {
    private final File file;
    private Map<String, Object> root = new LinkedHashMap<>();

    public FileConfiguration(File file) {
        this.file = file;
        if (file.isFile()) {
            try (Reader in = new FileReader(file)) {
                Map<String, Object> read = new Yaml().load(in);
                if (read != null) root = read;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        return value;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> section = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        section.put(keys[keys.length - 1], value);
    }

    /** Writes the file, making its folder first. */
    public void save() {
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new FileWriter(file)) {
            new Yaml(options).dump(root, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
