/*
 * Places DC transformers through the shared placement helper on a dedicated-server game and checks
 * the multiblock they build: a base with a block entity, filler cells and a bushings head on top.
 * It follows the winding from item to block entity and back through pick-block and drops, and
 * checks how an out-of-range winding is fitted. It also covers refusal when a cell above is
 * blocked, the item tooltip, and tap changes on an unpowered unit. The game, level and player are
 * set up once and shared, so each test builds at its own x coordinate (0, 10, 20, 30).
 */
package com.lorlenia.transformer;

import static org.junit.jupiter.api.Assertions.*;

import com.lorlenia.Act;
import com.lorlenia.content.transformer.DcTransformerBlockEntity;
import com.lorlenia.content.transformer.DcTransformerBushingsBlock;
import com.lorlenia.content.transformer.DcTransformerFillerBlock;
import com.lorlenia.content.transformer.DcTransformerTapBehaviour;
import com.lorlenia.content.transformer.TransformerWinding;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour.ValueSettings;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** E1 (placement, multiblock, pick-block, tooltips) and E2 on a dead transformer, release edition. */
class DcTransformerTest {
    static Launcher.Game game;
    static ServerLevel level;
    static ServerPlayer player;

    @BeforeAll
    static void start() {
        game = Launcher.start(Dist.DEDICATED_SERVER);
        level = game.level();
        player = game.player();
    }

    /**
     * Success is judged by the state left at pos afterwards, not by anything Act.place returns.
     */
    static boolean place(ItemStack stack, BlockPos pos) {
        Act.place(player, stack, pos);
        return !level.m_8055_(pos).m_60795_();
    }

    static Block block(BlockPos pos) {
        return level.m_8055_(pos).m_60734_();
    }

    @Test
    void placingAWoundTallTransformerStoresTheWindingAndBuildsHeadAndFillers() {
        ItemStack item = Act.stack("dc_transformer_500kv_35kv_a", 1);
        // 400 kV over 20 kV is written before placing so the block entity and later drops can be
        // checked for it.
        new TransformerWinding(400_000, 20_000).writeTo(item);
        BlockPos base = new BlockPos(0, 1, 0);
        assertTrue(place(item, base));
        assertEquals(0, item.m_41613_(), "one item used");
        // The tall 500 kV unit fills four cells: the base, fillers at +1 and +2, and the bushings
        // head at +3.
        assertInstanceOf(DcTransformerFillerBlock.class, block(base.m_6630_(1)));
        assertInstanceOf(DcTransformerFillerBlock.class, block(base.m_6630_(2)));
        assertInstanceOf(DcTransformerBushingsBlock.class, block(base.m_6630_(3)));
        // The head's facing is SOUTH, the facing given to the base on placement.
        assertEquals(Direction.SOUTH, level.m_8055_(base.m_6630_(3)).m_61143_(
                com.lorlenia.content.transformer.DcTransformerBlock.HORIZONTAL_FACING), "faces the player, copied to the head");

        DcTransformerBlockEntity be = (DcTransformerBlockEntity) level.m_7702_(base);
        CompoundTag saved = be.m_187482_();
        // The winding is saved as a nested Winding tag with Hv and Lv stored as floats.
        assertEquals(400_000f, saved.m_128469_("Winding").m_128457_("Hv"));
        assertEquals(20_000f, saved.m_128469_("Winding").m_128457_("Lv"));

        // Pick-block keeps the winding, on the base and on a filler alike.
        ItemStack picked = block(base).m_7397_(level, base, level.m_8055_(base));
        assertEquals(new TransformerWinding(400_000, 20_000), TransformerWinding.fromStack(picked));
        BlockPos filler = base.m_6630_(2);
        // The filler's clone stack must equal the base's picked stack, winding included.
        assertTrue(ItemStack.m_150942_(picked, block(filler).getCloneItemStack(level.m_8055_(filler), null, level, filler, player)));

        // Breaking the head takes the whole column; the base drops its item, wound, which places wound again.
        player.setCreative(false);
        // Survival mode, set just above, is what lets this break drop items.
        level.destroyBlockAsPlayer(player, base.m_6630_(3));
        for (int i = 0; i < 4; i++)
            assertTrue(level.m_8055_(base.m_6630_(i)).m_60795_(), "cell " + i + " removed");
        // A box four blocks around the base covers the whole four-cell column.
        List<ItemEntity> drops = level.m_45976_(ItemEntity.class, new AABB(base).m_82400_(4));
        // Only the base drops an item; the fillers and the head drop nothing.
        assertEquals(1, drops.size());
        assertEquals(new TransformerWinding(400_000, 20_000), TransformerWinding.fromStack(drops.get(0).item()));
        // The dropped item places again and restores the same winding in the new block entity.
        assertTrue(place(drops.get(0).item(), base));
        assertEquals(new TransformerWinding(400_000, 20_000), ((DcTransformerBlockEntity) level.m_7702_(base)).storedWinding());
    }

    @Test
    void aWindingOutsideTheVariantsClassesIsFittedAndBreakingAFillerRemovesTheWhole() {
        ItemStack item = Act.stack("dc_transformer_500kv_35kv_a", 1);
        // LV above HV and HV below its EHV class: brought back into the classes, LV never above HV.
        new TransformerWinding(100_000, 900_000).writeTo(item);
        BlockPos base = new BlockPos(10, 1, 0);
        assertTrue(place(item, base));
        DcTransformerBlockEntity be = (DcTransformerBlockEntity) level.m_7702_(base);
        // For this 500 kV / 35 kV variant the 100 kV over 900 kV winding is stored as 200_001 over
        // 50_000.
        assertEquals(new TransformerWinding(200_001, 50_000), be.storedWinding());

        // Breaking a middle filler instead of the head still clears all four cells.
        level.destroyBlockAsPlayer(player, base.m_6630_(1));
        for (int i = 0; i < 4; i++)
            assertTrue(level.m_8055_(base.m_6630_(i)).m_60795_(), "cell " + i + " removed");
    }

    @Test
    void placementIsRefusedWhenACellAboveIsBlockedAndBreakingTheBaseRemovesTheHead() {
        BlockPos base = new BlockPos(20, 1, 0);
        // Dirt in the cell above blocks the column, so placement is refused and the stack keeps
        // its one item.
        level.m_46597_(base.m_6630_(1), Blocks.DIRT.m_49966_());
        ItemStack item = Act.stack("dc_transformer_1kv_115v_a", 1);
        assertFalse(place(item, base));
        assertEquals(1, item.m_41613_(), "no item used");

        // Clearing that cell lets the same stack place.
        level.m_46597_(base.m_6630_(1), Blocks.f_50016_.m_49966_());
        assertTrue(place(item, base));
        // This 1 kV unit puts its bushings head directly above the base, with no fillers.
        assertInstanceOf(DcTransformerBushingsBlock.class, block(base.m_6630_(1)));
        // An unwound unit picks up as a plain item.
        assertNull(TransformerWinding.fromStack(block(base).m_7397_(level, base, level.m_8055_(base))));
        // Breaking the base also removes the head above it.
        level.destroyBlockAsPlayer(player, base);
        assertTrue(level.m_8055_(base.m_6630_(1)).m_60795_());
    }

    @Test
    void tooltipShowsTheWindingOrTheNameplate() {
        ItemStack item = Act.stack("dc_transformer_35kv_10kv_a", 1);
        List<String> plain = tooltip(item);
        // Unwound, the first tooltip line shows the nameplate's 35 kV and 10 kV.
        assertTrue(plain.get(0).contains("35 kV") && plain.get(0).contains("10 kV"), plain.toString());
        new TransformerWinding(33_000, 11_000).writeTo(item);
        List<String> wound = tooltip(item);
        // Once wound, the first line shows the winding's 33 kV and 11 kV instead.
        assertTrue(wound.get(0).contains("33 kV") && wound.get(0).contains("11 kV"), wound.toString());
        assertTrue(wound.stream().anyMatch(s -> s.contains("2.5 MVA")), wound.toString());
    }

    static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        stack.m_41720_().m_7373_(stack, level, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void aTapChangeOnADeadTransformerSetsTheTapAndRetapsWithoutHarm() {
        BlockPos base = new BlockPos(30, 1, 0);
        assertTrue(place(Act.stack("dc_transformer_1kv_240v_a", 1), base));
        game.tick(2);
        DcTransformerBlockEntity be = (DcTransformerBlockEntity) level.m_7702_(base);
        DcTransformerTapBehaviour hv = be.getBehaviour(DcTransformerTapBehaviour.HV_TYPE);
        DcTransformerTapBehaviour lv = be.getBehaviour(DcTransformerTapBehaviour.LV_TYPE);
        // Recorded before the tap changes, so any shock would show up as a new entry.
        int hurts = player.hurts.size();
        hv.setValueSettings(player, new ValueSettings(1, 50), false);   // -5 %
        lv.setValueSettings(player, new ValueSettings(0, 250), false);  // clamped to +10 %
        // For the 1 kV / 240 V unit, -5 % gives 1000 × 0.95 = 950 V and +10 % gives 240 × 1.1 =
        // 264 V.
        assertEquals(950f, be.tappedVolts(true), 1e-3);
        assertEquals(264f, be.tappedVolts(false), 1e-3);
        assertEquals(hurts, player.hurts.size(), "a dead transformer does not shock");
        CompoundTag saved = be.m_187482_();
        // Taps are saved in tenths of a percent: -5 % as -50 and the clamped +10 % as 100.
        assertEquals(-50, saved.m_128451_("HvTap"));
        assertEquals(100, saved.m_128451_("LvTap"));
    }
}
