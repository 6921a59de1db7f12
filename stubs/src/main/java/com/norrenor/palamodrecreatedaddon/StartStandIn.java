// Stands in for the start class PalamodRECREATEDADDON until it is in the build: attaches the registers and the spike config it attaches. Delete it then.
package com.norrenor.palamodrecreatedaddon;

import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkAttachments;
import com.norrenor.palamodrecreatedaddon.Common.Items.PigArmor.PigDisguiseAttachments;
import com.norrenor.palamodrecreatedaddon.Utils.Config.SpikeConfig;
import com.norrenor.palamodrecreatedaddon.init.ModBlock;
import com.norrenor.palamodrecreatedaddon.init.ModBlockEntities;
import com.norrenor.palamodrecreatedaddon.init.ModEntities;
import com.norrenor.palamodrecreatedaddon.init.ModItems;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod("palamodrecreatedaddon")
public final class StartStandIn {
    public StartStandIn(IEventBus modEventBus, ModContainer modContainer) {
        try {
            Class.forName("com.norrenor.palamodrecreatedaddon.PalamodRECREATEDADDON", false, StartStandIn.class.getClassLoader());
            return; // the start class is in the build and does this itself
        } catch (ClassNotFoundException absent) {
            ModItems.register(modEventBus);
            ModBlock.register(modEventBus);
            ModEntities.register(modEventBus);
            ModBlockEntities.register(modEventBus);
            PigDisguiseAttachments.ATTACHMENTS.register(modEventBus);
            ChalkAttachments.register(modEventBus);
            modContainer.registerConfig(ModConfig.Type.COMMON, SpikeConfig.SPEC, "palamodrecreatedaddon/spike.toml");
        }
    }
}
