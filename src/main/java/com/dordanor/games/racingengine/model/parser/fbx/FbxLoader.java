/*
 * Builds a scene graph, skeletons, animation timelines and skin data from a binary model stream.
 * load skips a header, reads a count of top-level records with readNode, and keeps the non-null
 * results in meshes. readNode recurses into child records: it turns mesh and group records into
 * SceneRoot trees, and through readSkeleton and readAnimation it turns skeleton records into
 * entries at matching positions of skeletons and skeletonAnimations. Mesh records may add
 * FbxSkinCluster objects, which applySkinClusters copies onto skeleton nodes only after the whole
 * stream is read. The public lists keep growing across loads until reset is called.
 */
package com.dordanor.games.racingengine.model.parser.fbx;

import com.dordanor.games.racingengine.animation.AnimatedNode;
import com.dordanor.games.racingengine.animation.AnimationNode;
import com.dordanor.games.racingengine.animation.Keyframe;
import com.dordanor.games.racingengine.animation.Skeleton;
import com.dordanor.games.racingengine.animation.Timeline;
import com.dordanor.games.racingengine.core.IndexBuffer;
import com.dordanor.games.racingengine.core.Mesh;
import com.dordanor.games.racingengine.core.MeshBuffers;
import com.dordanor.games.racingengine.core.NormalBuffer;
import com.dordanor.games.racingengine.core.PositionBuffer;
import com.dordanor.games.racingengine.material.Material;
import com.dordanor.games.racingengine.material.MaterialGroup;
import com.dordanor.games.racingengine.material.MaterialManager;
import com.dordanor.games.racingengine.material.MaterialSlot;
import com.dordanor.games.racingengine.math.MathUtil;
import com.dordanor.games.racingengine.math.Vec3;
import com.dordanor.games.racingengine.model.parser.ModelStreamReader;
import com.dordanor.games.racingengine.scene.ModelEntity;
import com.dordanor.games.racingengine.scene.SceneRoot;
import com.dordanor.games.racingengine.texture.TextureManager;
import com.dordanor.games.racingengine.texture.TextureRegion;
import com.dordanor.games.racingengine.util.TempVars;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public final class FbxLoader {

    /**
     * Holds the image file of the most recently read material slot, across all meshes; a mesh with
     * slots a.png then b.png looks up its material under b.png.
     */
    private static String textureName;
    private static final FbxLoader instance = new FbxLoader();

    public ArrayList<Skeleton> skeletons;
    public ArrayList<Timeline> skeletonAnimations;
    public ArrayList<SceneRoot> meshes;
    public ArrayList<FbxSkinCluster> skinClusters;

    /**
     * Reads one bone record and its subtree depth-first: id, name, end frame, rest position,
     * rotation and scale, a key count with that many keys, then a child count with that many
     * nested records. Every keyed node of the whole tree is added to the same timeline, each
     * targeting its own bone.
     */
    private static AnimatedNode readAnimation(Timeline target,
	    final InputStream instream) throws IOException {
	AnimatedNode snode = new AnimatedNode();
	snode.setId(ModelStreamReader.readLong(instream));
	snode.setName(ModelStreamReader.readString(instream));
	snode.setEndFrame(ModelStreamReader.readInt(instream));
	final Vec3 temp = Vec3.obtain();
	// The position goes into a pooled vector that is handed back with recycle once the setters
	// have run; rotation and scale use fresh vectors.
	final Vec3 position = ModelStreamReader.readVector(instream, temp);
	final Vec3 rotation = ModelStreamReader.readVector(instream, new Vec3());
	final Vec3 scale = ModelStreamReader.readVector(instream, new Vec3());
	snode.setPosition(position);
	snode.setRotation(rotation);
	snode.setScale(scale);
	Vec3.recycle(temp);
	final int keycount = ModelStreamReader.readInt(instream);
	if (keycount > 0) {
	    final AnimationNode node = new AnimationNode();
	    for (int i = 0; i < keycount; i++) {
		// Java evaluates constructor arguments left to right, so each key consumes a long followed
		// by three vectors in stream order.
		node.addKeyframe(new Keyframe(ModelStreamReader
			.readLong(instream), ModelStreamReader.readVector(
			instream, new Vec3()), ModelStreamReader.readVector(
			instream, new Vec3()), ModelStreamReader.readVector(
			instream, new Vec3())));
	    }
	    // A node is created only when keys exist, so a bone with keycount 0 has no entry in the
	    // timeline.
	    node.finish();
	    node.setTarget(snode);
	    target.addNode(node);
	}
	final int childCount = ModelStreamReader.readInt(instream);
	if (childCount > 0) {
	    for (int i = 0; i < childCount; i++) {
		AnimatedNode cNode = readAnimation(target, instream);
		snode.addChild(cNode);
		cNode.setParent(snode);
	    }
	}
	return snode;
    }

    public static FbxLoader getInstance() {
	return instance;
    }

    /**
     * Wraps the root bone tree read by readAnimation; the caller supplies the timeline that
     * collects its keyed nodes.
     */
    private static Skeleton readSkeleton(Timeline target,
	    final InputStream instream) throws IOException {
	Skeleton skeleton = new Skeleton();
	skeleton.setRoot(readAnimation(target, instream));
	return skeleton;
    }

    /**
     * Parses one record and its children. It returns a SceneRoot for group and mesh records and
     * null for skeleton records, which go to the skeleton lists instead. For any other type code
     * it reads nothing beyond the type int and returns null.
     */
    private SceneRoot readNode(final InputStream instream)
	    throws IOException {
	final int type = ModelStreamReader.readInt(instream);
	if (type == FbxNodeType.MESH.getCode()
		|| type == FbxNodeType.NODE_GROUP.getCode()) {
	    SceneRoot root = new SceneRoot();
	    long id = ModelStreamReader.readLong(instream);
	    root.name = ModelStreamReader.readString(instream);
	    root.id = id;
	    // The transform vectors are pooled TempVars slots, released as soon as the three setters
	    // have run.
	    final TempVars temp = TempVars.obtain();
	    final Vec3 position = ModelStreamReader.readVector(instream,
		    temp.tempVec1);
	    final Vec3 rotation = ModelStreamReader.readVector(instream,
		    temp.tempVec2);
	    final Vec3 scale = ModelStreamReader.readVector(instream,
		    temp.tempVec3);
	    root.setPosition(position);
	    root.setRotation(rotation);
	    root.setScale(scale);
	    temp.release();
	    if (type == FbxNodeType.MESH.getCode()) {
		int index = 0;
		final int vcount = ModelStreamReader.readInt(instream);
		// vcount vertices take three floats each; with vcount 2 the 24 bytes become floats 0 to 5,
		// and vertices[1] gets floats 3, 4 and 5.
		final byte[] tempv = new byte[vcount * 3 * 4];
		Vec3[] vertices = new Vec3[vcount];
		ByteBuffer temp2;
		FloatBuffer buff;
		for (int i = 0; i < vcount; i++) {
		    vertices[i] = new Vec3();
		}
		new DataInputStream(instream).readFully(tempv, 0, vcount * 3 * 4);
		temp2 = ByteBuffer.allocateDirect(vcount * 3 * 4);
		temp2.order(ByteOrder.nativeOrder());
		temp2.put(tempv);
		buff = ((ByteBuffer) temp2.rewind()).asFloatBuffer();
		buff.position(0);
		for (int i = 0; i < vcount; i++) {
		    vertices[i].x = buff.get(index++);
		    vertices[i].y = buff.get(index++);
		    vertices[i].z = buff.get(index++);
		}
		int[] indices;
		// This int array is stored on the mesh only when the mesh has skin entries, and the same
		// holds for the vertices.
		int icount = ModelStreamReader.readInt(instream);
		indices = ModelStreamReader.readIntArray(instream, icount);
		final int indexcount = ModelStreamReader.readInt(instream);
		// indexcount 16-bit values follow, read in native order into a direct ShortBuffer that
		// becomes the index buffer.
		final byte[] inds = new byte[indexcount * 2];
		ByteBuffer buff2 = ByteBuffer.allocateDirect(indexcount * 2);
		ShortBuffer sbuff;
		buff2.order(ByteOrder.nativeOrder());
		new DataInputStream(instream).readFully(inds, 0, indexcount * 2);
		buff2.put(inds);
		sbuff = ((ByteBuffer) buff2.rewind()).asShortBuffer();
		sbuff.position(0);
		FloatBuffer position_data = ModelStreamReader.readFloatBuffer(
			instream, ModelStreamReader.readInt(instream));
		// This list is read but not used.
		ModelStreamReader.readFloatBufferList(instream);
		// Only the first buffer of this list is used, as the normals; the list must hold at least
		// one buffer, or get(0) below throws.
		ArrayList<FloatBuffer> normalBuffers = ModelStreamReader
			.readFloatBufferList(instream);
		// This buffer is read but not used.
		ModelStreamReader.readFloatBuffer(instream,
			ModelStreamReader.readInt(instream));
		MaterialGroup group = new MaterialGroup();
		// Material slots repeat until a marker int of -1; any other value starts one more slot
		// made of an image name, an offset pair and a tiling pair.
		long slotMarker = ModelStreamReader.readInt(instream);
		while (slotMarker != -1) {
		    String imageFile = ModelStreamReader.readString(instream);
		    final float xOffset = ModelStreamReader.readFloat(instream);
		    final float yOffset = ModelStreamReader.readFloat(instream);
		    final float xScale = ModelStreamReader.readFloat(instream);
		    final float yScale = ModelStreamReader.readFloat(instream);
		    final MaterialSlot slot = new MaterialSlot();
		    slot.setOffset(xOffset, yOffset);
		    slot.setTiling(xScale, yScale);
		    // A slot is marked transformed when either offset exceeds 0.001 in magnitude or either
		    // tiling is not exactly 1; offset (0.0005, 0) with tiling (1, 1) stays unmarked.
		    if (MathUtil.abs(xOffset) > 0.001
			    || MathUtil.abs(yOffset) > 0.001 || xScale != 1
			    || yScale != 1) {
			slot.markTransformed();
		    }
		    final TextureRegion texture = TextureManager.getInstance()
			    .findRegion(imageFile);
		    // Every slot image must already be registered with TextureManager; a missing one
		    // aborts the whole load with an unchecked exception.
		    if (texture == null) {
			throw new RuntimeException("Can't find texture "
				+ imageFile);
		    }
		    textureName = imageFile;
		    slot.setTexture(texture);
		    group.addSlot(slot);
		    slotMarker = ModelStreamReader.readInt(instream);
		}
		// A mesh without slots gets no material, and its SceneRoot is hidden below.
		if (group.getSlotCount() == 0) {
		    group = null;
		}
		// Both vertex-side buffers get indexcount as their count, and the index buffer gets
		// indexcount / 3, so 36 indices give 12.
		PositionBuffer vb = new PositionBuffer(position_data, indexcount);
		NormalBuffer nb = new NormalBuffer(normalBuffers.get(0), indexcount);
		MeshBuffers buffers = new MeshBuffers(vb, nb);
		IndexBuffer ib = new IndexBuffer(sbuff, indexcount / 3);
		Mesh mesh = new Mesh(buffers, ib);
		mesh.id = root.id;
		mesh.name = root.name;
		ArrayList<FbxSkinEntry> skinEntrys;
		// Per entry: id, start frame, an index count, that many ints and then that many floats, a bind
		// position/rotation/scale and a key position/rotation/scale. compose takes scale,
		// rotation, position.
		int skinCount = ModelStreamReader.readInt(instream);
		// A cluster is added only when skinCount is above zero, so every stored cluster has at
		// least one entry, which applySkinClusters relies on.
		if (skinCount > 0) {
		    FbxSkinCluster cluster = new FbxSkinCluster();
		    cluster.id = root.id;
		    skinEntrys = cluster.entries;
		    for (int i = 0; i < skinCount; i++) {
			FbxSkinEntry entry = new FbxSkinEntry();
			entry.id = ModelStreamReader.readLong(instream);
			entry.startFrame = ModelStreamReader.readInt(instream);
			int icount2 = ModelStreamReader.readInt(instream);
			entry.indices = ModelStreamReader.readIntArray(instream,
				icount2);
			// icount2 weights follow the indices, one native-order float each; an icount2 of 3
			// reads 12 bytes.
			final byte[] weights = new byte[icount2 * 4];
			final float[] weightArray = new float[icount2];
			FloatBuffer weightBuffer;
			new DataInputStream(instream).readFully(weights, 0, icount2 * 4);
			ByteBuffer buffer = ByteBuffer.allocateDirect(icount2 * 4);
			buffer.order(ByteOrder.nativeOrder());
			buffer.put(weights);
			weightBuffer = ((ByteBuffer) buffer.rewind())
				.asFloatBuffer();
			weightBuffer.position(0);
			weightBuffer.get(weightArray);
			entry.weights = weightArray;
			// Six pooled vectors hold the bind and key transforms; each triple is consumed by
			// compose before the next is read, and all six are released afterwards.
			TempVars temp3 = TempVars.obtain();
			Vec3 pos = ModelStreamReader.readVector(instream,
				temp3.tempVec1);
			Vec3 rot = ModelStreamReader.readVector(instream,
				temp3.tempVec2);
			Vec3 sca = ModelStreamReader.readVector(instream,
				temp3.tempVec3);
			entry.bindTransform.compose(sca, rot, pos);
			Vec3 pos2 = ModelStreamReader.readVector(instream,
				temp3.tempVec4);
			Vec3 rot2 = ModelStreamReader.readVector(instream,
				temp3.tempVec5);
			Vec3 sca2 = ModelStreamReader.readVector(instream,
				temp3.tempVec6);
			entry.keyTransform.compose(sca2, rot2, pos2);
			temp3.release();
			entry.meshId = root.id;
			skinEntrys.add(entry);
		    }
		    skinClusters.add(cluster);
		    mesh.indices = indices;
		    mesh.vertices = vertices;
		}
		mesh.getBuffers().rewind();
		mesh.getIndexBuffer().rewind();
		ModelEntity e = new ModelEntity();
		e.setMesh(mesh);
		if (group != null) {
		    // The material comes from MaterialManager under the last slot's image name, or is a
		    // new one when none is registered, and the group's slots are then set on it.
		    Material material = MaterialManager.getInstance()
			    .getMaterial(textureName);
		    if (material == null) {
			material = new Material();
		    }
		    material.setSlots(group);
		    e.setMaterial(material);
		} else {
		    root.setVisible(false);
		}
		root.attach(e);
	    }
	    // Children follow a node's own data and are attached in stream order; group records reach
	    // this point straight after their transform.
	    final int childCount = ModelStreamReader.readInt(instream);
	    for (int i = 0; i < childCount; i++) {
		root.addChild(readNode(instream));
	    }
	    return root;
	} else if (type == FbxNodeType.SKELETON.getCode()) {
	    // Skeleton and timeline are appended together, so index i in skeletons matches index i in
	    // skeletonAnimations.
	    final Timeline animation = new Timeline();
	    Skeleton skeleton = readSkeleton(animation, instream);
	    skeletons.add(skeleton);
	    skeletonAnimations.add(animation);
	}
	return null;
    }

    /**
     * Links skin data to bones. For each skeleton, a cluster is applied when its first entry's id
     * names a node of that skeleton, and then each entry's indices, weights, start frame and
     * transforms are set on the node with that entry's id. A cluster that matches several
     * skeletons is applied to each. Nodes receive the entry's arrays and Matrix4 objects by
     * reference.
     */
    private void applySkinClusters() {
	for (Skeleton skel : skeletons) {
	    for (FbxSkinCluster cluster : skinClusters) {
		FbxSkinEntry first = cluster.entries.get(0);
		if (skel.findNode(first.id) != null) {
		    for (FbxSkinEntry entry : cluster.entries) {
			AnimatedNode node = skel.findNode(entry.id);
			node.vertexIndices = entry.indices;
			node.vertexWeights = entry.weights;
			node.setStartFrame(entry.startFrame);
			node.bindTransform = entry.bindTransform;
			node.keyTransform = entry.keyTransform;
		    }
		}
	    }
	}
    }

    /**
     * Call reset first if earlier results should not carry over. The stream is buffered because
     * readInt calls read() four times per int. Skins are applied only after all records are read,
     * since clusters and skeletons may appear in either order.
     */
    public final void load(final InputStream in) throws IOException {
	BufferedInputStream nin = new BufferedInputStream(in);
	// Three header values are read and ignored.
	ModelStreamReader.readInt(nin);
	ModelStreamReader.readInt(nin);
	ModelStreamReader.readInt(nin);
	// Counts top-level records; skeleton records and unknown types are counted too but are not
	// added to meshes.
	int meshCount = ModelStreamReader.readInt(nin);
	for (int i = 0; i < meshCount; i++) {
	    SceneRoot mesh = readNode(nin);
	    if (mesh != null) {
		this.meshes.add(mesh);
	    }
	}
	applySkinClusters();
    }

    /**
     * Empties all four result lists in place, which also empties any lists FbxSceneCache took from
     * this loader.
     */
    public final void reset() {
	this.skeletonAnimations.clear();
	this.skinClusters.clear();
	this.meshes.clear();
	this.skeletons.clear();
    }

    /**
     * A loader built here has its own lists, separate from the shared instance returned by
     * getInstance.
     */
    public FbxLoader() {
	skeletons = new ArrayList<Skeleton>();
	skeletonAnimations = new ArrayList<Timeline>();
	meshes = new ArrayList<SceneRoot>();
	skinClusters = new ArrayList<FbxSkinCluster>();
    }

}
