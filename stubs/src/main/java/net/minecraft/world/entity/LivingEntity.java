// Stand-in for Minecraft's LivingEntity: health, equipment, damage and death through NeoForge's events.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean dead;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public int swingTime;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    /** The MAX_HEALTH of the entity type's default attributes, else 20. */
    public float getMaxHealth() {
        net.minecraft.world.entity.ai.attributes.AttributeSupplier attributes = net.minecraft.world.entity.ai.attributes.AttributeSupplier.forType(getType());
        return attributes == null ? 20f : (float) attributes.getValue(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH);
    }

    /** The arm swing's progress; nothing swings an arm in the stand-in, so it stays at rest. */
    public float getAttackAnim(float partialTick) {
        return swingTime / 6f;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    /** Moves by its motion, slowed by air drag (the stand-in world has no gravity and no collision). */
    @Override
    public void tick() {
        super.tick();
        updatingUsingItem();
        net.minecraft.world.phys.Vec3 motion = getDeltaMovement();
        if (motion.lengthSqr() < 1.0E-6) {
            setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
            return;
        }
        setPos(position().add(motion));
        setDeltaMovement(motion.scale(0.91));
    }

    /** Starts using the held item; it finishes after the item's use duration in ticks. */
    public void startUsingItem(InteractionHand hand) {
        // No LivingEntityUseItemEvent.Start is posted here, nor Tick while counting down, unlike
        // NeoForge.
        useItem = getItemInHand(hand);
        usedHand = hand;
        useItemRemaining = useItem.getItem().getUseDuration(useItem, this);
    }

    /** While the hand holds the same item the use counts down and finishes; else it stops. */
    private void updatingUsingItem() {
        if (useItem.isEmpty()) return;
        if (getItemInHand(usedHand).getItem() != useItem.getItem()) useItem = ItemStack.EMPTY;
        else if (--useItemRemaining <= 0) completeUsingItem();
    }

    /** The item's finishUsingItem, then LivingEntityUseItemEvent.Finish; its result stack goes in the hand. */
    private void completeUsingItem() {
        ItemStack used = useItem.copy();
        ItemStack result = useItem.getItem().finishUsingItem(useItem, level(), this);
        useItem = ItemStack.EMPTY;
        setItemInHand(usedHand, NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, used, result)).getResultStack());
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    /** Posts LivingIncomingDamageEvent, takes the (possibly changed) amount, and dies at zero health. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide() || !isAlive() || isInvulnerableTo(source)) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled() || event.getAmount() <= 0) return false;
        setHealth(getHealth() - event.getAmount());
        hurtMarked = true;
        if (isDeadOrDying()) die(source);
        return true;
    }

    protected boolean isInvulnerableTo(DamageSource source) {
        return false;
    }

    public void die(DamageSource source) {
        if (dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            // Sets health to 1 when cancelled; NeoForge leaves the health as it is, so a listener
            // must restore it.
            if (getHealth() <= 0) setHealth(1);
            return;
        }
        dead = true;
        onDeath(source);
    }

    /** What happens once death is not cancelled: a mob is removed, a player waits to respawn. */
    protected void onDeath(DamageSource source) {
        remove(RemovalReason.KILLED);
    }

    public void kill() {
        hurt(level().damageSources().genericKill(), Float.MAX_VALUE);
    }
}
