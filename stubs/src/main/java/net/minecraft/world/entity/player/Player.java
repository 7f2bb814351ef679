// Stand-in for Minecraft's Player: game mode, main hand and the last action-bar message.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    public boolean creative, mayBuild = true;
    public ItemStack mainHand = ItemStack.EMPTY;
    public Component actionBar;
    protected Player(Level level) { super(EntityType.PLAYER, level, 20); }
    public boolean isCreative() { return creative; }
    public ItemStack getMainHandItem() { return mainHand; }
    public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) { return mayBuild; }
    /**
     * Chat messages (overlay false) are dropped and only action-bar text is kept, while Minecraft
     * shows both.
     */
    public void displayClientMessage(Component message, boolean overlay) { if (overlay) actionBar = message; }
    @Override public Vec3 getEyePosition() { return position().add(0, 1.62, 0); }
}
