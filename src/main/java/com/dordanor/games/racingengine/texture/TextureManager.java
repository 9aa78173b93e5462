/*
 * Central registry and loader for textures. Regions and groups are cached by key, and texture
 * files by uri. Load and unload requests go into two queues under a lock, and processQueues later
 * binds or deletes the GL textures. References are counted per file, so a file shared by many
 * regions is bound once and deleted only after its last region is unloaded. rebindAll binds again
 * every file still in use.
 */
package com.dordanor.games.racingengine.texture;

import android.util.Log;

import com.dordanor.games.racingengine.file.ResourceFile;
import com.dordanor.games.racingengine.util.Debug;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.concurrent.locks.ReentrantLock;

public class TextureManager {

	private static TextureManager instance;
	
	/**
	 * When true, processQueues stops loading after about 30 ms and leaves the rest for the next
	 * call.
	 */
	public boolean timeBounded;
	
	private int loadedCount = 0;
	private boolean changed = false;

	private final TextureCache cache;
	private final TextureFileCache fileCache;
	
	private final ArrayList<TextureRegion> loadQueue;
	private final ArrayList<TextureRegion> unloadQueue;
	
	private final ReentrantLock lock;

	private TextureManager() {
		cache = new TextureCache();
		fileCache = new TextureFileCache();
		loadQueue = new ArrayList<TextureRegion>();
		unloadQueue = new ArrayList<TextureRegion>();
		lock = new ReentrantLock();
	}

	public final TextureFile createTextureFile(ResourceFile file) {
		return fileCache.createTexture(file);
	}
	
	public final TextureFile createSizedTextureFile(ResourceFile file, int width, int height) {
		return fileCache.createSizedTexture(file, width, height);
	}
	
	/**
	 * A duplicate key is logged and ignored, so the first texture cached under a key stays.
	 */
	public final void addToCache(ManagedTexture texture) {
		if (cache.textures.containsKey(texture.getKey())) {
			Log.e("textureManger", "texture already in cache: " + texture.getKey());
			return;
		}
		cache.putTexture(texture);
	}
	
	/**
	 * A pending unload of the same region is cancelled instead of a load being added, so an unload
	 * followed by a load before processing leaves nothing queued.
	 */
	public final void queueLoad(TextureRegion texture) {
		lock.lock();
		try {
			int index = unloadQueue.indexOf(texture);
			if (index != -1) {
				unloadQueue.remove(index);
			}
			else {
				loadQueue.add(texture);
			}
		}
		finally {
			lock.unlock();
		}
	}
	
	public final void putTextureFile(TextureFile file) {
		fileCache.putTextureFile(file);
	}
	
	/**
	 * loadRegions reuses one list on every call, so each file's regions are consumed here before
	 * the next file is read.
	 */
	public final void loadFiles(String[] files, TextureGroup group) {
		
		for (int i = 0; i < files.length; i++) {
			ArrayList<TextureRegion> textures = TextureUtils.loadRegions(files[i]);
			
			int count = textures.size();
			for (int j = 0; j < count; j++) {
				TextureRegion texture = textures.get(j);
				
				addToCache(texture);
				
				if (group != null) {
					group.addTexture(texture);
				}
			}
		}
	}
	
	public final boolean isCached(String key) {
		return cache.textures.containsKey(key);
	}

	public static TextureManager getInstance() {
		if (instance == null) {
			synchronized (TextureManager.class) {
				if (instance == null) {
					instance = new TextureManager();
				}
			}
		}
		return instance;
	}

	public final TextureRegion getRegion(String name) {
		return findRegion(name);
	}
	
	public final void queueUnload(TextureRegion texture) {
		lock.lock();
		try {
			int index = loadQueue.indexOf(texture);
			if (index != -1) {
				loadQueue.remove(index);
			}
			else {
				unloadQueue.add(texture);
			}
		}
		finally {
			lock.unlock();
		}
	}
	
	/**
	 * Logs when the key is missing or does not name a region; a missing key returns null.
	 */
	public final TextureRegion findRegion(String name) {
		ManagedTexture texture = cache.getTexture(name);
		
		if (texture == null || !(texture instanceof TextureRegion)) {
			Debug.logWithClassName(this, "can't get texture: " + name);
		}
		
		return (TextureRegion)texture;
	}

	public static void initialize() {
	}

	/**
	 * The next getInstance call builds a fresh manager with empty caches and queues.
	 */
	public static void reset() {
		instance = null;
	}

	public final boolean isLoadQueueEmpty() {
		return loadQueue.size() == 0;
	}

	public final TextureFile getTextureFile(String fileName) {
		return fileCache.getTextureFile(fileName);
	}
	
	/**
	 * Holds the lock so that no queue processing runs while files are rebound.
	 */
	public final void rebindAll() {
		lock.lock();
		try {
			Iterator<Entry<String, TextureFile>> it = fileCache.files.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, TextureFile> entry = it.next();
				TextureFile file = entry.getValue();
				if (file.getRefCount() > 0) {
					file.bind();
				}
			}
		}
		finally {
			lock.unlock();
		}
	}
	
	public final void processQueues() {
		// Skips the whole pass if another thread holds the lock, rather than waiting for it.
		if (!lock.tryLock()) {
			return;
		}
		
		try {
			// Load all items in the queue
			int count;

			long startTime = System.currentTimeMillis();
			TextureFile file;
		
			count = loadQueue.size();
			// Walks from the end so that removing entry i doesn't shift the entries still to be
			// visited.
			for (int i = count - 1; i >= 0; i--) {
				file = loadQueue.get(i).getFile();
				// Binds only on the first reference; later regions of the same file just retain
				// it.
				if (file.getRefCount() == 0) {
					file.bind();

					loadedCount++;
					changed = true;
				}
				file.retain();
				loadQueue.remove(i);

				if (timeBounded) {
					long now = System.currentTimeMillis();
					long delta = now - startTime;

					// out of time: the unload queue waits for the next call
					if (delta > 30) {
						return;
					}
				}
			}

			// Unload queued items
			count = unloadQueue.size();
			for (int i = count - 1; i >= 0; i--) {
				file = unloadQueue.get(i).getFile();
				file.release();
				unloadQueue.remove(i);

				// The GL texture is deleted only when the last reference is released, and the id
				// reset to -1 marks the file as unbound.
				if (file.getRefCount() == 0) {
					TextureUtil.deleteTexture(file);

					loadedCount--;
					changed = true;

					file.clearGlBindId();
				}
			}
		}
		finally {
			lock.unlock();
		}
	}
}
