/*
 * Mod entry point; the loader runs the constructor once with the mod event bus. It attaches every
 * deferred register and attachment set to that bus, loads the grade and crafting-restriction data,
 * and binds the jobs and spike config files. The instance is then put on the NeoForge game bus so
 * its annotated server-starting handler fires. Common setup and creative-tab building are added as
 * mod-bus listeners. The tab's contents are only resolved when the game builds tab contents, after
 * registration.
 */
package com.norrenor.palamodrecreatedaddon;

import com.norrenor.palamodrecreatedaddon.API.Dungeon.DungeonModule;
import com.norrenor.palamodrecreatedaddon.API.Grades.GradeConfigManager;
import com.norrenor.palamodrecreatedaddon.API.Grades.ModAttachments;
import com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.AlchimisteJobsEvent.AlchemisteXPConfig;
import com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.FarmerJobsEvent.FarmerXPConfig;
import com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.HunterJobsEvent.ChasseurXPConfig;
import com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.MineurJobsEvent.MineurXPConfig;
import com.norrenor.palamodrecreatedaddon.API.Jobs.NetWork.ModAttachmentsJobs;
import com.norrenor.palamodrecreatedaddon.API.Jobs.UnlockObject.CraftingRestrictionsManager;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkAttachments;
import com.norrenor.palamodrecreatedaddon.Common.Items.PigArmor.PigDisguiseAttachments;
import com.norrenor.palamodrecreatedaddon.Utils.Config.SpikeConfig;
import com.norrenor.palamodrecreatedaddon.init.ModBlock;
import com.norrenor.palamodrecreatedaddon.init.ModBlockEntities;
import com.norrenor.palamodrecreatedaddon.init.ModEntities;
import com.norrenor.palamodrecreatedaddon.init.ModItems;
import com.norrenor.palamodrecreatedaddon.init.ModMenus;
import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(PalamodRECREATEDADDON.MODID)
public class PalamodRECREATEDADDON {
    // Define mod id in a common place for everything to reference
    public static final String MODID = "palamodrecreatedaddon";
    // Directly reference a slf4j logger
    public static final Logger LOGGER = LogUtils.getLogger();
    // Create a Deferred Register to hold CreativeModeTabs which will all be registered under the "palamodrecreatedaddon" namespace
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    // Create a Creative Tab
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> EXAMPLE_TAB = CREATIVE_MODE_TABS.register("palamodaddon", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.palamodrecreatedaddon"))
            .withTabsBefore(CreativeModeTabs.COMBAT)
            .icon(() -> ModItems.TRAIL_AXE.get().getDefaultInstance())
            .displayItems((parameters, output) -> {
                // Entries appear in the tab in this order. Each get() resolves a registered
                // holder, which works because this lambda runs when tab contents are built, after
                // the registry events.
                output.accept(ModBlock.SPIKE_BLOCK.get());
                output.accept(ModBlock.SPIKE_STONE.get());
                output.accept(ModBlock.SPIKE_IRON.get());
                output.accept(ModBlock.SPIKE_GOLD.get());
                output.accept(ModBlock.SPIKE_DIAMOND.get());
                output.accept(ModBlock.SPIKE_AMETHYST.get());
                output.accept(ModBlock.SPIKE_TITANE.get());
                output.accept(ModBlock.SPIKE_PALADIUM.get());
                output.accept(ModBlock.SPIKE_ENDIUM.get());
                output.accept(ModBlock.SPIKE_NETHERITE.get());
                output.accept(ModItems.Amethyst_BuildWand.asItem());
                output.accept(ModItems.Titane_BuildWand.asItem());
                output.accept(ModItems.Paladium_BuildWand.asItem());
                output.accept(ModItems.Endium_BuildWand.asItem());
                output.accept(ModItems.Amethyst_SeedsPlanter.get());
                output.accept(ModItems.Titane_SeedsPlanter.get());
                output.accept(ModItems.Paladium_SeedsPlanter.get());
                output.accept(ModItems.Endium_SeedsPlanter.get());
                output.accept(ModItems.Paladium_Green_SeedsPlanter.get());
                output.accept(ModItems.Hook.get());
                output.accept(ModItems.GRAPPLING_HOOK.get());
                output.accept(ModItems.SHADOW_BLADE.get());
                output.accept(ModBlock.HOOCK_BLOCK.get());

            }).build());

    /**
     * Each DeferredRegister must be attached to the mod bus here, before the registry events fire,
     * or its entries are never registered.
     */
    public PalamodRECREATEDADDON(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(this::commonSetup);
        ModItems.register(modEventBus);
        ModBlock.register(modEventBus);
        ModEntities.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModMenus.REGISTRY.register(modEventBus);
        PigDisguiseAttachments.ATTACHMENTS.register(modEventBus);
        ModAttachments.register(modEventBus);
        ModAttachmentsJobs.register(modEventBus);
        // DungeonModule is set up in two calls: first init with the mod bus, then register with no
        // arguments.
        DungeonModule.init(modEventBus);
        DungeonModule.register();
        ChalkAttachments.register(modEventBus);
        // Grade data is read with a plain call during construction, so debugLog logs what load has
        // just read.
        GradeConfigManager.load();
        GradeConfigManager.debugLog();
        // Attaching the tab register after the item and block registers does not affect when its
        // entries register, which is at the registry event.
        CREATIVE_MODE_TABS.register(modEventBus);

        // Registers this instance on the game bus, which scans it for @SubscribeEvent instance
        // methods such as onServerStarting. Without this call that handler never runs.
        NeoForge.EVENT_BUS.register(this);
        // Crafting-restriction data is also read at construction, like the grade data above.
        CraftingRestrictionsManager.load();
        // addCreative listens on the mod bus, where tab-content events are posted, unlike the
        // game-bus registration just above.
        modEventBus.addListener(this::addCreative);
        //Config :

        final String JOBS_CONFIG_DIR = MODID + "/Jobs/";
        // File names are relative to the config folder, so this one resolves to
        // "palamodrecreatedaddon/Jobs/mineur_xp.toml". COMMON configs are loaded on both client
        // and server.
        modContainer.registerConfig(ModConfig.Type.COMMON, MineurXPConfig.CONFIG, JOBS_CONFIG_DIR + "mineur_xp.toml");
        modContainer.registerConfig(ModConfig.Type.COMMON, FarmerXPConfig.CONFIG, JOBS_CONFIG_DIR + "farmer_xp.toml");
        modContainer.registerConfig(ModConfig.Type.COMMON, AlchemisteXPConfig.CONFIG, JOBS_CONFIG_DIR + "alchemiste_xp.toml");
        modContainer.registerConfig(ModConfig.Type.COMMON, ChasseurXPConfig.CONFIG, JOBS_CONFIG_DIR + "hunter_xp.toml");

        // The spike config sits directly in the mod folder as "palamodrecreatedaddon/spike.toml",
        // outside the Jobs subfolder.
        modContainer.registerConfig(ModConfig.Type.COMMON, SpikeConfig.SPEC, MODID + "/spike.toml");

    }

    /**
     * Runs on the mod bus during common setup, after registration, and only logs a start message.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("PaladiumRecreatedAddon Start");
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS)
        {

        }
    }

    /**
     * Called on the game bus as the server starts. It is found through the register(this) call in
     * the constructor and only logs.
     */
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("HELLO from server starting");
    }
}
