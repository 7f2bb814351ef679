// Stand-in for ISS's PortalManager: the known portals; a traveler may use a portal that has data.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.entity.spells.portal.PortalData;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.Entity;

public class PortalManager {
    public static final PortalManager INSTANCE = new PortalManager();
    private final Map<UUID, PortalData> portals = new HashMap<>();
    public void addPortalData(UUID portalId, PortalData data) { portals.put(portalId, data); }
    public PortalData getPortalData(UUID portalId) { return portals.get(portalId); }
    public boolean canUsePortal(UUID portalId, Entity traveler) { return portals.containsKey(portalId); }
}
