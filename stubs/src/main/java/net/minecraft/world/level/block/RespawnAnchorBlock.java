// Stand-in for Minecraft's RespawnAnchorBlock: the respawn anchor's block class.
package net.minecraft.world.level.block;

public class RespawnAnchorBlock extends Block {
    public RespawnAnchorBlock(Properties properties) {
        super(properties);
    }
}
