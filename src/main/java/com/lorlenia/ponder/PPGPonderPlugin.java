/*
 * Registers Ponder tutorial scenes and index tags for the mod's survival machines and high-voltage
 * grid equipment. register() hands a new plugin instance to PonderIndex, and Ponder then calls
 * registerScenes and registerTags with helpers keyed by ResourceLocation. Both methods rewrap
 * their helper with DeferredSupplier::getId so registry suppliers can be passed directly as keys.
 * Machine scenes each cover one block, while each grid scene covers a whole family of component
 * variants. The two tag ids declared at the top are shared by both methods, so a scene's tag and
 * the tag's registration use the same id.
 */
package com.lorlenia.ponder;

import com.lorlenia.registry.PPGContent;
import com.lorlenia.registry.PPGSurvival;
import com.lorlenia.registry.PPGWires;
import com.simibubi.create.infrastructure.ponder.AllCreatePonderTags;

import dev.architectury.registry.registries.DeferredSupplier;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.ArrayList;
import java.util.List;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.resources.ResourceLocation;

/**
 * Ponder plugin for the "lorlenia" mod: registers storyboards for the machines and grid
 * equipment and the two index tags that group them.
 */
public class PPGPonderPlugin implements PonderPlugin {
    /**
     * Id of the machines tag, under the same "lorlenia" namespace as getModId.
     */
    public static final ResourceLocation SURVIVAL_MACHINES =
            new ResourceLocation("lorlenia", "survival_machines");
    public static final ResourceLocation GRID_EQUIPMENT =
            new ResourceLocation("lorlenia", "grid_equipment");

    public static void register() {
        PonderIndex.addPlugin(new PPGPonderPlugin());
    }

    @Override
    public String getModId() {
        return "lorlenia";
    }

    @Override
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        PonderSceneRegistrationHelper<RegistrySupplier<?>> HELPER = helper.withKeyFunction(DeferredSupplier::getId);

        // Each call binds one block to a scene; the string names the scene's schematic, and the
        // trailing ids are the tags the scene is listed under.
        HELPER.addStoryBoard(PPGSurvival.ROLLING_MILL, "rolling_mill", PPGPonderScenes::rollingMill, SURVIVAL_MACHINES, AllCreatePonderTags.KINETIC_APPLIANCES);
        HELPER.addStoryBoard(PPGSurvival.WIRE_MILL, "wire_mill", PPGPonderScenes::wireMill, SURVIVAL_MACHINES, AllCreatePonderTags.KINETIC_APPLIANCES);
        HELPER.addStoryBoard(PPGSurvival.INSULATOR_LATHE, "insulator_lathe", PPGPonderScenes::insulatorLathe, SURVIVAL_MACHINES, AllCreatePonderTags.KINETIC_APPLIANCES);
        HELPER.addStoryBoard(PPGSurvival.STRING_ASSEMBLER, "string_assembler", PPGPonderScenes::stringAssembler, SURVIVAL_MACHINES, AllCreatePonderTags.KINETIC_APPLIANCES);
        HELPER.addStoryBoard(PPGSurvival.COIL_WINDER, "coil_winder", PPGPonderScenes::coilWinder, SURVIVAL_MACHINES, AllCreatePonderTags.KINETIC_APPLIANCES);
        // The electrolyzer and tree tap are tagged only with the mod's own tag, matching their
        // absence from the KINETIC_APPLIANCES list in registerTags.
        HELPER.addStoryBoard(PPGSurvival.ELECTROLYZER, "electrolyzer", PPGPonderScenes::electrolyzer, SURVIVAL_MACHINES);
        HELPER.addStoryBoard(PPGSurvival.TREE_TAP, "tree_tap", PPGPonderScenes::treeTap, SURVIVAL_MACHINES);

        // forComponents makes one storyboard appear for every supplier in the given collection, so
        // each variant in a family opens the same scene.
        HELPER.forComponents(PPGContent.INSULATORS)
                .addStoryBoard("insulators", PPGPonderGridScenes::insulators, GRID_EQUIPMENT);
        HELPER.forComponents(PPGContent.DISC_STACK_INSULATORS)
                .addStoryBoard("disc_stack", PPGPonderGridScenes::discStack, GRID_EQUIPMENT);
        // The map values are copied into a new list so the girder block can be inserted at index 0
        // ahead of the insulator items. For example, three angled insulator items give a
        // four-entry list with the girder first.
        List<RegistrySupplier<?>> struts = new ArrayList<>(PPGContent.ANGLED_INSULATOR_ITEMS.values());
        struts.add(0, PPGContent.ANGLED_GIRDER_BLOCK);
        HELPER.forComponents(struts)
                .addStoryBoard("angled_girder", PPGPonderGridScenes::angledGirder, GRID_EQUIPMENT);
        HELPER.forComponents(PPGContent.WIRE_CLAMP_BLOCK, PPGContent.WIRE_CLAMP_OPEN_BLOCK)
                .addStoryBoard("wire_clamps", PPGPonderGridScenes::wireClamps, GRID_EQUIPMENT);
        HELPER.forComponents(PPGWires.ALL)
                .addStoryBoard("gauged_wires", PPGPonderGridScenes::wires, GRID_EQUIPMENT);
        HELPER.forComponents(PPGContent.DC_TRANSFORMERS)
                .addStoryBoard("dc_transformer", PPGPonderGridScenes::dcTransformer, GRID_EQUIPMENT);
        // Copying BREAKERS leaves the shared list in PPGContent unchanged. The order of the
        // combined list is breakers, solenoid drives, servo drives, the rotary drive and then the
        // breaker handle.
        List<RegistrySupplier<?>> switching = new ArrayList<>(PPGContent.BREAKERS);
        switching.addAll(PPGContent.SOLENOID_DRIVES);
        switching.addAll(PPGContent.SERVO_DRIVES);
        switching.add(PPGContent.ROTARY_DRIVE_BLOCK);
        switching.add(PPGContent.BREAKER_HANDLE_BLOCK);
        HELPER.forComponents(switching)
                .addStoryBoard("mv_switch", PPGPonderGridScenes::mvSwitch, GRID_EQUIPMENT);
        List<RegistrySupplier<?>> hvBreaker = new ArrayList<>();
        hvBreaker.add(PPGContent.HV_BREAKER_BLOCK);
        hvBreaker.add(PPGContent.HV_BREAKER_MED_BLOCK);
        hvBreaker.addAll(PPGContent.HV_SOLENOID_DRIVES);
        hvBreaker.addAll(PPGContent.HV_SERVO_DRIVES);
        HELPER.forComponents(hvBreaker)
                .addStoryBoard("hv_breaker", PPGPonderGridScenes::hvBreaker, GRID_EQUIPMENT);
        List<RegistrySupplier<?>> disconnector = new ArrayList<>();
        // Each map value is itself a collection, so addAll flattens every disconnector half
        // variant into one list.
        PPGContent.HV_DISCONNECTOR_HALVES.values().forEach(disconnector::addAll);
        disconnector.addAll(PPGContent.HV_DISCONNECTOR_SOLENOID_DRIVES);
        disconnector.addAll(PPGContent.HV_DISCONNECTOR_SERVO_DRIVES);
        HELPER.forComponents(disconnector)
                .addStoryBoard("hv_disconnector", PPGPonderGridScenes::hvDisconnector, GRID_EQUIPMENT);
    }

    @Override
    public void registerTags(PonderTagRegistrationHelper<ResourceLocation> helper) {
        // The title and description are the text shown for the tag, the wire mill's item is its
        // icon, and addToIndex lists the tag in the Ponder index.
        helper.registerTag(SURVIVAL_MACHINES)
                .title("Power Plant Grid Machines")
                .description("Machines that make wire, insulators, SF6 and transformers")
                .item(PPGSurvival.WIRE_MILL.get(), true, false)
                .addToIndex()
                .register();
        helper.registerTag(GRID_EQUIPMENT)
                .title("Power Plant Grid Equipment")
                .description("Insulators, wires, transformers and switchgear for high voltage lines")
                .item(PPGContent.INSULATOR_10KV_A.get(), true, false)
                .addToIndex()
                .register();

        // The same key wrapper as in registerScenes, so tag members can also be given as
        // suppliers.
        PonderTagRegistrationHelper<RegistrySupplier<?>> HELPER = helper.withKeyFunction(DeferredSupplier::getId);

        // One representative per family is added to the grid tag. get(0) and iterator().next()
        // need non-empty collections and throw otherwise. Which disconnector half is chosen
        // depends on the map's iteration order.
        HELPER.addToTag(GRID_EQUIPMENT)
                .add(PPGContent.INSULATOR_10KV_A)
                .add(PPGContent.INSULATOR_STACK_70KV)
                .add(PPGContent.ANGLED_GIRDER_BLOCK)
                .add(PPGContent.WIRE_CLAMP_BLOCK)
                .add(PPGWires.ALL.get(0))
                .add(PPGContent.DC_TRANSFORMERS.get(0))
                .add(PPGContent.TEST_BREAKER_BLOCK)
                .add(PPGContent.HV_BREAKER_BLOCK)
                .add(PPGContent.HV_DISCONNECTOR_HALVES.values().iterator().next().get(0));
        // These are the same seven machines that get scenes in registerScenes.
        HELPER.addToTag(SURVIVAL_MACHINES)
                .add(PPGSurvival.ROLLING_MILL)
                .add(PPGSurvival.WIRE_MILL)
                .add(PPGSurvival.INSULATOR_LATHE)
                .add(PPGSurvival.STRING_ASSEMBLER)
                .add(PPGSurvival.COIL_WINDER)
                .add(PPGSurvival.ELECTROLYZER)
                .add(PPGSurvival.TREE_TAP);
        // These are the five machines whose scenes also carry KINETIC_APPLIANCES.
        HELPER.addToTag(AllCreatePonderTags.KINETIC_APPLIANCES)
                .add(PPGSurvival.ROLLING_MILL)
                .add(PPGSurvival.WIRE_MILL)
                .add(PPGSurvival.INSULATOR_LATHE)
                .add(PPGSurvival.STRING_ASSEMBLER)
                .add(PPGSurvival.COIL_WINDER);
    }
}
