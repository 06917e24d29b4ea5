// Stand-in for Create's com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour: an integer setting on a block, kept within bounds, with a callback on change.
package com.simibubi.create.foundation.blockEntity.behaviour.scrollValue;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBoard;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsFormatter;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Only bounds, a change callback and a display formatter are kept here, whereas Create's class
 * also offers a client-side callback and a condition for when the box is active.
 */
public class ScrollValueBehaviour extends BlockEntityBehaviour implements ValueSettingsBehaviour {
    public static final BehaviourType<ScrollValueBehaviour> TYPE = new BehaviourType<>("scroll_value");

    public int value;
    public Component label;
    protected ValueBoxTransform slotPositioning;
    protected int min = 0;
    protected int max = 1;
    protected Consumer<Integer> callback = v -> {};
    protected Function<Integer, String> formatter = String::valueOf;

    public ScrollValueBehaviour(Component label, SmartBlockEntity be, ValueBoxTransform slot) {
        super(be);
        this.label = label;
        this.slotPositioning = slot;
    }

    public ScrollValueBehaviour between(int min, int max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public ScrollValueBehaviour withCallback(Consumer<Integer> valueCallback) {
        this.callback = valueCallback;
        return this;
    }

    public ScrollValueBehaviour withFormatter(Function<Integer, String> formatter) {
        this.formatter = formatter;
        return this;
    }

    public int getValue() {
        return value;
    }

    /** Sets the value, clamped to the bounds; a change runs the callback, saves and syncs. */
    public void setValue(int value) {
        int clamped = max < min ? min : Math.max(min, Math.min(max, value));
        if (clamped == this.value) return;
        this.value = clamped;
        callback.accept(clamped);
        blockEntity.m_6596_();
        blockEntity.sendData();
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    @Override
    public void write(CompoundTag nbt, boolean clientPacket) {
        nbt.m_128405_("ScrollValue", value);
        super.write(nbt, clientPacket);
    }

    @Override
    public void read(CompoundTag nbt, boolean clientPacket) {
        value = nbt.m_128451_("ScrollValue");
        super.read(nbt, clientPacket);
    }

    @Override
    public ValueSettingsBoard createBoard(Player player, BlockHitResult hitResult) {
        return new ValueSettingsBoard(label, max, Math.max(1, (max - min) / 10),
                List.of(Component.m_237113_("Value")), new ValueSettingsFormatter(this::formatSettings));
    }

    @Override
    public ValueSettings getValueSettings() {
        return new ValueSettings(0, value);
    }

    @Override
    public void setValueSettings(Player player, ValueSettings valueSetting, boolean ctrlDown) {
        if (valueSetting.value() == value) return;
        playFeedbackSound(this);
        setValue(valueSetting.value());
    }

    public MutableComponent formatSettings(ValueSettings settings) {
        return Component.m_237113_(formatter.apply(settings.value()));
    }
}
