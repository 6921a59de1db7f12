// Stand-in for Minecraft's ClientLevel: the integrated client's view of a server level (same blocks and entities).
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel source;

    public ClientLevel(ServerLevel source) {
        super(source.dimension(), true, source.getBlocks(), source.getBlockEntitiesView());
        this.source = source;
    }

    @Override
    public MinecraftServer getServer() {
        return null;
    }

    @Override
    public List<? extends Player> players() {
        return source.players();
    }

    @Override
    public List<Entity> getEntities() {
        return source.getEntities();
    }

    public Iterable<Entity> entitiesForRendering() {
        return getEntities();
    }

    /** The entity of that id; the client's own player is its client copy. */
    public Entity getEntity(int id) {
        net.minecraft.client.player.LocalPlayer local = net.minecraft.client.Minecraft.getInstance().player;
        for (Entity e : getEntities()) if (e.getId() == id) return local != null && e == local.getServerPlayer() ? local : e;
        return null;
    }

    @Override
    public long getGameTime() {
        return source.getGameTime();
    }
}
