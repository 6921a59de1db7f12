/*
 * Fixed ranks, each with an id, a power value and a set of default permission nodes.
 */
package com.norrenor.palamodrecreatedaddon.API.Grades;

import java.util.Set;

public enum Rank {
    PLAYER("player", 0, Set.of()),
    HELPER("helper", 10, Set.of("chat.color","chat.mute.temp","faction.invite")),
    MOD("mod", 20, Set.of("chat.color","chat.mute.temp","chat.clear","player.freeze","rank.see")),
    ADMIN("admin", 30, Set.of("*"));

    private final String id; private final int power; private final Set<String> defaults;
    Rank(String id, int power, Set<String> defaults){this.id=id;this.power=power;this.defaults=defaults;}
    public String id(){return id;} public int power(){return power;} public Set<String> defaults(){return defaults;}
    /**
     * The comparison ignores case. An unknown or null id returns PLAYER.
     */
    public static Rank byId(String id){for(Rank r:values()) if(r.id.equalsIgnoreCase(id))return r; return PLAYER;}
}
