// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.EntityDataAccessor: the id and serializer of one synched entity data item.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    private final int id;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        // The serializer is dropped here, while the game's accessor keeps it.
        this.id = id;
    }

    /** The data id. */
    public int id() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EntityDataAccessor<?> a && a.id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
