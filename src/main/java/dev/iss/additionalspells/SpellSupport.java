/*
 * Static helpers shared by the spells: classifying an entity against a caster, dealing and healing
 * through the ISS damage and event APIs, picking particles by school, and finding living entities
 * in a server level. ally and enemy are not complements: ally accepts the owner itself, allies and
 * anyone the library would heal, while enemy also rejects dead entities, spectators and creative
 * players, so an entity can be neither. damage applies the enemy test itself, so callers may pass
 * any target; heal announces the heal before applying it.
 */
package dev.iss.additionalspells;

import io.redspace.ironsspellbooks.api.events.SpellHealEvent;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Vector3f;

/** Shared target policy, attributed damage, particles, and runtime lookups. */
public final class SpellSupport
{
    /**
     * Data-driven extension of summon: entity types in this tag count as summons even without
     * IMagicSummon.
     */
    public static final TagKey<EntityType<?>> EXTRA_SUMMONS =
        TagKey.create(Registries.ENTITY_TYPE, AdditionalSpells.id("summons"));

    public static final TagKey<EntityType<?>> AI_IMMUNE =
        TagKey.create(Registries.ENTITY_TYPE, AdditionalSpells.id("ai_immune"));

    /**
     * Read by TeleportSupport.eligible; entity types in this tag are never relocated by the
     * teleport spells.
     */
    public static final TagKey<EntityType<?>> TELEPORT_IMMUNE =
        TagKey.create(Registries.ENTITY_TYPE, AdditionalSpells.id("teleport_immune"));

    public static boolean ally(LivingEntity owner, LivingEntity target)
    {
        // Both directions of isAlliedTo are asked, so an alliance reported by either side counts.
        return owner == target || owner.isAlliedTo(target) || target.isAlliedTo(owner) || Utils.shouldHealEntity(owner, target);
    }

    public static boolean enemy(LivingEntity owner, LivingEntity target)
    {
        // Friendly fire is checked last through the library, so team and summon relationships it
        // knows about also spare the target.
        return target != owner && target.isAlive() && !target.isSpectator()
            && !(target instanceof Player player && player.isCreative())
            && !owner.isAlliedTo(target) && !target.isAlliedTo(owner)
            && !DamageSources.isFriendlyFireBetween(owner, target);
    }

    public static boolean summon(Entity entity)
    {
        return entity instanceof IMagicSummon || entity.getType().is(EXTRA_SUMMONS);
    }

    /**
     * The summoner of an ISS summon, or the owner of another summon; null when there is none.
     */
    public static Entity summoner(Entity entity)
    {
        // ISS summons are checked first, so their summoner wins over any ownable owner.
        if (entity instanceof IMagicSummon summon)
            return summon.getSummoner();

        return entity instanceof OwnableEntity ownable ? ownable.getOwner() : null;
    }

    public static boolean undead(LivingEntity entity)
    {
        return entity.getType().is(EntityTypeTags.UNDEAD);
    }

    public static LivingEntity entity(ServerLevel level, UUID id)
    {
        // Null when no entity with this id is loaded here, when it is not living, or when it is
        // dead.
        return level.getEntity(id) instanceof LivingEntity living && living.isAlive() ? living : null;
    }

    public static List<LivingEntity> nearby(ServerLevel level, Vec3 center, double radius)
    {
        // The box query is a cube of side 2 × radius; the distance filter trims it to a sphere,
        // e.g. radius 4 keeps an offset of (2, 0, 3) with 13 ≤ 16 but drops (3, 0, 3) with 18 >
        // 16. At most 64 entities are returned, in the level's query order.
        return level.getEntitiesOfClass(LivingEntity.class, new AABB(center, center).inflate(radius),
                living -> living.isAlive() && !living.isSpectator()).stream()
            .filter(entity -> entity.position().distanceToSqr(center) <= radius * radius)
            .limit(64)
            .toList();
    }

    public static boolean damage(SpellKind kind, LivingEntity owner, LivingEntity target, float amount)
    {
        // Zero or negative amounts and non-enemies deal nothing and report false.
        if (amount <= 0 || !enemy(owner, target))
            return false;

        // Hemorrhage hits are made to cause no knockback on their next damage application.
        if (kind == SpellKind.HEMORRHAGE)
            DamageSources.ignoreNextKnockback(target);

        // The damage source is the spell's own, attributed to the owner, and the library's result
        // is returned.
        return DamageSources.applyDamage(target, amount, AdditionalSpells.spell(kind).getDamageSource(owner));
    }

    public static void heal(SpellKind kind, LivingEntity owner, LivingEntity target, float amount)
    {
        // Listeners learn of the heal and the spell's school before the target is healed.
        NeoForge.EVENT_BUS.post(new SpellHealEvent(owner, target, amount, AdditionalSpells.spell(kind).getSchoolType()));
        target.heal(amount);
    }

    public static ParticleOptions particle(SpellKind kind)
    {
        // Unknown schools fall back to sculk souls; blood uses a dark red dust particle at scale
        // 1.
        return switch (kind.school)
        {
            case "fire" -> ParticleTypes.FLAME;
            case "ice" -> ParticleTypes.SNOWFLAKE;
            case "lightning" -> ParticleTypes.ELECTRIC_SPARK;
            case "holy" -> ParticleTypes.END_ROD;
            case "ender" -> ParticleTypes.PORTAL;
            case "blood" -> new DustParticleOptions(new Vector3f(0.65F, 0.02F, 0.04F), 1F);
            case "nature" -> ParticleTypes.HAPPY_VILLAGER;
            default -> ParticleTypes.SCULK_SOUL;
        };
    }

    public static void particles(ServerLevel level, SpellKind kind, Vec3 point, int count)
    {
        // Particles rise from half a block above the point, spread 0.4 wide and 0.6 tall, with
        // speed 0.02.
        level.sendParticles(particle(kind), point.x, point.y + 0.5, point.z, count, 0.4, 0.6, 0.4, 0.02);
    }

    private SpellSupport()
    {
    }
}
