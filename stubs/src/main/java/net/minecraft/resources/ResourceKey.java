// Stand-in for Minecraft 1.20.1's net.minecraft.resources.ResourceKey: a registry name plus an entry id.
package net.minecraft.resources;

public class ResourceKey<T> {
}
