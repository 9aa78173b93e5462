/*
 * Static table of the six moto groups' tuning values, asset paths and texture names. MotoEntity's
 * constructor and MotoManager both look up an entry by its position in all, and MotoManager sizes
 * its scene cache by count. In MotoEntity.update(), acceleration is the GearUp climb rate and
 * maxSpeed the GearNormal descent rate, each multiplied by 3.6 per second. The entries are shared
 * mutable objects, so a change to one field is seen by every holder.
 */
package com.dordanor.games.gameentity;

public final class MotoGroups
{
    /**
     * Handling 5 caps the smoothed steering at 0.05 when the tilt is 1.
     */
    public static MotoGroupData hurricane = new MotoGroupData(1,
                                                              "data/group_moto01.data",
                                                              "Hurricane",
                                                              0,
                                                              "Group_moto01",
                                                              new String[] {
                                                                      "lansehuoyan01", "lansehuoyan02"
                                                              },
                                                              1,
                                                              2,
                                                              10.0f,
                                                              5.0f,
                                                              5.0f,
                                                              3);
    
    /**
     * Acceleration 5 climbs 18 per second, so GearUp takes 50 / 18 ≈ 2.8 s from normalSpeed 70 to
     * boostSpeed 120. maxSpeed 15 falls 54 per second, so the drop back takes about 0.93 s.
     */
    public static MotoGroupData giant = new MotoGroupData(2,
                                                          "data/group_moto02.data",
                                                          "Giant",
                                                          5000,
                                                          "Group_moto02",
                                                          new String[] {
                                                                  "lansehuoyan01", "lansehuoyan02"
                                                          },
                                                          14,
                                                          15,
                                                          15.0f,
                                                          5.0f,
                                                          5.0f,
                                                          4);
    
    /**
     * Handling 7 lets the smoothed steering approach 0.07 at tilt 1, which update() turns into
     * velocity.x -6.3. Acceleration 7 climbs 25.2 per second, about 2.0 s from 70 to 120.
     */
    public static MotoGroupData hornet = new MotoGroupData(3,
                                                           "data/group_moto05.data",
                                                           "Hornet",
                                                           50000,
                                                           "Group_moto05",
                                                           new String[] {
                                                                   "zisehuoyan01", "zisehuoyan02"
                                                           },
                                                           15,
                                                           16,
                                                           20.0f,
                                                           7.0f,
                                                           7.0f,
                                                           5);
    
    /**
     * This entry has three texture names. MotoEntity adds each one as a region to the warning
     * light's first material slot, and update() steps that slot's frame by 0.8 per frame. Its
     * dataPath is group_moto04 while phantom's is group_moto03, so dataPath and groupName pair up
     * within each entry, not by list position.
     */
    public static MotoGroupData lightning = new MotoGroupData(4,
                                                              "data/group_moto04.data",
                                                              "Lightning",
                                                              100000,
                                                              "Group_moto04",
                                                              new String[] {
                                                                      "huoyan_01", "huoyan_02", "huoyan_03"
                                                              },
                                                              17,
                                                              18,
                                                              20.0f,
                                                              9.0f,
                                                              5.0f,
                                                              6);
    
    /**
     * maxSpeed 30 falls 108 per second, so leaving boost takes about 0.46 s. Acceleration 8 climbs
     * 28.8 per second, about 1.7 s to boost.
     */
    public static MotoGroupData phantom = new MotoGroupData(5,
                                                            "data/group_moto03.data",
                                                            "Phantom",
                                                            200000,
                                                            "Group_moto03",
                                                            new String[] {
                                                                    "lansehuoyan01", "lansehuoyan02"
                                                            },
                                                            13,
                                                            14,
                                                            30.0f,
                                                            8.0f,
                                                            5.0f,
                                                            7);
    
    /**
     * Acceleration 10 reaches boost in 50 / 36 ≈ 1.4 s. maxSpeed 35 falls 126 per second, about
     * 0.4 s back to 70.
     */
    public static MotoGroupData sliver = new MotoGroupData(6,
                                                           "data/group_moto06.data",
                                                           "Sliver",
                                                           500000,
                                                           "Group_moto06",
                                                           new String[] {
                                                                   "zisehuoyan01", "zisehuoyan02"
                                                           },
                                                           16,
                                                           17,
                                                           35.0f,
                                                           10.0f,
                                                           6.0f,
                                                           8);
    
    /**
     * Static fields initialize in textual order, so all must stay below the six entries or it
     * would hold nulls. Position is the group index: each entry's modelId is its index plus 1, for
     * example hurricane at index 0 with modelId 1.
     */
    public static MotoGroupData[] all = { hurricane, giant, hornet, lightning,
                                         phantom, sliver };
    
    /**
     * Declared after all for the same initialization-order reason. MotoManager uses it to size
     * loadedScenes, so adding an entry to all grows that cache with it.
     */
    public static int count = all.length;
}
