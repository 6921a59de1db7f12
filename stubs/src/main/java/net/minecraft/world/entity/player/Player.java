// Stand-in for Minecraft's Player: profile, inventory, game mode and menus.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final GameProfile gameProfile;
    private final Inventory inventory;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    protected GameType gameMode = GameType.SURVIVAL;

    protected Player(Level level, GameProfile gameProfile) {
        this(level, gameProfile, null);
    }

    /** A client player's inventory shows its server player's stacks, as the game keeps them in sync. */
    protected Player(Level level, GameProfile gameProfile, Inventory syncedInventory) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
        this.inventory = new Inventory(this, syncedInventory);
        this.inventoryMenu = new InventoryMenu(this);
        this.containerMenu = inventoryMenu;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public abstract boolean hasPermissions(int level);

    public void displayClientMessage(Component message, boolean actionBar) {
        // The actionBar flag is ignored; Minecraft shows the message above the hotbar when it is
        // true.
        sendSystemMessage(message);
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    public net.minecraft.world.entity.HumanoidArm getMainArm() {
        // Always right; Minecraft reads the player's main arm from synced data, which the
        // left-handed setting changes.
        return net.minecraft.world.entity.HumanoidArm.RIGHT;
    }

    /** Throws a stack: it lands two blocks ahead (the stand-in world has no physics) and cannot be picked up for 40 ticks. */
    public net.minecraft.world.entity.item.ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.isEmpty()) return null;
        // randomly is ignored; Minecraft scatters such a drop in a random direction.
        net.minecraft.world.phys.Vec3 ahead = position().add(getLookAngle().multiply(2, 0, 2));
        net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(level(), ahead.x, ahead.y, ahead.z, stack);
        item.setPickUpDelay(40);
        level().addFreshEntity(item);
        return item;
    }

    @Override
    protected void onDeath(net.minecraft.world.damagesource.DamageSource source) {
        // A dead player stays in the world until the respawn.
    }
}
