// Stand-in for org.patryk3211.powergrid.collections.ModdedItems: the grid mod's items (its four wires, the wire cutter, the connector's block item).
package org.patryk3211.powergrid.collections;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import org.patryk3211.powergrid.PowerGrid;
import org.patryk3211.powergrid.electricity.wire.WireItem;

public class ModdedItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(PowerGrid.MOD_ID, Registries.f_256913_);

    public static final RegistrySupplier<Item> WIRE = ITEMS.register("wire", () -> new WireItem(new Item.Properties()));
    public static final RegistrySupplier<Item> IRON_WIRE = ITEMS.register("iron_wire", () -> new WireItem(new Item.Properties()));
    public static final RegistrySupplier<Item> GOLDEN_WIRE = ITEMS.register("golden_wire", () -> new WireItem(new Item.Properties()));
    public static final RegistrySupplier<Item> INSULATED_COPPER_WIRE =
            ITEMS.register("insulated_copper_wire", () -> new WireItem(new Item.Properties()));
    public static final RegistrySupplier<Item> WIRE_CUTTER = ITEMS.register("wire_cutter", () -> new Item(new Item.Properties()));
    public static final RegistrySupplier<Item> WIRE_CONNECTOR =
            ITEMS.register("wire_connector", () -> new BlockItem(ModdedBlocks.WIRE_CONNECTOR.get(), new Item.Properties()));

    private ModdedItems() {
    }

    public static void register() {
        ITEMS.register();
    }
}
