/*
 * Relation one faction holds toward another; NEUTRAL is the fallback.
 */
package com.norrenor.palamodrecreatedaddon.API.Faction;

public enum FactionRelation {
    NEUTRAL,
    ALLY,
    TRUCE,
    ENEMY
}
