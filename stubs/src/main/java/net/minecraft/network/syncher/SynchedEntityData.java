// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.SynchedEntityData: the synched data values of an entity, really stored.
package net.minecraft.network.syncher;

public class SynchedEntityData {
}
