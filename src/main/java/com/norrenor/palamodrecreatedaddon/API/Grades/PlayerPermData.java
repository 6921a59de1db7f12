/*
 * Per-player grade id plus extra permission nodes, saved through a string-list codec. The list
 * holds the grade id first, then the extras.
 */
package com.norrenor.palamodrecreatedaddon.API.Grades;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PlayerPermData {

    /**
     * Example: ["admin", "perm.x"] decodes to grade "admin" with extras {"perm.x"}. An empty list
     * keeps the defaults.
     */
    public static final Codec<PlayerPermData> CODEC = Codec.STRING.listOf().xmap(
            list -> {
                PlayerPermData data = new PlayerPermData();

                if (!list.isEmpty()) {
                    data.gradeId = list.get(0);
                    for (int i = 1; i < list.size(); i++) {
                        data.extraPerms.add(list.get(i));
                    }
                }

                return data;
            },
            data -> {
                List<String> out = new ArrayList<>();
                out.add(data.gradeId);
                out.addAll(data.extraPerms);
                return out;
            }
    );

    private String gradeId = "player";
    /**
     * A set, so duplicate nodes collapse and their order is not preserved.
     */
    private final Set<String> extraPerms = new HashSet<>();

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public Set<String> getExtraPerms() {
        return extraPerms;
    }
}
