// Stand-in for ISS's SyncManaPacket: the mana to show on the client.
package io.redspace.ironsspellbooks.network;

import io.redspace.ironsspellbooks.api.magic.MagicData;

public record SyncManaPacket(float mana) {
    public SyncManaPacket(MagicData magic) { this(magic.getMana()); }
}
