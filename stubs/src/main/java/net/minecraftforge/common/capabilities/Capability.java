// Stand-in for Forge 1.20.1's net.minecraftforge.common.capabilities.Capability: a named capability token compared by identity.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
    private final String name;

    public Capability(String name) { this.name = name; }

    @Override
    public String toString() { return "Capability[" + name + "]"; }
}
