// Stand-in helper for Create's processing recipes (no Create counterpart): strings, ids and stacks on a FriendlyByteBuf.
package com.simibubi.create.content.processing.recipe;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

final class BufUtil {
    private BufUtil() {}

    static void writeString(FriendlyByteBuf buf, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        buf.m_130130_(bytes.length);
        buf.writeBytes(bytes);
    }

    static String readString(FriendlyByteBuf buf) {
        byte[] bytes = new byte[buf.m_130242_()];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Unlike FriendlyByteBuf.writeItem, only the registry id and count are written; the stack's
     * NBT tag is dropped, so a read stack never has one.
     */
    static void writeItem(FriendlyByteBuf buf, ItemStack stack) {
        ResourceLocation id = stack.m_41619_() ? null : BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        writeString(buf, id == null ? "" : id.toString());
        buf.m_130130_(stack.m_41619_() ? 0 : stack.m_41613_());
    }

    static ItemStack readItem(FriendlyByteBuf buf) {
        String id = readString(buf);
        int count = buf.m_130242_();
        if (id.isEmpty() || count <= 0) return ItemStack.f_41583_;
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id));
        return item == null ? ItemStack.f_41583_ : new ItemStack(item, count);
    }
}
