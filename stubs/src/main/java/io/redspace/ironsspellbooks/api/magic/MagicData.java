// Stand-in for ISS's MagicData: an entity's mana and the data of the cast in progress.
package io.redspace.ironsspellbooks.api.magic;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;

public class MagicData {
    /**
     * Kept only in memory and weakly by entity, whereas ISS saves a player's magic data with the
     * player.
     */
    private static final Map<LivingEntity, MagicData> DATA = new WeakHashMap<>();
    private float mana = 100; private Object castData;
    public static MagicData getPlayerMagicData(LivingEntity entity) { return DATA.computeIfAbsent(entity, e -> new MagicData()); }
    public float getMana() { return mana; }
    public void setMana(float mana) { this.mana = Math.max(0, mana); }
    public void addMana(float amount) { setMana(mana + amount); }
    public Object getAdditionalCastData() { return castData; }
    public void setAdditionalCastData(Object data) { castData = data; }
}
