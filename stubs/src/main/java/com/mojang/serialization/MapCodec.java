// Stand-in for Mojang DataFixerUpper's com.mojang.serialization.MapCodec: a codec of map-shaped values (only what the build touches).
package com.mojang.serialization;

public abstract class MapCodec<A> {
}
