package dev.iss.additionalspells;

import static org.junit.jupiter.api.Assertions.*;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

class SmokeTest {
    @Test void combustion() {
        Scene s = new Scene();
        Zombie z = s.add(new Zombie(s.level), .5, 6.5);
        assertTrue(s.cast(SpellKind.COMBUSTION, 1, z));
        s.tick(70);
        assertEquals(10, z.getHealth(), 1e-4);
        assertEquals("irons_spellbooks:textures/gui/spell_icons/teleport.png", AdditionalSpells.spell(SpellKind.SWAP).getSpellIconResource().toString());
    }
}
