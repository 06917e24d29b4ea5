// Stand-in for org.patryk3211.powergrid.electricity.wire.WireEndpointType: the kinds of wire endpoint, with their NBT form ({"Type": name, ...endpoint data}).
package org.patryk3211.powergrid.electricity.wire;

import net.minecraft.nbt.CompoundTag;
import org.jetbrains.annotations.Nullable;

import java.util.function.Supplier;

public enum WireEndpointType {
    BLOCK(BlockWireEndpoint::new),
    JUNCTION(JunctionWireEndpoint::new);

    private final Supplier<IWireEndpoint> factory;

    WireEndpointType(Supplier<IWireEndpoint> factory) {
        this.factory = factory;
    }

    public IWireEndpoint create() {
        return factory.get();
    }

    /** The endpoint's tag, marked with its type. */
    public CompoundTag serialize(IWireEndpoint endpoint) {
        CompoundTag tag = new CompoundTag();
        endpoint.write(tag);
        tag.m_128359_("Type", name());
        return tag;
    }

    /** Any endpoint's tag, marked with its own type. */
    public static CompoundTag serializeEndpoint(IWireEndpoint endpoint) {
        return endpoint.getType().serialize(endpoint);
    }

    /** The endpoint a tag describes, or null. */
    @Nullable
    public static IWireEndpoint deserialize(@Nullable CompoundTag tag) {
        if (tag == null || !tag.m_128441_("Type"))
            return null;
        WireEndpointType type;
        try {
            type = valueOf(tag.m_128461_("Type"));
        } catch (IllegalArgumentException e) {
            return null;
        }
        IWireEndpoint endpoint = type.create();
        endpoint.read(tag);
        return endpoint;
    }
}
