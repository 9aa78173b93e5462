package com.dordanor.games.gameentity;

/**
 * Static data values for a moto group.
 */
public final class MotoGroupData
{
    /**
     * ID of the moto group.
     */
    public int modelId;
    
    /**
     * The model data to load for the moto.
     */
    public String dataPath;

    /**
     * Name of group.
     */
    public String displayName;

    /**
     * How many points needed to unlock this.
     */
    public int unlockScore;

    /**
     * If this is unlocked or not.
     */
    public boolean unlocked;
    
    /**
     * Name of group to load.
     */
    public String groupName;
    
    /**
     * List of textures to load.
     */
    public String[] textures;
    
    /**
     * Index of the start animation.
     */
    public int animStart;

    /**
     * Index of the end animation.
     */
    public int animEnd;

    /**
     * Maximum speed.
     */
    public float maxSpeed;

    /**
     * Acceleration.
     */
    public float acceleration;

    /**
     * Control.
     */
    public float handling;

    /**
     * Level.
     */
    public int level;

    /**
     * Constructor.
     * 
     * @param id Model Identifier
     * @param data Path to model data
     * @param disp Display name
     * @param score Unlock score
     * @param group Group to load from the data file
     * @param textures List of textures to load
     * @param start Starting animation index
     * @param stop Ending animation index
     * @param speed Maximum speed
     * @param acc Acceleration
     * @param con Handling
     * @param lev Skill level
     */
    public MotoGroupData(int id, String data, String disp, int score,
                         String group, String[] textures, int start, int stop, float speed,
                         float acc, float con, int lev)
    {
        // Arguments are stored as given, with no range checks.
        modelId = id;
        dataPath = data;
        displayName = disp;
        unlockScore = score;
        // Always starts false, whatever unlockScore is.
        unlocked = false;
        groupName = group;
        // The array is kept by reference and not copied, so later changes to it show up here.
        this.textures = textures;
        animStart = start;
        animEnd = stop;
        // MotoEntity uses maxSpeed as the GearNormal descent rate and acceleration as the GearUp
        // climb rate. steer() scales its input by handling / 100.
        maxSpeed = speed;
        acceleration = acc;
        handling = con;
        level = lev;
    } // MotoGroupData.Constructor
}// MotoGroupData
