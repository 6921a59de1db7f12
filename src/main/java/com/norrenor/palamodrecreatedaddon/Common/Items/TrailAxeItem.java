/*
 * Axe whose attributes come from its tier, with an attack damage bonus of 6 and an attack speed
 * modifier of -3.
 */
package com.norrenor.palamodrecreatedaddon.Common.Items;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Tier;

public class TrailAxeItem extends AxeItem {
    public TrailAxeItem(Tier tier, Properties properties) {
        super(tier, properties.attributes(AxeItem.createAttributes(tier, 6.0f,-3.0f)));
    }
}
