// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.EntityDataSerializers: the serializers of synched entity data.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
}
