// Stand-in for Minecraft's server: its levels by dimension; starting it loads the server configs from the given folder.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.fml.config.ModConfig;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new HashMap<>();
    public MinecraftServer(Path serverConfigFolder) { ModConfig.loadServerConfigs(serverConfigFolder); }
    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
}
