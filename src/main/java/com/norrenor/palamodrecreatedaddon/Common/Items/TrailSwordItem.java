/*
 * Sword whose attributes come from its tier, with an attack damage bonus of 3 and an attack speed
 * modifier of -2.4.
 */
package com.norrenor.palamodrecreatedaddon.Common.Items;

import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;

public class TrailSwordItem extends SwordItem {
    public TrailSwordItem(Tier tier, Properties properties) {
        super(tier, properties.attributes(SwordItem.createAttributes(tier, 3, -2.4f)));
    }
}
