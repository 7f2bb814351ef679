// Stand-in for NeoForge's BlockEvent; the host posts BreakEvent, TemporaryBlocks posts EntityPlaceEvent.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.util.BlockSnapshot;

public abstract class BlockEvent extends Event {
    private final Level level; private final BlockPos pos;
    protected BlockEvent(Level level, BlockPos pos) { this.level = level; this.pos = pos; }
    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public static class BreakEvent extends BlockEvent implements ICancellableEvent {
        /**
         * The state and player are dropped here; NeoForge's event keeps both.
         */
        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) { super(level, pos); }
    }
    public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
        /**
         * The placed-against state and the entity are dropped here, unlike NeoForge.
         */
        public EntityPlaceEvent(BlockSnapshot snapshot, BlockState placedAgainst, Entity entity) { super(snapshot.getLevel(), snapshot.getPos()); }
    }
}
