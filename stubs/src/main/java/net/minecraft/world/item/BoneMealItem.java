// Stand-in for Minecraft's BoneMealItem: grows a bonemealable block and uses one bone meal.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;

public final class BoneMealItem {
    public static boolean applyBonemeal(ItemStack stack, Level level, BlockPos pos, Player player) {
        var state = level.getBlockState(pos);
        if (stack.isEmpty() || !(state.getBlock() instanceof BonemealableBlock block) || !block.isValidBonemealTarget(level, pos, state)) return false;
        // Minecraft also asks isBonemealSuccess before growing, but here growth is never skipped.
        if (level instanceof ServerLevel server) block.performBonemeal(server, level.random, pos, state);
        stack.shrink(1);
        return true;
    }
    private BoneMealItem() {}
}
