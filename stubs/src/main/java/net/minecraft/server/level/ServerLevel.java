// Stand-in for Minecraft's ServerLevel: a level that ticks its entities and keeps saved data.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.UUID;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) { super(dimension); this.server = server; server.addLevel(this); }
    public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public Entity getEntity(UUID id) { for (Entity entity : entities) if (entity.getUUID().equals(id)) return entity; return null; }
    /**
     * Only adds count to a counter and returns it; the game sends packets and returns how many
     * players received them.
     */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { particles += count; return count; }
    /** One game tick: time advances, every entity ticks, then LevelTickEvent.Post. */
    public void tick() {
        gameTime++;
        for (Entity entity : new ArrayList<>(entities)) if (entity.isAlive() && entity.level() == this) entity.tick();
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }
}
