// Stand-in for Minecraft 1.20.1's net.minecraft.world.InteractionResultHolder: the outcome of an item's use with the stack it leaves.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final InteractionResult result;
    private final T object;

    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
        this.object = object;
    }

    /** getResult */
    public InteractionResult m_19089_() {
        return result;
    }

    /** getObject */
    public T m_19095_() {
        return object;
    }

    /** pass */
    public static <T> InteractionResultHolder<T> m_19098_(T object) {
        return new InteractionResultHolder<>(InteractionResult.PASS, object);
    }

    /** fail */
    public static <T> InteractionResultHolder<T> m_19100_(T object) {
        return new InteractionResultHolder<>(InteractionResult.FAIL, object);
    }

    /** sidedSuccess: SUCCESS on the client, CONSUME on the server. */
    public static <T> InteractionResultHolder<T> m_19092_(T object, boolean clientSide) {
        return new InteractionResultHolder<>(InteractionResult.m_19078_(clientSide), object);
    }
}
