package com.lorlenia.content.machine;

import java.util.List;

import net.minecraft.network.chat.Component;

/** Extra text lines that belong to a machine recipe. */
public interface MachineRecipeNotes {
    /**
     * Each entry is a separate text line.
     */
    List<Component> notes();
}
