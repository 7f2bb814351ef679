// Stand-in for NeoForge's PistonEvent; the host posts Pre before a piston moves blocks.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.piston.PistonStructureResolver;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PistonEvent extends Event implements ICancellableEvent {
    private final Level level; private final BlockPos pos; private final Direction direction;
    protected PistonEvent(Level level, BlockPos pos, Direction direction) { this.level = level; this.pos = pos; this.direction = direction; }
    public Level getLevel() { return level; }
    /**
     * No extend-or-retract flag is passed, unlike NeoForge's call to the resolver.
     */
    public PistonStructureResolver getStructureHelper() { return new PistonStructureResolver(level, pos, direction); }
    public static class Pre extends PistonEvent { public Pre(Level level, BlockPos pos, Direction direction) { super(level, pos, direction); } }
}
