// Stand-in for ISS's SpellRarity.
package io.redspace.ironsspellbooks.api.spells;

public enum SpellRarity { COMMON, UNCOMMON, RARE, EPIC, LEGENDARY }
