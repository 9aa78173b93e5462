package com.dordanor.games.gameentity;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.math.Transform;
import com.dordanor.games.racingengine.model.parser.fbx.FbxSceneCache;
import com.dordanor.games.racingengine.scene.ModelEntity;
import com.dordanor.games.racingengine.scene.SceneRoot;

/**
 * Manages the moto cache.
 */
public final class MotoManager
{
    /**
     * Created eagerly when the class is first used, and shared by every caller.
     */
    private static MotoManager instance = new MotoManager();
    
    /**
     * Cached moto scene nodes.
     */
    public SceneRoot[] loadedScenes = new SceneRoot[MotoGroups.count];
    
    /**
     * Currently loaded index.
     */
    private int currentIndex = -1;
    
    /**
     * Current scene.
     */
    private SceneRoot currentScene = null;
    
    /**
     * Gets the description of a moto.
     * 
     * @param i Index
     * @return Data from the index
     */
    public static MotoGroupData getGroupData(final int i)
    {
        // No bounds check. i must be between 0 and count - 1.
        return MotoGroups.all[i];
    }
    
    public static MotoManager getInstance()
    {
        return instance;
    }
    
    private static void disableMaterial(final SceneRoot s)
    {
        ((ModelEntity) s.getAttached()).getMaterial()
                                     .setEnabled(false);
    }
    
    public static int getCount()
    {
        return MotoGroups.count;
    }
    
    public final MotoGroupData getCurrent()
    {
        // currentIndex is -1 until the first load(), so this returns null until then.
        return (currentIndex < 0 ? null : MotoGroups.all[currentIndex]);
    }
    
    /**
     * Loads the moto specified by the index. If not in cache, it
     * will be loaded.
     *
     * @param i Index of moto to load
     */
    public final void load(final int i)
    {
        // The first load of an index parses dataPath and caches the mesh named groupName. Every
        // call, cached or not, re-applies visibility, disables the three materials and resets
        // orientation.
        final MotoGroupData current = MotoGroups.all[i];
        if (loadedScenes[i] == null)
        {
            // Moto not in cache
            FbxSceneCache cache = FbxSceneCache.getInstance();
            cache.load(Globals.fileManager.create(current.dataPath));
            loadedScenes[i] = cache.findMeshByName(current.groupName);
        }
        
        SceneRoot scene = loadedScenes[i];
        SceneRoot warningLight = (SceneRoot) scene.findChild("weiyan");
        SceneRoot chassis      = (SceneRoot) scene.findChild("cheti");
        SceneRoot boostFlame   = (SceneRoot) scene.findChild("jiasuqiliu");
        SceneRoot rearWheel    = (SceneRoot) scene.findChild("houlun");
        
        SceneRoot shadow = (SceneRoot) scene.findChild("yingzi");
        boostFlame.setVisible(true);
        warningLight.setVisible(false);
        disableMaterial(shadow);
        disableMaterial(boostFlame);
        disableMaterial(warningLight);
        
        loadedScenes[i] = scene;
        currentScene = scene;
        currentScene.setOrientation(Transform.IDENTITY);
        currentIndex = i;
    } // MotoManager.load
    
    public final SceneRoot getCurrentScene()
    {
        return currentScene;
    }
    
    public final int getCurrentIndex()
    {
        return currentIndex;
    }
}
