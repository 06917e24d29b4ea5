// Stand-in for Mojang DataFixerUpper's com.mojang.serialization.codecs.RecordCodecBuilder: builds record codecs (only what the build touches).
package com.mojang.serialization.codecs;

public final class RecordCodecBuilder<O, F> {
}
