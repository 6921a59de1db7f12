/*
 * Command permission checks can pass through a player's grade: when vanilla denies a player-backed
 * source, the grade level from Perms is compared with the required level. Non-player sources and
 * players vanilla already allows keep the vanilla result.
 */
package com.norrenor.palamodrecreatedaddon.mixin;

import com.norrenor.palamodrecreatedaddon.API.Manager.Perms;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CommandSourceStack.class)
public class CommandSourceStackMixin {
	@Inject(method = "hasPermission", at = @At("HEAD"), cancellable = true)
	private void palamod$gradePermissionLevel(int level, CallbackInfoReturnable<Boolean> cir) {
		CommandSourceStack self = (CommandSourceStack) (Object) this;

		if (!(self.getEntity() instanceof ServerPlayer player)) {
			return;
		}

		// If vanilla op already grants, let it pass.
		if (player.hasPermissions(level)) {
			return;
		}

		int gradeLevel = Perms.getOpLevel(player);
		// For example, grade 2 against a required level of 2 returns true. A lower grade sets
		// nothing, and the vanilla check continues.
		if (gradeLevel >= level) {
			cir.setReturnValue(true);
		}
	}
}
