// Stand-in for Mojang DataFixerUpper's com.mojang.serialization.Codec: a named value codec (only what the build touches).
package com.mojang.serialization;

public interface Codec<A> {
}
