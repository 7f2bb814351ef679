// Stand-in for NeoForge's PacketDistributor: there is no client, so it keeps what it sent.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    public record Sent(ServerPlayer player, Object payload) {}
    public static final List<Sent> SENT = new ArrayList<>();
    public static void sendToPlayer(ServerPlayer player, Object payload) { SENT.add(new Sent(player, payload)); }
    private PacketDistributor() {}
}
