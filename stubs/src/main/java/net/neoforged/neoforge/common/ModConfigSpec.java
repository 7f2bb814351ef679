// Stand-in for NeoForge's config spec: ranged int and double values read from a TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Sets every value from the file; a missing file or key or a wrong kind gives the default, an out-of-range number its nearest bound. */
    public void load(Path file) {
        // This stub only reads the file, unlike NeoForge, which writes defaults and corrected
        // values back to it.
        Config config = new TomlParser().parse(file, FileNotFoundAction.READ_NOTHING);
        values.forEach(value -> value.load(config));
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The comment is dropped in this stub, unlike NeoForge's builder, which keeps it for the
         * config file.
         */
        public Builder comment(String comment) { return this; }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(key(name), def, raw -> raw instanceof Integer i ? Math.max(min, Math.min(max, i)) : null));
        }

        // Integers are accepted for a double; NaN has no nearest bound and gives the default.
        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(key(name), def, raw -> raw instanceof Number n && !Double.isNaN(n.doubleValue()) ? Math.max(min, Math.min(max, n.doubleValue())) : null));
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }

        private List<String> key(String name) {
            List<String> key = new ArrayList<>(path);
            key.add(name);
            return List.copyOf(key);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T def;
        private final Function<Object, T> reader;
        private T value;

        ConfigValue(List<String> path, T def, Function<Object, T> reader) {
            this.path = path;
            this.def = this.value = def;
            this.reader = reader;
        }

        public T get() { return value; }

        void load(Config config) {
            T read = reader.apply(config.getRaw(path));
            value = read != null ? read : def;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, Function<Object, Integer> reader) { super(path, def, reader); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double def, Function<Object, Double> reader) { super(path, def, reader); }
    }
}
