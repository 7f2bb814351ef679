// Stand-in for ISS's PortalData: two connected portal ends, each known by its portal entity's UUID.
package io.redspace.ironsspellbooks.entity.spells.portal;

import java.util.Optional;
import java.util.UUID;

public class PortalData {
    public final UUID portalEntityId1, portalEntityId2; public final PortalPos globalPos1, globalPos2; public boolean isBlock;
    public PortalData(UUID id1, PortalPos pos1, UUID id2, PortalPos pos2) { portalEntityId1 = id1; globalPos1 = pos1; portalEntityId2 = id2; globalPos2 = pos2; }
    /** The other end from the given portal. */
    public Optional<PortalPos> getConnectedPortalPos(UUID portalId) {
        return portalId.equals(portalEntityId1) ? Optional.ofNullable(globalPos2) : portalId.equals(portalEntityId2) ? Optional.ofNullable(globalPos1) : Optional.empty();
    }
}
