// Stand-in for FML's mod config: a registered spec and its file, loaded when the stand-in server starts.
package net.neoforged.fml.config;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec, String modId) {
    public static final List<ModConfig> CONFIGS = new ArrayList<>();

    public enum Type { COMMON, CLIENT, SERVER, STARTUP }

    public String fileName() { return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"; }

    public static void loadServerConfigs(Path folder) {
        for (ModConfig config : CONFIGS) {
            if (config.type == Type.SERVER) config.spec.load(folder.resolve(config.fileName()));
        }
    }
}
