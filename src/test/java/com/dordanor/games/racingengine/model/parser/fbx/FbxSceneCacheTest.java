/*
 * Loads model data files from the test assets through the FbxSceneCache singleton and FbxLoader.
 * It checks meshes, skin clusters, skeletons, animation clips and the node names that the game
 * looks up. setUp points Globals at a file factory over the Robolectric application's assets and
 * at a fresh TextureManager. That manager holds a 4×4 region for every image listed in the asset
 * path groups, so materials read during loading can find their textures by name.
 */
package com.dordanor.games.racingengine.model.parser.fbx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.dordanor.games.AssetPaths;
import com.dordanor.games.gameentity.GameEntity;
import com.dordanor.games.gameentity.MotoEntity;
import com.dordanor.games.gameentity.MotoManager;
import com.dordanor.games.gameentity.road.RoadManager;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.animation.AnimatedNode;
import com.dordanor.games.racingengine.animation.AnimationPlayer;
import com.dordanor.games.racingengine.animation.Skeleton;
import com.dordanor.games.racingengine.animation.Timeline;
import com.dordanor.games.racingengine.core.Mesh;
import com.dordanor.games.racingengine.file.FileFactory;
import com.dordanor.games.racingengine.scene.ModelEntity;
import com.dordanor.games.racingengine.scene.SceneRoot;
import com.dordanor.games.racingengine.texture.TextureManager;
import com.dordanor.games.racingengine.texture.TextureRegion;

import java.io.FilterInputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FbxSceneCacheTest {

  private final FbxSceneCache cache = FbxSceneCache.getInstance();

  @Before
  public void setUp() {
    Globals.fileManager = new FileFactory();
    Globals.fileManager.setAssetManager(RuntimeEnvironment.getApplication().getAssets());
    // The model images, registered under their region names without decoding any pixels.
    TextureManager.reset();
    TextureManager textures = TextureManager.getInstance();
    Globals.textureManager = textures;
    for (String[] group : new String[][] {AssetPaths.sceneAssets, AssetPaths.carAssets,
        AssetPaths.motoAssets, AssetPaths.manAssets, AssetPaths.selectMotoBgAssets}) {
      for (String path : group) {
        // The region name is the part of the path between its last slash and its last dot. With no
        // slash, lastIndexOf gives -1, so the name starts at index 0.
        String name = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
        textures.addToCache(new TextureRegion(name,
            textures.createSizedTextureFile(FileFactory.create(path), 4, 4), 4, 4));
      }
    }
  }

  @Test
  public void loadsTheRiderWithItsSkinSkeletonAndClip() {
    cache.load(FileFactory.create("data/group_girl.data"));

    SceneRoot girl = cache.findMeshByName("girl");
    Mesh mesh = ((ModelEntity) girl.getAttached()).getMesh();
    // Four vertices and six indices make two triangles.
    assertEquals(4, mesh.vertices.length);
    assertEquals(6, mesh.indices.length);
    assertEquals(60f, mesh.vertices[2].z, 1e-6f);
    assertEquals(1, ((ModelEntity) girl.getAttached()).getMaterial().getSlots().getSlotCount());

    FbxSkinCluster cluster = cache.skinClusters.get(0);
    // The first skin cluster carries the girl node's id, which ties the skin to this mesh.
    assertEquals(girl.id, cluster.id);
    Skeleton skeleton = cache.skeletons.get(0);
    // The bone named by the cluster's first entry is the skeleton's root bone, and it weights all
    // four vertices.
    AnimatedNode bone = skeleton.findNode(cluster.entries.get(0).id);
    assertSame(skeleton.getRootBone(), bone);
    assertEquals(4, bone.vertexIndices.length);
    // Position, rotation and scale of a bone are read apart.
    assertEquals(20f, bone.getPosition().z, 1e-6f);
    assertEquals(0f, bone.getPosition().x, 1e-6f);

    Timeline clip = cache.animations.get(0);
    // Key 12 of the clip's first node sits at time 1200.
    assertEquals(1200, clip.nodes.get(0).getKeyframe(12).getTime());
    // Posed at the last riding frame a moto names, the skin leaves the points where they are.
    new AnimationPlayer(girl, skeleton, clip).playFrame(17);
    // Index 8 of the position buffer is vertex 2's z, at three floats per vertex (2 × 3 + 2).
    // After posing and skinning it must still be the 60 read from the file.
    assertEquals(60f, mesh.getBuffers().getPositions().getBuffer().get(8), 1e-4f);
  }

  @Test
  public void readsTheSameFromAStreamThatGivesAFewBytesAtATime() throws IOException {
    FbxLoader loader = FbxLoader.getInstance();
    loader.reset();
    // The wrapper returns at most five bytes per read and reports none available. Loading only
    // succeeds if the loader keeps reading until it has the bytes it needs and doesn't rely on
    // available().
    loader.load(new FilterInputStream(FileFactory.create("data/group_girl.data").openStream()) {
      @Override
      public int read(byte[] b, int off, int len) throws IOException {
        return super.read(b, off, Math.min(len, 5));
      }

      @Override
      public int available() {
        return 0;
      }
    });

    Mesh mesh = null;
    // The last root named girl wins; its mesh and the first skeleton's root bone must match the
    // values from the cached load in the test above.
    for (SceneRoot root : loader.meshes) {
      if (root.name.equals("girl")) {
        mesh = ((ModelEntity) root.getAttached()).getMesh();
      }
    }
    assertEquals(60f, mesh.vertices[2].z, 1e-6f);
    assertEquals(60f, mesh.getBuffers().getPositions().getBuffer().get(8), 1e-6f);
    assertEquals(20f, loader.skeletons.get(0).getRootBone().getPosition().z, 1e-6f);
  }

  @Test
  public void theGameFindsWhatItLooksUpInEveryModelFile() {
    // Each moto index is loaded and wrapped in a MotoEntity built on a deep copy of the loaded
    // scene, and each must find its locator.
    for (int i = 0; i < MotoManager.getCount(); i++) {
      MotoManager.getInstance().load(i);
      MotoEntity moto = new MotoEntity(MotoManager.getInstance().getCurrentScene().deepCopy(), i);
      assertNotNull(moto.getLocator());
    }
    RoadManager road = new RoadManager();
    road.load();
    road.rebuild();
    // Loading and then rebuilding the road must give four segments.
    assertEquals(4, road.segments.size());
    cache.load(FileFactory.create("data/xuanchechangjing.data"));
    // That file must hold a child Plane01 under the mesh Group_xuanchebeijing.
    assertNotNull(cache.findMeshByName("Group_xuanchebeijing").findChild("Plane01"));
    cache.load(FileFactory.create("data/cars.data"));
    for (GameEntity.Kind kind : GameEntity.Kind.values()) {
      // cars.data must hold a mesh named after each GameEntity.Kind constant. The constant's name
      // is the failure message, so a miss names the kind that is absent.
      assertNotNull(kind.name(), cache.findMeshByName(kind.name()));
    }
  }
}
