/*
 * Streams road pieces along the player's path: a window of pooled segments is kept ahead of
 * GameGlobals.motoY, and update() advances it one 1968-unit step at a time, dropping the oldest
 * segment once more than 7872 units are held and appending a new one. Segment types come from
 * templates registered by load(). nextPhase() walks a five-step cycle and queues an eight-slot
 * sequence that runs through three type-4 segments before settling on the new phase's type. Type-4
 * segments also place the start and end pieces and lazily copied stage nodes. load() must run
 * before rebuild() and update(), since appending reads the templates it fills.
 */
package com.dordanor.games.gameentity.road;

import com.dordanor.games.global.GameGlobals;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.model.parser.fbx.FbxSceneCache;
import com.dordanor.games.racingengine.scene.ModelEntity;
import com.dordanor.games.racingengine.scene.SceneRoot;

import java.util.ArrayList;

public final class RoadManager {

	// Segment type used for each step of the five-step cycle
	private static final int[] phaseTable = new int[5];

	static {
		// Unset slots stay 0, so steps 0 to 4 give types 0, 1, 2, 0, 3.
		phaseTable[1] = 1;
		phaseTable[2] = 2;
		phaseTable[4] = 3;
	}

	private boolean enabled = true;
	private ArrayList<RoadSegment> segmentTemplates = new ArrayList<RoadSegment>();
	private SceneRoot sourceNode = null;
	private SceneRoot[] stageNodes = new SceneRoot[4];

	private RoadSegment startPiece = null, endPiece = null;
	public ArrayList<RoadSegment> extraSegments;
	/**
	 * Starts one step before zero, and rebuild() sets it to 0. update() moves it forward 1968 at a
	 * time.
	 */
	private float offset = -1968.0f;
	/**
	 * Sum of length over the segments list.
	 */
	private float length = 0.0f;
	/**
	 * Together with count, this picks the typeSequence slot: nextPhase() sets it to -count so the
	 * next read is slot 0, and each update step adds 1.
	 */
	private int segmentOffset;
	/**
	 * count is the number of entries in segments; stageIndex is the number of type-4 segments
	 * currently among them.
	 */
	private int count = 0, stageIndex = 0;
	/**
	 * pendingType is used for every new segment, or is -1 while typeSequence is being read;
	 * nextType is what pendingType gets back once all eight slots are read.
	 */
	private int pendingType = 0, nextType = 0;
	private SceneRoot roadNode = new SceneRoot("Road");
	public ArrayList<RoadSegment> segments = new ArrayList<RoadSegment>();
	private SegmentPool pool = new SegmentPool();

	/**
	 * A template's type is its position in segmentTemplates, so the call order in load() fixes the
	 * types. The two named pieces get length 0 and a copy kept as startPiece or endPiece; every
	 * other template gets 1968.5.
	 */
	private void registerTemplate(SceneRoot node) {
		RoadSegment template = new RoadSegment(node);
		template.index = segmentTemplates.size();
		if (node.name.equals("suidao_rukou")) {
			template.length = 0.0f;
			this.startPiece = template.copy();
		} else if (node.name.equals("suidao_chukou")) {
			template.length = 0.0f;
			this.endPiece = template.copy();
		} else {
			template.length = 1968.5f;
		}
		segmentTemplates.add(template);
	}

	// Recycles road segments, one bucket per segment type
	private final class SegmentPool {
		/**
		 * Indexed by type, so types 0 to 9 fit; a bucket is created on the first obtain for its
		 * type.
		 */
		private SegmentBucket[] buckets = new SegmentBucket[10];

		public SegmentPool() {
		}

		public final RoadSegment obtain(int type,
				ArrayList<RoadSegment> templates) {
			if (buckets[type] == null)
				buckets[type] = new SegmentBucket();
			return buckets[type].obtain(type, templates);
		}

		/**
		 * The bucket is chosen by the segment's index, which copy() carried over from its
		 * template, so a segment goes back to its own type's bucket.
		 */
		public final void release(RoadSegment segment) {
			buckets[segment.index].release(segment);
		}

		private final class SegmentBucket {
			ArrayList<RoadSegment> items = new ArrayList<RoadSegment>();
			private int count = 0;

			public SegmentBucket() {
			}

			/**
			 * Reuses the most recently released segment when one is waiting; otherwise deep-copies
			 * the template of that type.
			 */
			public final RoadSegment obtain(int type,
					ArrayList<RoadSegment> templates) {
				RoadSegment segment = null;
				if (items.size() > 0)
					segment = items.remove(items.size() - 1);
				if (segment == null)
					segment = templates.get(type).copy();
				count++;
				return segment;
			}

			public final void release(RoadSegment segment) {
				count--;
				items.add(segment);
			}
		}
	}

	public final SceneRoot getRoadNode() {
		return roadNode;
	}

	/**
	 * The position is offset plus the held length, so right after rebuild() the four segments sit
	 * at 0, 1968.5, 3937 and 5905.5.
	 */
	private void appendSegment(int type) {
		RoadSegment segment = pool.obtain(type, segmentTemplates);
		segment.setPosition(offset + length);
		// A run of type-4 segments raises stageIndex. The first one places startPiece on itself.
		// The third places endPiece and, unless the current phase type is 2, sets the camera far
		// plane back to 3500.
		if (segment.index == 4) {
			stageIndex += 1;
			if (stageIndex == 1) {
				startPiece.setPosition(segment.getPosition());
				if (!roadNode.hasChild(startPiece.getNode()))
					roadNode.addChild(startPiece.getNode());
			} else if (stageIndex == 3) {
				endPiece.setPosition(segment.getPosition());
				if (!roadNode.hasChild(endPiece.getNode()))
					roadNode.addChild(endPiece.getNode());
				if (phaseTable[cycleIndex] != 2) {
					Globals.sceneManager.getRenderer().getCamera()
							.setNearFar(-1.0f, 3500.0f);
				}
			}

			if (stageNodes[stageIndex] == null)
				stageNodes[stageIndex] = sourceNode.deepCopy();
			SceneRoot stage = stageNodes[stageIndex];

			if (!roadNode.hasChild(stage))
				roadNode.addChild(stage);
			stage.setPosition(segment.getPosition());
		}
		segments.add(segment);
		roadNode.addChild(segment.getNode());
		length += segment.length;
		count += 1;
	}

	/**
	 * Each name must match a child of parent that holds a ModelEntity; if findChild returns null,
	 * the getAttached() call throws NullPointerException.
	 */
	private static void configureMaterials(SceneRoot parent,
			String... materials) {
		for (String element : materials) {
			ModelEntity modelEntity = (ModelEntity) ((SceneRoot) parent
					.findChild(element)).getAttached();
			modelEntity.setMaterial(modelEntity.getMaterial().copy());
			modelEntity.getMaterial().setFlag(42);
		}
	}

	/**
	 * Types follow the call order: 0 to 4 come from the first five meshes, 5 and 6 are the
	 * zero-length pieces, and 7 comes from qiaodun.
	 */
	public final void load() {
		FbxSceneCache sceneCache = FbxSceneCache.getInstance();
		sceneCache.load(Globals.fileManager.create("data/scene.data"));

		SceneRoot sq = sceneCache.findMeshByName("xiaozhen");
		configureMaterials(sq, "xiaozhen_gelidai_R", "xiaozhen_gelidai_L");
		registerTemplate(sq);

		sq = sceneCache.findMeshByName("senlin");
		configureMaterials(sq, "Object176", "gelidai_liang02");
		registerTemplate(sq);

		sq = sceneCache.findMeshByName("daqiao");
		configureMaterials(sq, "gelidun_L03", "gelidun_L06");
		registerTemplate(sq);

		sq = sceneCache.findMeshByName("xuedi");
		configureMaterials(sq, "gelidai_L", "gelidai_R");
		registerTemplate(sq);

		sq = sceneCache.findMeshByName("suidao");
		configureMaterials(sq, "Object98", "Object97");
		registerTemplate(sq);

		sq = sceneCache.findMeshByName("suidao_rukou");
		registerTemplate(sq);

		sq = sceneCache.findMeshByName("suidao_chukou");
		registerTemplate(sq);

		sq = sceneCache.findMeshByName("qiaodun");
		configureMaterials(sq, "gelidun_L04", "gelidun_L05");
		registerTemplate(sq);

		sq = sceneCache.findMeshByName("dengxiang");
		// The dengxiang mesh is wrapped in a fresh root that appendSegment deep-copies for each
		// stage node.
		sourceNode = new SceneRoot();
		sourceNode.addChild(sq);
	}

	/**
	 * Starts from offset 0 with pendingType 0, so the four segments built here are all type 0.
	 * Clearing the children also detaches the start, end and stage nodes until a type-4 run adds
	 * them again.
	 */
	public final void rebuild() {
		synchronized (this) {
			this.segmentOffset = 0;
			this.offset = 0.0f;
			this.pendingType = 0;
			this.cycleIndex = 0;

			this.segments.clear();
			this.roadNode.clearChildren();

			this.roadNode.setPosition2D(0.0f, -6.0f);
			this.length = 0.0f;
			this.count = 0;
			this.stageIndex = 0;
			for (int i = 0; i < 4; ++i) {
				appendSegment(pickType(this.count));
			}
		}
	}

	private int[] typeSequence = new int[8];
	int cycleIndex = 0;

	// Uses the pending type unless a transition sequence is running
	private int pickType(int index) {
		// Example: nextPhase() sets segmentOffset to -4 with count 4. The next update step raises
		// segmentOffset to -3 and drops count to 3 before this call, so slot 0 is read; each later
		// step reads the next slot.
		return this.pendingType != -1 ? this.pendingType
				: this.typeSequence[((this.segmentOffset + index) % typeSequence.length)];
	}

	/**
	 * cycleIndex always advances, but a new sequence is only written when none is running;
	 * otherwise nextType keeps its earlier value.
	 */
	public final void nextPhase() {
		cycleIndex += 1;
		cycleIndex %= 5;

		int type = phaseTable[cycleIndex];

		// Example: pendingType 0 and step 1 give 0,4,4,4,1,1,1,1. Going from type 1 to type 2
		// gives 1,4,4,4,7,2,2,2. Leaving type 2 for type 0 gives 7,4,4,4,0,0,0,0.
		if (this.pendingType != -1) {
			this.typeSequence[0] = this.pendingType;
			this.typeSequence[1] = 4;
			this.typeSequence[2] = 4;
			this.typeSequence[3] = 4;
			this.typeSequence[4] = type;
			this.typeSequence[5] = type;
			this.typeSequence[6] = type;
			this.typeSequence[7] = type;

			if (pendingType == 2) {
				this.typeSequence[0] = 7;
			} else if (type == 2) {
				this.typeSequence[4] = 7;
			}

			segmentOffset = 0 - count;

			nextType = type;
			this.pendingType = -1;
		}

		// The far plane widens to 5500 as soon as a type-2 phase begins. It stays there until
		// appendSegment reaches the third type-4 segment while the phase has another type.
		if (phaseTable[cycleIndex] == 2) {
			Globals.sceneManager.getRenderer().getCamera()
					.setNearFar(-1.0f, 5500.0f);
		}

	}

	/**
	 * At most one step is taken per call: with offset 0 and motoY 5000, this call moves offset to
	 * 1968 and later calls catch up.
	 */
	public final void update() {
		if (this.extraSegments != null && this.extraSegments.size() != 0) {
			for (int i = 0; i < this.extraSegments.size(); ++i) {
				if (!roadNode.hasChild(extraSegments.get(i).getNode()))
					roadNode.addChild(extraSegments.get(i).getNode());
			}
		}
		if (GameGlobals.motoY - offset >= 1968.0f) {
			this.segmentOffset += 1;
			this.offset += 1968.0f;
			// After rebuild(), four 1968.5-long segments total 7874, so each step drops the oldest
			// before appending and the window stays at four.
			if (length > 7872.0f) {

				RoadSegment segment = segments.remove(0);
				// Start, end and stage nodes stay attached to roadNode here; only rebuild() clears
				// them.
				if (segment.index == 4)
					this.stageIndex -= 1;
				roadNode.removeChild(segment.getNode());
				pool.release(segment);
				length -= segment.length;

				this.count -= 1;
			}
			appendSegment(pickType(this.count));
		}
		// Once all eight slots have been read, the queued type becomes pending and nextPhase()
		// can start another sequence.
		if (this.pendingType == -1
				&& this.segmentOffset + this.count >= this.typeSequence.length) {
			this.pendingType = nextType;
		}
	}
}
