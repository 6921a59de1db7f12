/*
 * Keeps a static table from item to required job and level; getRestriction returns null for any
 * item with no entry.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.UnlockObject;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;

public class CraftingRestrictions {

    public record RequiredJob(String job, int level) {
    }

    private static final Map<Item, RequiredJob> restrictions = new HashMap<>();

    public static void registerRestrictions() {

    }

    public static RequiredJob getRestriction(Item item) {

        return restrictions.get(item);

    }
}
