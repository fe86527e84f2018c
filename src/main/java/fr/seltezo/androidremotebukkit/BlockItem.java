/*
 * Builds a fixed table of numbered entries, each tying a numeric id to an Android string resource
 * and a drawable resource, and exposes them both as named constants and as one shared list. Every
 * constant is created during class initialization, and the constructor appends each new instance
 * to the static blocks list, so the list fills in declaration order the first time the class is
 * touched. Display text and images are not stored. getTranslation and getDrawable resolve the
 * stored resource ids on each call through the activity held in Utils.currentActivity, so that
 * field has to be set before either method runs.
 */
package fr.seltezo.androidremotebukkit;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Value holder whose instances double as registry entries. The three public final fields are set
 * once in the constructor and never change, while the list of all instances grows as a side effect
 * of construction. No lookup by id is defined here, so a caller finds an entry either through one
 * of the named constants or by scanning blocks and comparing id. Entries are not merged by
 * resource: several distinct ids below share the same string and drawable, and each still becomes
 * its own element.
 */
public class BlockItem {

    /**
     * Shared registry that the constructor appends to. It has to stay declared above the
     * constants, because static initializers run top to bottom. If the constants came first, each
     * constructor call would invoke add on a still-null list and class initialization would fail
     * with an ExceptionInInitializerError. Any read of this field from outside the class first
     * triggers full class initialization, so such a reader sees it with every constant already
     * added. It is a plain ArrayList and not final, and any later new BlockItem, from anywhere, is
     * appended too.
     */
    public static List<BlockItem> blocks = new ArrayList<BlockItem>();

    // Blocks

    public static final BlockItem block1 = new BlockItem(1, R.string.block_stone, R.drawable.block_stone);
    /**
     * Ids are not contiguous, so a position in blocks is not the id. block1 lands at index 0,
     * block3 at index 1 and block4 at index 2, and there is no entry for 2 at all. Declaration
     * order is ascending by id throughout the class, so the list also ends up sorted by id, but
     * nothing keeps that true if a new constant is inserted out of order.
     */
    public static final BlockItem block3 = new BlockItem(3, R.string.block_dirt, R.drawable.block_dirt);
    public static final BlockItem block4 = new BlockItem(4, R.string.block_cobblestone, R.drawable.block_cobblestone);
    public static final BlockItem block7 = new BlockItem(7, R.string.block_bedrock, R.drawable.block_bedrock);
    /**
     * The flowing and still variants at 8/9 and 10/11 each point at their own string and drawable,
     * so neighbouring ids still show different names and images.
     */
    public static final BlockItem block8 = new BlockItem(8, R.string.block_water_flow, R.drawable.block_water_flow);
    public static final BlockItem block9 = new BlockItem(9, R.string.block_water_still, R.drawable.block_water_still);
    public static final BlockItem block10 = new BlockItem(10, R.string.block_lava_flow, R.drawable.block_lava_flow);
    public static final BlockItem block11 = new BlockItem(11, R.string.block_lava_still, R.drawable.block_lava_still);
    public static final BlockItem block12 = new BlockItem(12, R.string.block_sand, R.drawable.block_sand);
    public static final BlockItem block13 = new BlockItem(13, R.string.block_gravel, R.drawable.block_gravel);
    public static final BlockItem block14 = new BlockItem(14, R.string.block_gold_ore, R.drawable.block_gold_ore);
    public static final BlockItem block15 = new BlockItem(15, R.string.block_iron_ore, R.drawable.block_iron_ore);
    public static final BlockItem block16 = new BlockItem(16, R.string.block_coal_ore, R.drawable.block_coal_ore);
    public static final BlockItem block19 = new BlockItem(19, R.string.block_sponge, R.drawable.block_sponge);
    public static final BlockItem block20 = new BlockItem(20, R.string.block_glass, R.drawable.block_glass);
    public static final BlockItem block21 = new BlockItem(21, R.string.block_lapis_ore, R.drawable.block_lapis_ore);
    public static final BlockItem block22 = new BlockItem(22, R.string.block_lapis_block, R.drawable.block_lapis_block);
    public static final BlockItem block25 = new BlockItem(25, R.string.block_noteblock, R.drawable.block_noteblock);
    public static final BlockItem block27 = new BlockItem(27, R.string.block_rail_golden, R.drawable.block_rail_golden);
    public static final BlockItem block28 = new BlockItem(28, R.string.block_rail_detector, R.drawable.block_rail_detector);
    public static final BlockItem block30 = new BlockItem(30, R.string.block_web, R.drawable.block_web);
    public static final BlockItem block32 = new BlockItem(32, R.string.block_deadbush, R.drawable.block_deadbush);
    public static final BlockItem block37 = new BlockItem(37, R.string.block_flower_dandelion, R.drawable.block_flower_dandelion);
    public static final BlockItem block38 = new BlockItem(38, R.string.block_flower_rose, R.drawable.block_flower_rose);
    public static final BlockItem block39 = new BlockItem(39, R.string.block_mushroom_brown, R.drawable.block_mushroom_brown);
    public static final BlockItem block40 = new BlockItem(40, R.string.block_mushroom_red, R.drawable.block_mushroom_red);
    public static final BlockItem block41 = new BlockItem(41, R.string.block_gold_block, R.drawable.block_gold_block);
    public static final BlockItem block42 = new BlockItem(42, R.string.block_iron_block, R.drawable.block_iron_block);
    public static final BlockItem block45 = new BlockItem(45, R.string.block_brick, R.drawable.block_brick);
    public static final BlockItem block47 = new BlockItem(47, R.string.block_bookshelf, R.drawable.block_bookshelf);
    public static final BlockItem block48 = new BlockItem(48, R.string.block_cobblestone_mossy, R.drawable.block_cobblestone_mossy);
    public static final BlockItem block49 = new BlockItem(49, R.string.block_obsidian, R.drawable.block_obsidian);
    public static final BlockItem block50 = new BlockItem(50, R.string.block_torch_on, R.drawable.block_torch_on);
    public static final BlockItem block52 = new BlockItem(52, R.string.block_mob_spawner, R.drawable.block_mob_spawner);
    public static final BlockItem block56 = new BlockItem(56, R.string.block_diamond_ore, R.drawable.block_diamond_ore);
    public static final BlockItem block57 = new BlockItem(57, R.string.block_diamond_block, R.drawable.block_diamond_block);
    public static final BlockItem block65 = new BlockItem(65, R.string.block_ladder, R.drawable.block_ladder);
    public static final BlockItem block66 = new BlockItem(66, R.string.block_rail_normal, R.drawable.block_rail_normal);
    public static final BlockItem block69 = new BlockItem(69, R.string.block_lever, R.drawable.block_lever);
    public static final BlockItem block73 = new BlockItem(73, R.string.block_redstone_ore, R.drawable.block_redstone_ore);
    /**
     * block74 reuses exactly the string and drawable of block73, so the two entries render
     * identically and can only be told apart by id. getTranslation and getDrawable return the same
     * text, and an image from the same resource, for both.
     */
    public static final BlockItem block74 = new BlockItem(74, R.string.block_redstone_ore, R.drawable.block_redstone_ore);
    /**
     * Unlike the 73/74 pair, 75 and 76 carry separate off and on resources, as do the repeater
     * pair at 93/94, the lamp pair at 123/124 and the comparator pair at 149/150.
     */
    public static final BlockItem block75 = new BlockItem(75, R.string.block_redstone_torch_off, R.drawable.block_redstone_torch_off);
    public static final BlockItem block76 = new BlockItem(76, R.string.block_redstone_torch_on, R.drawable.block_redstone_torch_on);
    public static final BlockItem block78 = new BlockItem(78, R.string.block_snow, R.drawable.block_snow);
    public static final BlockItem block79 = new BlockItem(79, R.string.block_ice, R.drawable.block_ice);
    /**
     * block80 reuses block78's snow string and drawable, another case where two ids share one
     * display. Listing every entry by its translated name would therefore show that name twice.
     */
    public static final BlockItem block80 = new BlockItem(80, R.string.block_snow, R.drawable.block_snow);
    public static final BlockItem block82 = new BlockItem(82, R.string.block_clay, R.drawable.block_clay);
    public static final BlockItem block83 = new BlockItem(83, R.string.block_reeds, R.drawable.block_reeds);
    public static final BlockItem block87 = new BlockItem(87, R.string.block_netherrack, R.drawable.block_netherrack);
    public static final BlockItem block88 = new BlockItem(88, R.string.block_soul_sand, R.drawable.block_soul_sand);
    public static final BlockItem block89 = new BlockItem(89, R.string.block_glowstone, R.drawable.block_glowstone);
    public static final BlockItem block90 = new BlockItem(90, R.string.block_portal, R.drawable.block_portal);
    public static final BlockItem block93 = new BlockItem(93, R.string.block_repeater_off, R.drawable.block_repeater_off);
    public static final BlockItem block94 = new BlockItem(94, R.string.block_repeater_on, R.drawable.block_repeater_on);
    public static final BlockItem block96 = new BlockItem(96, R.string.block_trapdoor, R.drawable.block_trapdoor);
    public static final BlockItem block98 = new BlockItem(98, R.string.block_stonebrick, R.drawable.block_stonebrick);
    public static final BlockItem block106 = new BlockItem(106, R.string.block_vine, R.drawable.block_vine);
    public static final BlockItem block111 = new BlockItem(111, R.string.block_waterlily, R.drawable.block_waterlily);
    public static final BlockItem block112 = new BlockItem(112, R.string.block_nether_brick, R.drawable.block_nether_brick);
    public static final BlockItem block117 = new BlockItem(117, R.string.block_brewing_stand, R.drawable.block_brewing_stand);
    public static final BlockItem block121 = new BlockItem(121, R.string.block_end_stone, R.drawable.block_end_stone);
    public static final BlockItem block122 = new BlockItem(122, R.string.block_dragon_egg, R.drawable.block_dragon_egg);
    public static final BlockItem block123 = new BlockItem(123, R.string.block_redstone_lamp_off, R.drawable.block_redstone_lamp_off);
    public static final BlockItem block124 = new BlockItem(124, R.string.block_redstone_lamp_on, R.drawable.block_redstone_lamp_on);
    public static final BlockItem block129 = new BlockItem(129, R.string.block_emerald_ore, R.drawable.block_emerald_ore);
    public static final BlockItem block131 = new BlockItem(131, R.string.block_trip_wire_source, R.drawable.block_trip_wire_source);
    public static final BlockItem block132 = new BlockItem(132, R.string.block_trip_wire, R.drawable.block_trip_wire);
    public static final BlockItem block133 = new BlockItem(133, R.string.block_emerald_block, R.drawable.block_emerald_block);
    public static final BlockItem block137 = new BlockItem(137, R.string.block_command_block, R.drawable.block_command_block);
    public static final BlockItem block138 = new BlockItem(138, R.string.block_beacon, R.drawable.block_beacon);
    public static final BlockItem block140 = new BlockItem(140, R.string.block_flower_pot, R.drawable.block_flower_pot);
    public static final BlockItem block149 = new BlockItem(149, R.string.block_comparator_off, R.drawable.block_comparator_off);
    public static final BlockItem block150 = new BlockItem(150, R.string.block_comparator_on, R.drawable.block_comparator_on);
    public static final BlockItem block152 = new BlockItem(152, R.string.block_redstone_block, R.drawable.block_redstone_block);
    public static final BlockItem block153 = new BlockItem(153, R.string.block_quartz_ore, R.drawable.block_quartz_ore);
    public static final BlockItem block157 = new BlockItem(157, R.string.block_rail_activator, R.drawable.block_rail_activator);
    public static final BlockItem block172 = new BlockItem(172, R.string.block_hardened_clay, R.drawable.block_hardened_clay);
    /**
     * Last entry in the block range. The item constants that follow start at 256, so ids 174 to
     * 255 have no entry here.
     */
    public static final BlockItem block173 = new BlockItem(173, R.string.block_coal_block, R.drawable.block_coal_block);

    // Items

    public static final BlockItem item256 = new BlockItem(256, R.string.item_iron_shovel, R.drawable.item_iron_shovel);
    /**
     * Item ids from 256 onward go through the same constructor, so they land in the same blocks
     * list right after block173. An element carries no flag for which kind it is, and only its id
     * range separates blocks from items.
     */
    public static final BlockItem item257 = new BlockItem(257, R.string.item_iron_pickaxe, R.drawable.item_iron_pickaxe);
    public static final BlockItem item258 = new BlockItem(258, R.string.item_iron_axe, R.drawable.item_iron_axe);
    public static final BlockItem item259 = new BlockItem(259, R.string.item_flint_and_steel, R.drawable.item_flint_and_steel);
    public static final BlockItem item260 = new BlockItem(260, R.string.item_apple, R.drawable.item_apple);
    public static final BlockItem item262 = new BlockItem(262, R.string.item_arrow, R.drawable.item_arrow);
    public static final BlockItem item263 = new BlockItem(263, R.string.item_coal, R.drawable.item_coal);
    public static final BlockItem item264 = new BlockItem(264, R.string.item_diamond, R.drawable.item_diamond);
    public static final BlockItem item265 = new BlockItem(265, R.string.item_iron_ingot, R.drawable.item_iron_ingot);
    public static final BlockItem item266 = new BlockItem(266, R.string.item_gold_ingot, R.drawable.item_gold_ingot);
    public static final BlockItem item267 = new BlockItem(267, R.string.item_iron_sword, R.drawable.item_iron_sword);
    public static final BlockItem item268 = new BlockItem(268, R.string.item_wood_sword, R.drawable.item_wood_sword);
    public static final BlockItem item269 = new BlockItem(269, R.string.item_wood_shovel, R.drawable.item_wood_shovel);
    public static final BlockItem item270 = new BlockItem(270, R.string.item_wood_pickaxe, R.drawable.item_wood_pickaxe);
    public static final BlockItem item271 = new BlockItem(271, R.string.item_wood_axe, R.drawable.item_wood_axe);
    public static final BlockItem item272 = new BlockItem(272, R.string.item_stone_sword, R.drawable.item_stone_sword);
    public static final BlockItem item273 = new BlockItem(273, R.string.item_stone_shovel, R.drawable.item_stone_shovel);
    public static final BlockItem item274 = new BlockItem(274, R.string.item_stone_pickaxe, R.drawable.item_stone_pickaxe);
    public static final BlockItem item275 = new BlockItem(275, R.string.item_stone_axe, R.drawable.item_stone_axe);
    public static final BlockItem item276 = new BlockItem(276, R.string.item_diamond_sword, R.drawable.item_diamond_sword);
    public static final BlockItem item277 = new BlockItem(277, R.string.item_diamond_shovel, R.drawable.item_diamond_shovel);
    public static final BlockItem item278 = new BlockItem(278, R.string.item_diamond_pickaxe, R.drawable.item_diamond_pickaxe);
    public static final BlockItem item279 = new BlockItem(279, R.string.item_diamond_axe, R.drawable.item_diamond_axe);
    public static final BlockItem item280 = new BlockItem(280, R.string.item_stick, R.drawable.item_stick);
    public static final BlockItem item281 = new BlockItem(281, R.string.item_bowl, R.drawable.item_bowl);
    public static final BlockItem item282 = new BlockItem(282, R.string.item_mushroom_stew, R.drawable.item_mushroom_stew);
    public static final BlockItem item283 = new BlockItem(283, R.string.item_gold_sword, R.drawable.item_gold_sword);
    public static final BlockItem item284 = new BlockItem(284, R.string.item_gold_shovel, R.drawable.item_gold_shovel);
    public static final BlockItem item285 = new BlockItem(285, R.string.item_gold_pickaxe, R.drawable.item_gold_pickaxe);
    public static final BlockItem item286 = new BlockItem(286, R.string.item_gold_axe, R.drawable.item_gold_axe);
    public static final BlockItem item287 = new BlockItem(287, R.string.item_string, R.drawable.item_string);
    public static final BlockItem item288 = new BlockItem(288, R.string.item_feather, R.drawable.item_feather);
    public static final BlockItem item289 = new BlockItem(289, R.string.item_gunpowder, R.drawable.item_gunpowder);
    public static final BlockItem item290 = new BlockItem(290, R.string.item_wood_hoe, R.drawable.item_wood_hoe);
    public static final BlockItem item291 = new BlockItem(291, R.string.item_stone_hoe, R.drawable.item_stone_hoe);
    public static final BlockItem item292 = new BlockItem(292, R.string.item_iron_hoe, R.drawable.item_iron_hoe);
    public static final BlockItem item293 = new BlockItem(293, R.string.item_diamond_hoe, R.drawable.item_diamond_hoe);
    public static final BlockItem item294 = new BlockItem(294, R.string.item_gold_hoe, R.drawable.item_gold_hoe);
    public static final BlockItem item295 = new BlockItem(295, R.string.item_seeds_wheat, R.drawable.item_seeds_wheat);
    public static final BlockItem item296 = new BlockItem(296, R.string.item_wheat, R.drawable.item_wheat);
    public static final BlockItem item297 = new BlockItem(297, R.string.item_bread, R.drawable.item_bread);
    public static final BlockItem item298 = new BlockItem(298, R.string.item_leather_helmet, R.drawable.item_leather_helmet);
    public static final BlockItem item299 = new BlockItem(299, R.string.item_leather_chestplate, R.drawable.item_leather_chestplate);
    public static final BlockItem item300 = new BlockItem(300, R.string.item_leather_leggings, R.drawable.item_leather_leggings);
    public static final BlockItem item301 = new BlockItem(301, R.string.item_leather_boots, R.drawable.item_leather_boots);
    public static final BlockItem item302 = new BlockItem(302, R.string.item_chainmail_helmet, R.drawable.item_chainmail_helmet);
    public static final BlockItem item303 = new BlockItem(303, R.string.item_chainmail_chestplate, R.drawable.item_chainmail_chestplate);
    public static final BlockItem item304 = new BlockItem(304, R.string.item_chainmail_leggings, R.drawable.item_chainmail_leggings);
    public static final BlockItem item305 = new BlockItem(305, R.string.item_chainmail_boots, R.drawable.item_chainmail_boots);
    public static final BlockItem item306 = new BlockItem(306, R.string.item_iron_helmet, R.drawable.item_iron_helmet);
    public static final BlockItem item307 = new BlockItem(307, R.string.item_iron_chestplate, R.drawable.item_iron_chestplate);
    public static final BlockItem item308 = new BlockItem(308, R.string.item_iron_leggings, R.drawable.item_iron_leggings);
    public static final BlockItem item309 = new BlockItem(309, R.string.item_iron_boots, R.drawable.item_iron_boots);
    public static final BlockItem item310 = new BlockItem(310, R.string.item_diamond_helmet, R.drawable.item_diamond_helmet);
    public static final BlockItem item311 = new BlockItem(311, R.string.item_diamond_chestplate, R.drawable.item_diamond_chestplate);
    public static final BlockItem item312 = new BlockItem(312, R.string.item_diamond_leggings, R.drawable.item_diamond_leggings);
    public static final BlockItem item313 = new BlockItem(313, R.string.item_diamond_boots, R.drawable.item_diamond_boots);
    public static final BlockItem item314 = new BlockItem(314, R.string.item_gold_helmet, R.drawable.item_gold_helmet);
    public static final BlockItem item315 = new BlockItem(315, R.string.item_gold_chestplate, R.drawable.item_gold_chestplate);
    public static final BlockItem item316 = new BlockItem(316, R.string.item_gold_leggings, R.drawable.item_gold_leggings);
    public static final BlockItem item317 = new BlockItem(317, R.string.item_gold_boots, R.drawable.item_gold_boots);
    public static final BlockItem item318 = new BlockItem(318, R.string.item_flint, R.drawable.item_flint);
    public static final BlockItem item319 = new BlockItem(319, R.string.item_porkchop_raw, R.drawable.item_porkchop_raw);
    public static final BlockItem item320 = new BlockItem(320, R.string.item_porkchop_cooked, R.drawable.item_porkchop_cooked);
    public static final BlockItem item321 = new BlockItem(321, R.string.item_painting, R.drawable.item_painting);
    public static final BlockItem item322 = new BlockItem(322, R.string.item_apple_golden, R.drawable.item_apple_golden);
    public static final BlockItem item323 = new BlockItem(323, R.string.item_sign, R.drawable.item_sign);
    public static final BlockItem item324 = new BlockItem(324, R.string.item_door_wood, R.drawable.item_door_wood);
    public static final BlockItem item325 = new BlockItem(325, R.string.item_bucket_empty, R.drawable.item_bucket_empty);
    public static final BlockItem item326 = new BlockItem(326, R.string.item_bucket_water, R.drawable.item_bucket_water);
    public static final BlockItem item327 = new BlockItem(327, R.string.item_bucket_lava, R.drawable.item_bucket_lava);
    public static final BlockItem item328 = new BlockItem(328, R.string.item_minecart_normal, R.drawable.item_minecart_normal);
    public static final BlockItem item329 = new BlockItem(329, R.string.item_saddle, R.drawable.item_saddle);
    public static final BlockItem item330 = new BlockItem(330, R.string.item_door_iron, R.drawable.item_door_iron);
    public static final BlockItem item331 = new BlockItem(331, R.string.item_redstone_dust, R.drawable.item_redstone_dust);
    public static final BlockItem item332 = new BlockItem(332, R.string.item_snowball, R.drawable.item_snowball);
    public static final BlockItem item333 = new BlockItem(333, R.string.item_boat, R.drawable.item_boat);
    public static final BlockItem item334 = new BlockItem(334, R.string.item_leather, R.drawable.item_leather);
    public static final BlockItem item335 = new BlockItem(335, R.string.item_bucket_milk, R.drawable.item_bucket_milk);
    public static final BlockItem item336 = new BlockItem(336, R.string.item_brick, R.drawable.item_brick);
    public static final BlockItem item337 = new BlockItem(337, R.string.item_clay_ball, R.drawable.item_clay_ball);
    public static final BlockItem item338 = new BlockItem(338, R.string.item_reeds, R.drawable.item_reeds);
    public static final BlockItem item339 = new BlockItem(339, R.string.item_paper, R.drawable.item_paper);
    public static final BlockItem item340 = new BlockItem(340, R.string.item_book_normal, R.drawable.item_book_normal);
    public static final BlockItem item341 = new BlockItem(341, R.string.item_slimeball, R.drawable.item_slimeball);
    public static final BlockItem item342 = new BlockItem(342, R.string.item_minecart_chest, R.drawable.item_minecart_chest);
    public static final BlockItem item343 = new BlockItem(343, R.string.item_minecart_furnace, R.drawable.item_minecart_furnace);
    public static final BlockItem item344 = new BlockItem(344, R.string.item_egg, R.drawable.item_egg);
    public static final BlockItem item345 = new BlockItem(345, R.string.item_compass, R.drawable.item_compass);
    /**
     * 346 has no entry, so the run jumps from 345 to 347.
     */
    public static final BlockItem item347 = new BlockItem(347, R.string.item_clock, R.drawable.item_clock);
    public static final BlockItem item348 = new BlockItem(348, R.string.item_glowstone_dust, R.drawable.item_glowstone_dust);
    public static final BlockItem item349 = new BlockItem(349, R.string.item_fish_raw, R.drawable.item_fish_raw);
    public static final BlockItem item350 = new BlockItem(350, R.string.item_fish_cooked, R.drawable.item_fish_cooked);
    /**
     * 351 has no entry either, so the run resumes at 352.
     */
    public static final BlockItem item352 = new BlockItem(352, R.string.item_bone, R.drawable.item_bone);
    public static final BlockItem item353 = new BlockItem(353, R.string.item_sugar, R.drawable.item_sugar);
    public static final BlockItem item354 = new BlockItem(354, R.string.item_cake, R.drawable.item_cake);
    public static final BlockItem item355 = new BlockItem(355, R.string.item_bed, R.drawable.item_bed);
    public static final BlockItem item356 = new BlockItem(356, R.string.item_repeater, R.drawable.item_repeater);
    public static final BlockItem item357 = new BlockItem(357, R.string.item_cookie, R.drawable.item_cookie);
    public static final BlockItem item358 = new BlockItem(358, R.string.item_map_filled, R.drawable.item_map_filled);
    public static final BlockItem item359 = new BlockItem(359, R.string.item_shears, R.drawable.item_shears);
    public static final BlockItem item360 = new BlockItem(360, R.string.item_melon, R.drawable.item_melon);
    public static final BlockItem item361 = new BlockItem(361, R.string.item_seeds_pumpkin, R.drawable.item_seeds_pumpkin);
    public static final BlockItem item362 = new BlockItem(362, R.string.item_seeds_melon, R.drawable.item_seeds_melon);
    public static final BlockItem item363 = new BlockItem(363, R.string.item_beef_raw, R.drawable.item_beef_raw);
    public static final BlockItem item364 = new BlockItem(364, R.string.item_beef_cooked, R.drawable.item_beef_cooked);
    public static final BlockItem item365 = new BlockItem(365, R.string.item_chicken_raw, R.drawable.item_chicken_raw);
    public static final BlockItem item366 = new BlockItem(366, R.string.item_chicken_cooked, R.drawable.item_chicken_cooked);
    public static final BlockItem item367 = new BlockItem(367, R.string.item_rotten_flesh, R.drawable.item_rotten_flesh);
    public static final BlockItem item368 = new BlockItem(368, R.string.item_ender_pearl, R.drawable.item_ender_pearl);
    public static final BlockItem item369 = new BlockItem(369, R.string.item_blaze_rod, R.drawable.item_blaze_rod);
    public static final BlockItem item370 = new BlockItem(370, R.string.item_ghast_tear, R.drawable.item_ghast_tear);
    public static final BlockItem item371 = new BlockItem(371, R.string.item_gold_nugget, R.drawable.item_gold_nugget);
    public static final BlockItem item372 = new BlockItem(372, R.string.item_nether_wart, R.drawable.item_nether_wart);
    /**
     * 373 is skipped in the same way, so this entry directly follows 372.
     */
    public static final BlockItem item374 = new BlockItem(374, R.string.item_potion_bottle_empty, R.drawable.item_potion_bottle_empty);
    public static final BlockItem item375 = new BlockItem(375, R.string.item_spider_eye, R.drawable.item_spider_eye);
    public static final BlockItem item376 = new BlockItem(376, R.string.item_spider_eye_fermented, R.drawable.item_spider_eye_fermented);
    public static final BlockItem item377 = new BlockItem(377, R.string.item_blaze_powder, R.drawable.item_blaze_powder);
    public static final BlockItem item378 = new BlockItem(378, R.string.item_magma_cream, R.drawable.item_magma_cream);
    public static final BlockItem item379 = new BlockItem(379, R.string.item_brewing_stand, R.drawable.item_brewing_stand);
    public static final BlockItem item380 = new BlockItem(380, R.string.item_cauldron, R.drawable.item_cauldron);
    public static final BlockItem item381 = new BlockItem(381, R.string.item_ender_eye, R.drawable.item_ender_eye);
    public static final BlockItem item382 = new BlockItem(382, R.string.item_melon_speckled, R.drawable.item_melon_speckled);
    public static final BlockItem item383 = new BlockItem(383, R.string.item_spawn_egg, R.drawable.item_spawn_egg);
    public static final BlockItem item384 = new BlockItem(384, R.string.item_experience_bottle, R.drawable.item_experience_bottle);
    public static final BlockItem item385 = new BlockItem(385, R.string.item_fireball, R.drawable.item_fireball);
    public static final BlockItem item386 = new BlockItem(386, R.string.item_book_writable, R.drawable.item_book_writable);
    public static final BlockItem item387 = new BlockItem(387, R.string.item_book_written, R.drawable.item_book_written);
    public static final BlockItem item388 = new BlockItem(388, R.string.item_emerald, R.drawable.item_emerald);
    public static final BlockItem item389 = new BlockItem(389, R.string.item_item_frame, R.drawable.item_item_frame);
    public static final BlockItem item390 = new BlockItem(390, R.string.item_flower_pot, R.drawable.item_flower_pot);
    public static final BlockItem item391 = new BlockItem(391, R.string.item_carrot, R.drawable.item_carrot);
    public static final BlockItem item392 = new BlockItem(392, R.string.item_potato, R.drawable.item_potato);
    public static final BlockItem item393 = new BlockItem(393, R.string.item_potato_baked, R.drawable.item_potato_baked);
    public static final BlockItem item394 = new BlockItem(394, R.string.item_potato_poisonous, R.drawable.item_potato_poisonous);
    public static final BlockItem item395 = new BlockItem(395, R.string.item_map_empty, R.drawable.item_map_empty);
    public static final BlockItem item396 = new BlockItem(396, R.string.item_carrot_golden, R.drawable.item_carrot_golden);
    public static final BlockItem item398 = new BlockItem(398, R.string.item_carrot_on_a_stick, R.drawable.item_carrot_on_a_stick);
    public static final BlockItem item399 = new BlockItem(399, R.string.item_nether_star, R.drawable.item_nether_star);
    public static final BlockItem item400 = new BlockItem(400, R.string.item_pumpkin_pie, R.drawable.item_pumpkin_pie);
    public static final BlockItem item401 = new BlockItem(401, R.string.item_fireworks, R.drawable.item_fireworks);
    public static final BlockItem item402 = new BlockItem(402, R.string.item_fireworks_charge, R.drawable.item_fireworks_charge);
    public static final BlockItem item403 = new BlockItem(403, R.string.item_book_enchanted, R.drawable.item_book_enchanted);
    public static final BlockItem item404 = new BlockItem(404, R.string.item_comparator, R.drawable.item_comparator);
    public static final BlockItem item405 = new BlockItem(405, R.string.item_netherbrick, R.drawable.item_netherbrick);
    public static final BlockItem item406 = new BlockItem(406, R.string.item_quartz, R.drawable.item_quartz);
    public static final BlockItem item407 = new BlockItem(407, R.string.item_minecart_tnt, R.drawable.item_minecart_tnt);
    public static final BlockItem item408 = new BlockItem(408, R.string.item_minecart_hopper, R.drawable.item_minecart_hopper);
    /**
     * Ids 409 to 416 have no entry, and the run resumes at 417.
     */
    public static final BlockItem item417 = new BlockItem(417, R.string.item_iron_horse_armor, R.drawable.item_iron_horse_armor);
    public static final BlockItem item418 = new BlockItem(418, R.string.item_gold_horse_armor, R.drawable.item_gold_horse_armor);
    public static final BlockItem item419 = new BlockItem(419, R.string.item_diamond_horse_armor, R.drawable.item_diamond_horse_armor);
    public static final BlockItem item420 = new BlockItem(420, R.string.item_lead, R.drawable.item_lead);
    /**
     * Last of the ascending run that started at 256. The next entry jumps to 1019.
     */
    public static final BlockItem item421 = new BlockItem(421, R.string.item_name_tag, R.drawable.item_name_tag);

    /**
     * item1019 uses the ruby string and drawable, which item1163 below reuses, so both ids display
     * the same name and image.
     */
    public static final BlockItem item1019 = new BlockItem(1019, R.string.item_ruby, R.drawable.item_ruby);

    /**
     * item1156 reuses item266's gold ingot string and drawable. The two ids are separate list
     * elements that resolve to the same text and image.
     */
    public static final BlockItem item1156 = new BlockItem(1156, R.string.item_gold_ingot, R.drawable.item_gold_ingot);
    /**
     * item1160 likewise shares its resources with item264, so the same translated name appears
     * twice when all entries are listed.
     */
    public static final BlockItem item1160 = new BlockItem(1160, R.string.item_diamond, R.drawable.item_diamond);
    /**
     * item1162 shares item388's string and drawable in the same way.
     */
    public static final BlockItem item1162 = new BlockItem(1162, R.string.item_emerald, R.drawable.item_emerald);
    /**
     * item1163 shares item1019's ruby resources. Together with 1156, 1160 and 1162 it forms a
     * group of ids whose displays duplicate entries already defined above.
     */
    public static final BlockItem item1163 = new BlockItem(1163, R.string.item_ruby, R.drawable.item_ruby);

    /**
     * The record entries form a separate contiguous run from 2256 to 2267, each with its own
     * string and drawable. These ids, like every other id in the class, fit in a short, so the
     * narrowing cast in the constructor keeps them unchanged.
     */
    public static final BlockItem item2256 = new BlockItem(2256, R.string.item_record_13, R.drawable.item_record_13);
    public static final BlockItem item2257 = new BlockItem(2257, R.string.item_record_cat, R.drawable.item_record_cat);
    public static final BlockItem item2258 = new BlockItem(2258, R.string.item_record_blocks, R.drawable.item_record_blocks);
    public static final BlockItem item2259 = new BlockItem(2259, R.string.item_record_chirp, R.drawable.item_record_chirp);
    public static final BlockItem item2260 = new BlockItem(2260, R.string.item_record_far, R.drawable.item_record_far);
    public static final BlockItem item2261 = new BlockItem(2261, R.string.item_record_mall, R.drawable.item_record_mall);
    public static final BlockItem item2262 = new BlockItem(2262, R.string.item_record_mellohi, R.drawable.item_record_mellohi);
    public static final BlockItem item2263 = new BlockItem(2263, R.string.item_record_stal, R.drawable.item_record_stal);
    public static final BlockItem item2264 = new BlockItem(2264, R.string.item_record_strad, R.drawable.item_record_strad);
    public static final BlockItem item2265 = new BlockItem(2265, R.string.item_record_ward, R.drawable.item_record_ward);
    public static final BlockItem item2266 = new BlockItem(2266, R.string.item_record_11, R.drawable.item_record_11);
    /**
     * Final constant. Being last in textual order, it is the last element appended to blocks
     * during class initialization.
     */
    public static final BlockItem item2267 = new BlockItem(2267, R.string.item_record_wait, R.drawable.item_record_wait);

    /**
     * Stored as a short even though the constructor takes an int. The narrowing keeps only the low
     * 16 bits, so values from -32768 to 32767 survive unchanged and anything outside that range
     * wraps. For example, 40000 becomes 40000 - 65536 = -25536.
     */
    public final short id;
    /**
     * Android string resource id from R.string, not text. The visible name is looked up from it at
     * call time by getTranslation, so it follows the resources of whatever activity is current
     * then.
     */
    public final int string;
    /**
     * Android drawable resource id from R.drawable. getDrawable turns it into a Drawable on
     * request, so no image is loaded or held while the constants are created.
     */
    public final int drawable;

    /**
     * Runs for every constant during class initialization, before code outside the class can read
     * any of them. It takes int so the constants can pass plain literals without casts. It also
     * registers the new instance, so every object constructed, here or elsewhere, stays in blocks,
     * since this class has no removal path.
     */
    public BlockItem(int id, int string, int drawable) {
        // Narrowing cast: an id above 32767 would wrap negative, as in the example on the field.
        // Every id passed in this class is at most 2267, so none is altered.
        this.id = (short) id;
        this.string = string;
        this.drawable = drawable;
        // Registration comes last, after all three fields are assigned, so on the constructing
        // thread an element reached through the list already has its values. It relies on blocks
        // already being non-null, which the order of the static declarations provides.
        blocks.add(this);
    }

    /**
     * Returns the display name by resolving the stored string id through Utils.currentActivity at
     * the moment of the call, so the result reflects whichever activity is current then. If that
     * field is null, the call throws a NullPointerException. Nothing is cached, so repeated calls
     * repeat the lookup.
     */
    public String getTranslation() {
        // getString resolves against the activity's resources. For example, block74 returns the
        // same text as block73 because both store the same resource id.
        return Utils.currentActivity.getString(this.string);
    }

    /**
     * Builds the icon from the stored drawable id through the same Utils.currentActivity
     * reference, with the same non-null precondition as getTranslation. It uses the one-argument
     * Resources.getDrawable, which takes no theme. Each call asks Resources for the drawable again
     * rather than keeping one on the instance.
     */
    public Drawable getDrawable() {
        // Entries that share a drawable id, such as item266 and item1156, resolve here to the same
        // resource. Drawables loaded from one resource share their constant state, so changing a
        // returned Drawable can show up in the others unless mutate() is called on it first.
        return Utils.currentActivity.getResources().getDrawable(this.drawable);
    }

}
