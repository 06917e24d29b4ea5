// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.EntityDataAccessor: an id and serializer of one synched entity data item.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
}
