// Stand-in for Minecraft's ServerPlayer: the server side of a logged-in player.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import standin.Game;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public boolean hasPermissions(int level) {
        return server.getProfilePermissions(getGameProfile()) >= level;
    }

    public int getPermissionLevel() {
        return server.getProfilePermissions(getGameProfile());
    }

    @Override
    public void sendSystemMessage(Component message) {
        // Printed under the player's name here, where the game sends the message to the player's
        // client.
        Game.print(getGameProfile().getName(), message);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, server, serverLevel(), position(), getPermissionLevel(), getGameProfile().getName(), false);
    }

    /** Opens a menu without extra data: the client builds its copy with a null buffer. */
    public OptionalInt openMenu(MenuProvider provider) {
        return openMenu(provider, (Consumer<RegistryFriendlyByteBuf>) null);
    }

    public OptionalInt openMenu(MenuProvider provider, BlockPos pos) {
        return openMenu(provider, buf -> buf.writeBlockPos(pos));
    }

    /** Builds the server menu, then (for the player the client follows) the client menu from the extra data and its screen. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != inventoryMenu) closeContainer();
        // Ids keep rising here; the game wraps them, counting 1 to 100 and starting over.
        int id = ++containerCounter;
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        if (this == Game.current()) {
            RegistryFriendlyByteBuf buf = null;
            if (extraData != null) {
                buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
                extraData.accept(buf);
            }
            Minecraft mc = Minecraft.getInstance();
            mc.follow(this);
            MenuScreens.create(menu.getType().create(id, mc.player.getInventory(), buf), mc, provider.getDisplayName());
        }
        // The slots reach the client's copy of the menu (its player's own inventory is already shared).
        menu.setSynchronizer((stack, slot) -> {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null || mc.player.getServerPlayer() != this || mc.player.containerMenu.containerId != id) return;
            if (slot < 0) mc.player.containerMenu.setCarried(stack);
            else if (!(mc.player.containerMenu.getSlot(slot).container instanceof net.minecraft.world.entity.player.Inventory)) mc.player.containerMenu.getSlot(slot).set(stack);
        });
        return OptionalInt.of(id);
    }

    /** Closes the menu; the client following this player closes its screen too. */
    @Override
    public void closeContainer() {
        super.closeContainer();
        Minecraft mc = Minecraft.getInstance();
        if (this == Game.current() && mc.player != null && mc.player.containerMenu != mc.player.inventoryMenu) mc.player.closeContainer();
    }

    /**
     * No PlayerChangeGameModeEvent is posted and abilities stay unchanged here; the game posts
     * that event, which can cancel the change, and updates abilities.
     */
    public boolean setGameMode(GameType mode) {
        if (gameMode == mode) return false;
        gameMode = mode;
        return true;
    }

    public GameType getGameMode() {
        return gameMode;
    }

    /** Moves the player to a position, in another level when it differs (unless EntityTravelToDimensionEvent is cancelled). */
    public void teleportTo(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        if (target != level()) {
            if (net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent(this, target.dimension())).isCanceled()) return;
            ((ServerLevel) level()).removePlayer(this);
            setLevel(target);
            target.addPlayer(this);
        }
        moveTo(x, y, z, yRot, xRot);
        fallDistance = 0;
    }

    /** Position, level, game mode, health, inventory, attachments and persistent data, as the player file holds them. */
    public CompoundTag saveData() {
        // Keys partly differ from the game's player file, which stores position and rotation as
        // Pos and Rotation lists and the game mode as a playerGameType number.
        CompoundTag tag = new CompoundTag();
        tag.putString("Dimension", level().dimension().location().toString());
        tag.putDouble("X", getX());
        tag.putDouble("Y", getY());
        tag.putDouble("Z", getZ());
        tag.putFloat("YRot", getYRot());
        tag.putFloat("XRot", getXRot());
        tag.putString("GameMode", gameMode.getName());
        tag.putFloat("Health", getHealth());
        tag.putInt("SelectedItemSlot", getInventory().selected);
        ListTag items = new ListTag();
        for (int i = 0; i < getInventory().getContainerSize(); i++) {
            ItemStack stack = getInventory().getItem(i);
            if (stack.isEmpty()) continue;
            CompoundTag item = (CompoundTag) stack.save(server.registryAccess());
            item.putInt("Slot", i);
            items.add(item);
        }
        tag.put("Inventory", items);
        tag.put("neoforge:attachments", writeAttachments());
        tag.put("NeoForgeData", getPersistentData());
        return tag;
    }

    public void loadData(CompoundTag tag) {
        ServerLevel saved = server.getLevel(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION,
                ResourceLocation.parse(tag.getString("Dimension"))));
        if (saved != null) setLevel(saved);
        moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("YRot"), tag.getFloat("XRot"));
        GameType mode = GameType.byName(tag.getString("GameMode"));
        if (mode != null) gameMode = mode;
        if (tag.contains("Health")) setHealth(tag.getFloat("Health"));
        getInventory().selected = tag.getInt("SelectedItemSlot");
        ListTag items = tag.getList("Inventory", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag item = items.getCompound(i);
            getInventory().setItem(item.getInt("Slot"), ItemStack.parseOptional(server.registryAccess(), item));
        }
        readAttachments(tag.getCompound("neoforge:attachments"));
        setPersistentData(tag.getCompound("NeoForgeData"));
    }

    /** Unless keepInventory is on, the inventory drops where the player died (the game's dropEquipment). */
    @Override
    protected void onDeath(net.minecraft.world.damagesource.DamageSource source) {
        if (server.getGameRules().getBoolean(net.minecraft.world.level.GameRules.RULE_KEEPINVENTORY)) return;
        for (int i = 0; i < getInventory().getContainerSize(); i++) {
            drop(getInventory().getItem(i), true);
            getInventory().setItem(i, ItemStack.EMPTY);
        }
    }

    @Override
    public String toString() {
        return "ServerPlayer['" + getGameProfile().getName() + "'/" + BuiltInRegistries.ENTITY_TYPE.getKey(getType()) + "]";
    }
}
