// Stand-in for the Palamod mod's player variables: only the Money variable the addon reads and writes.
package net.silwox.palamod.network;

import java.util.function.Supplier;
import net.neoforged.neoforge.attachment.AttachmentType;

public class PalamodModVariables {
    private static final AttachmentType<PlayerVariables> TYPE = AttachmentType.builder(PlayerVariables::new).build();
    public static final Supplier<AttachmentType<PlayerVariables>> PLAYER_VARIABLES = () -> TYPE;

    public static class PlayerVariables {
        public double Money;
        private boolean syncDirty;

        /** The other mod sends its variables to the client when marked; here the mark is only kept. */
        public void markSyncDirty() {
            syncDirty = true;
        }
    }
}
