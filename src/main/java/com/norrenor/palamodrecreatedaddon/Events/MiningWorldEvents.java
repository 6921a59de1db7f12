/*
 * Enforces the mining-world rules by listening to server and player events and canceling them when
 * MiningWorldManager.isInMining says the player's level is the mining world. Most handlers follow
 * one pattern: keep only server players, return early outside the mining world, then cancel the
 * event and usually message the player. Server start sets up the rules, and each server tick
 * drives MiningWorldManager and then MiningHubBuildManager. Deaths and respawns are passed to
 * MiningWorldManager with no dimension check here. The class's only field is tickCounter, and only
 * the tick handler uses it.
 */
package com.norrenor.palamodrecreatedaddon.Events;

import com.norrenor.palamodrecreatedaddon.API.Minage.Manager.MiningWorldManager;
import com.norrenor.palamodrecreatedaddon.API.Minage.MiningHubBuildManager;
import com.norrenor.palamodrecreatedaddon.API.Minage.MiningWorldConstants;
import com.norrenor.palamodrecreatedaddon.Utils.Command.MiningCommands;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RespawnAnchorBlock;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.CommandEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "palamodrecreatedaddon")
public final class MiningWorldEvents {

	private MiningWorldEvents() {
	}

	/**
	 * Counts server ticks between manager runs; only onServerTick reads or writes it.
	 */
	private static int tickCounter = 0;

	@SubscribeEvent
	public static void onRegisterCommands(RegisterCommandsEvent event) {
		MiningCommands.register(event.getDispatcher());
	}

	@SubscribeEvent
	public static void onServerStarted(ServerStartedEvent event) {
		MiningWorldManager.initMiningRules(event.getServer());
	}

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		// Tick toutes les 1 ticks
		tickCounter++;
		// Starting from 0, the counter becomes 1, meets the threshold of 1 and resets, so both
		// managers run on every server tick. A higher threshold would space the runs out by that
		// many ticks.
		if (tickCounter >= 1) {
			tickCounter = 0;
			MiningWorldManager.tick(event.getServer());
			MiningHubBuildManager.tick(event.getServer());
		}
	}

	@SubscribeEvent
	public static void onLivingHurt(net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;

		if (!MiningWorldManager.isInMining(player.level()))
			return;

		// Annuler les dégâts de chute
		if (event.getSource().is(DamageTypes.FALL)) {
			event.setCanceled(true);
		}
	}

	/**
	 * This handler listens to the same incoming-damage event as onLivingHurt, and either handler
	 * can cancel it. This one drops any damage whose causing entity is a player, not only fall
	 * damage.
	 */
	@SubscribeEvent
	public static void onLivingIncomingDamage(net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer target))
			return;

		if (!MiningWorldManager.isInMining(target.level()))
			return;

		// getEntity reports the entity behind the damage, such as a projectile's shooter, so
		// player-fired projectiles are refused as well as melee hits.
		if (event.getSource().getEntity() instanceof ServerPlayer) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void onAttackEntity(AttackEntityEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer attacker))
			return;

		if (!MiningWorldManager.isInMining(attacker.level()))
			return;

		// Cancels the melee attack itself and tells the attacker why. onLivingIncomingDamage
		// silently drops any player-caused damage that arrives another way.
		if (event.getTarget() instanceof ServerPlayer) {
			event.setCanceled(true);
			attacker.sendSystemMessage(Component.literal("§cLe PvP est désactivé dans le monde minage."));
		}
	}

	@SubscribeEvent
	public static void onCommand(CommandEvent event) {
		// Commands from the console or from command blocks have no player entity, so they return
		// here untouched.
		if (!(event.getParseResults().getContext().getSource().getEntity() instanceof ServerPlayer player))
			return;

		if (!MiningWorldManager.isInMining(player.level()))
			return;

		// The raw typed input is trimmed and lowercased, so " SetHome x" is caught too. The form
		// with a leading slash is checked as well.
		String command = event.getParseResults().getReader().getString().trim().toLowerCase();
		if (command.startsWith("sethome") || command.startsWith("/sethome")) {
			// Setting an exception on the CommandEvent stops the command from running and reports
			// this message to the sender instead.
			event.setException(new SimpleCommandExceptionType(
					Component.literal("Impossible d'utiliser /sethome dans le monde minage.")).create());
		}
	}

	@SubscribeEvent
	public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;

		if (!MiningWorldManager.isInMining(player.level()))
			return;

		// Vérifier l'item que le joueur tient (pas le bloc dans l'inventaire)
		ItemStack itemInHand = event.getItemStack();
		// Only the held item is checked. Right-clicking with a bed cancels both the placement and
		// any use of the clicked block, while items that are not blocks pass through.
		if (itemInHand.getItem() instanceof net.minecraft.world.item.BlockItem blockItem) {
			net.minecraft.world.level.block.Block block = blockItem.getBlock();
			if (block instanceof BedBlock
					|| block instanceof RespawnAnchorBlock
					|| block == Blocks.END_PORTAL_FRAME
					|| block == Blocks.OBSIDIAN
					|| block == Blocks.CRYING_OBSIDIAN) {
				event.setCanceled(true);
				player.sendSystemMessage(Component.literal("§cBloc interdit dans le monde minage."));
			}
		}
	}

	@SubscribeEvent
	public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;

		if (!MiningWorldManager.isInMining(player.level()))
			return;

		net.minecraft.world.level.block.Block block = event.getPlacedBlock().getBlock();

		// This list also covers the two portal blocks, which the right-click check does not; this
		// event sees the block actually being placed rather than the held item.
		if (block instanceof BedBlock
				|| block instanceof RespawnAnchorBlock
				|| block == Blocks.END_PORTAL_FRAME
				|| block == Blocks.NETHER_PORTAL
				|| block == Blocks.END_PORTAL
				|| block == Blocks.OBSIDIAN
				|| block == Blocks.CRYING_OBSIDIAN) {
			event.setCanceled(true);
			player.sendSystemMessage(Component.literal("§cPlacement interdit dans le monde minage."));
		}
	}

	@SubscribeEvent
	public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;

		if (!MiningWorldManager.isInMining(player.level()))
			return;

		ItemStack item = event.getItemStack();

		// Matched by item type, so any stack of these three items is refused whatever its count or
		// components.
		if (item.is(Items.FLINT_AND_STEEL)
				|| item.is(Items.FIRE_CHARGE)
				|| item.is(Items.ENDER_EYE)) {
			event.setCanceled(true);
			player.sendSystemMessage(Component.literal("§cObjet interdit dans le monde minage."));
		}
	}

	@SubscribeEvent
	public static void onTravelDimension(net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;

		if (!MiningWorldManager.isInMining(player.level()))
			return;

		var dest = event.getDimension();
		// Only the Nether and End keys are refused; travel to the overworld or to any other
		// dimension still goes through.
		if (dest == net.minecraft.world.level.Level.NETHER || dest == net.minecraft.world.level.Level.END) {
			event.setCanceled(true);
			player.sendSystemMessage(Component.literal("§cAccès Nether / End interdit depuis le monde minage."));
		}
	}

	@SubscribeEvent
	public static void onLivingDeath(net.neoforged.neoforge.event.entity.living.LivingDeathEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;

		// No mining-world check is made in this handler: every server-player death reaches both
		// calls, in this order.
		MiningWorldManager.markDeathInMining(player);
		// The shared keep inventory rule is set for this death before its drops.
		MiningWorldManager.fixKeepInventory(player.getServer());
	}

	@SubscribeEvent
	public static void onPlayerRespawn(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerRespawnEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;

		// Called for every server-player respawn, with no dimension check in this handler.
		MiningWorldManager.respawnAtMiningStructure(player);
	}

	@SubscribeEvent
	public static void onBreakBlock(BlockEvent.BreakEvent event) {
		if (!(event.getPlayer() instanceof ServerPlayer player))
			return;

		if (!MiningWorldManager.isInMining(player.level()))
			return;

		// Bloquer la casse dans la zone protgée du hub minage
		if (isInsideProtectedMiningHub(event.getPos())) {
			event.setCanceled(true);
			player.sendSystemMessage(Component.literal("§cTu ne peux pas miner dans la zone protégée du hub minage."));
		}
	}

	/**
	 * A second listener on the same place event as onBlockPlace. Each one runs its own check, so a
	 * forbidden block placed inside the hub can be refused, with a message, by both.
	 */
	@SubscribeEvent
	public static void onPlaceBlock(BlockEvent.EntityPlaceEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;

		if (!MiningWorldManager.isInMining(player.level()))
			return;

		// Bloquer la pose dans la zone protgée du hub minage
		if (isInsideProtectedMiningHub(event.getPos())) {
			event.setCanceled(true);
			player.sendSystemMessage(Component.literal("§cTu ne peux pas construire dans la zone protégée du hub minage."));
		}
	}

	/**
	 * Tests a square, not a circle: both horizontal offsets must be within the radius, edges
	 * included, and height is ignored. With center 0,0 and radius 10, x=10 z=-10 is inside while
	 * x=11 z=0 is outside.
	 */
	private static boolean isInsideProtectedMiningHub(net.minecraft.core.BlockPos pos) {
		int centerX = MiningWorldConstants.HUB_CENTER_X;
		int centerZ = MiningWorldConstants.HUB_CENTER_Z;
		int radius = MiningWorldConstants.HUB_PROTECTION_RADIUS;

		int dx = pos.getX() - centerX;
		int dz = pos.getZ() - centerZ;
		return Math.abs(dx) <= radius && Math.abs(dz) <= radius;
	}
}
