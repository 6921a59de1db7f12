/*
 * Sword that, when used on a living entity roughly in front of the player, teleports the player to
 * a free spot just behind that entity and turns them to face it. interactLivingEntity runs its
 * checks in order: side, target validity, the facing test in isTargetInFront, then
 * findSafeBehindPosition. That method tries a short list of heights through isSafeForPlayer and
 * snaps the first clear one to a block centre with centerPlayerPosition. Each teleport leaves dark
 * particles at the start and end points and costs one durability. Enchanting, the foil glint and
 * repair are all switched off.
 */
package com.norrenor.palamodrecreatedaddon.Common.Items.ShadownBlade;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.SimpleTier;

public class ShadowBladeItem extends SwordItem {

    /**
     * The tier has an enchantment value of 0 and an empty repair ingredient, so it adds nothing
     * that can enchant or mend the blade.
     */
    public static final Tier SHADOW_TIER = new SimpleTier(
            BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
            4,
            9.0f,
            4.0f,
            0,
            () -> Ingredient.EMPTY
    );

    public ShadowBladeItem() {
        super(
                SHADOW_TIER,
                new Item.Properties()
                        .durability(4)
                        .rarity(Rarity.EPIC)
                        .attributes(SwordItem.createAttributes(SHADOW_TIER, 3, -2.4F))
        );
    }

    @Override
    public boolean isEnchantable(ItemStack stack) {
        return false;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return false;
    }

    @Override
    public boolean isValidRepairItem(ItemStack toRepair, ItemStack repair) {
        return false;
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // The client only reports success so the hand swings; all teleport work happens in the
        // server call.
        if (player.level().isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        if (target == null || !target.isAlive() || target == player) {
            return InteractionResult.PASS;
        }

        // Both vectors are unit length, so a dot product above 0.05 accepts any target within
        // about 87 degrees of the look direction, nearly the whole front half.
        if (!isTargetInFront(player, target, 0.05D)) {
            return InteractionResult.PASS;
        }

        Vec3 behindPos = findSafeBehindPosition(player, target);
        if (behindPos == null) {
            // FAIL rather than PASS, so a valid target with no free spot behind it uses up the
            // interaction without teleporting.
            return InteractionResult.FAIL;
        }

        // The cast holds because the client side returned earlier.
        ServerLevel level = (ServerLevel) player.level();

        ShadowBladeHandler.spawnDarkParticles(level, player.position().add(0, 1, 0));

        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.teleportTo(behindPos.x, behindPos.y, behindPos.z);
        } else {
            player.teleportTo(behindPos.x, behindPos.y, behindPos.z);
        }

        // This must come after the teleport, because lookAt aims from the player's new eye
        // position.
        player.lookAt(EntityAnchorArgument.Anchor.EYES, target.getEyePosition());

        ShadowBladeHandler.spawnDarkParticles(level, player.position().add(0, 1, 0));

        // With a durability of 4 (the tier's uses, which the sword takes over the properties'),
        // the blade breaks after four successful teleports; a melee hit also spends one.
        stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        return InteractionResult.SUCCESS;
    }

    private static boolean isTargetInFront(Player player, Entity target, double threshold) {
        Vec3 look = player.getLookAngle().normalize();
        // Aims from the player's eyes to the target's mid-height, so short and tall targets are
        // both measured at their centre.
        Vec3 toTarget = target.position().add(0.0D, target.getBbHeight() * 0.5D, 0.0D)
                .subtract(player.position().add(0.0D, player.getEyeHeight(), 0.0D))
                .normalize();

        return look.dot(toTarget) > threshold;
    }

    private static Vec3 findSafeBehindPosition(Player player, Entity target) {
        Vec3 look = target.getLookAngle();
        Vec3 horizontalLook = new Vec3(look.x, 0.0D, look.z);

        // A target looking straight up or down has almost no horizontal facing, so +Z is used
        // instead of normalizing a near-zero vector.
        if (horizontalLook.lengthSqr() < 1.0E-6D) {
            horizontalLook = new Vec3(0.0D, 0.0D, 1.0D);
        } else {
            horizontalLook = horizontalLook.normalize();
        }

        // 1.15 blocks opposite the target's facing. For example, a target at x = 10 facing +X
        // gives a base x of 8.85.
        Vec3 base = target.position().subtract(horizontalLook.scale(1.15D));

        // Tried in this order: same height, half a block up, a full block up, half a block down.
        // The first clear one wins.
        Vec3[] tries = new Vec3[]{
                new Vec3(base.x, target.getY(), base.z),
                new Vec3(base.x, target.getY() + 0.5D, base.z),
                new Vec3(base.x, target.getY() + 1.0D, base.z),
                new Vec3(base.x, target.getY() - 0.5D, base.z)
        };

        for (Vec3 test : tries) {
            if (isSafeForPlayer(player, test)) {
                return centerPlayerPosition(test);
            }
        }

        return null;
    }

    private static boolean isSafeForPlayer(Player player, Vec3 pos) {
        // Builds the player's box for their current pose at the candidate feet position and checks
        // it against the level for collisions.
        AABB box = player.getDimensions(player.getPose()).makeBoundingBox(pos.x, pos.y, pos.z);
        return player.level().noCollision(player, box);
    }

    /**
     * Keeps the height but moves x and z to the middle of their block column, so 8.85 becomes 8.5.
     */
    private static Vec3 centerPlayerPosition(Vec3 pos) {
        return new Vec3(
                Mth.floor(pos.x) + 0.5D,
                pos.y,
                Mth.floor(pos.z) + 0.5D
        );
    }
}
