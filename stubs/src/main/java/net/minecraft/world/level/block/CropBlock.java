// Stand-in for Minecraft's CropBlock: ages 0..7; bone meal adds 2 to 5.
package net.minecraft.world.level.block;

import java.util.Random;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

/**
 * Never grows by random ticks and needs no farmland or light, unlike Minecraft's crops.
 */
public class CropBlock extends Block implements BonemealableBlock {
    public static final int MAX_AGE = 7;
    private final BlockState[] states = new BlockState[MAX_AGE + 1];
    public CropBlock() { super(false, 0, false, Fluid.EMPTY); for (int age = 0; age <= MAX_AGE; age++) states[age] = age == 0 ? defaultBlockState() : new BlockState(this, age); }
    public BlockState getStateForAge(int age) { return states[Math.min(MAX_AGE, age)]; }
    @Override public boolean isValidBonemealTarget(Level level, BlockPos pos, BlockState state) { return state.getAge() < MAX_AGE; }
    @Override public void performBonemeal(ServerLevel level, Random random, BlockPos pos, BlockState state) { level.setBlock(pos, getStateForAge(state.getAge() + 2 + random.nextInt(4)), 2); }
}
