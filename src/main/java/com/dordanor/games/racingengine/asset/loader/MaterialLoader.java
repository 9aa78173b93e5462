/*
 * Builds Material objects from a parsed block file. load reads the file through BlockParser,
 * builds one material per child block and registers each with MaterialManager, then builds a
 * material from the root block and returns it. parseMaterial walks material, then pass, then
 * texture_unit blocks, filling groups and slots. Unrecognised blocks and properties are skipped.
 */
package com.dordanor.games.racingengine.asset.loader;

import com.dordanor.games.racingengine.asset.AssetHandle;
import com.dordanor.games.racingengine.file.ResourceFile;
import com.dordanor.games.racingengine.file.parserutils.blockparser.Block;
import com.dordanor.games.racingengine.file.parserutils.blockparser.BlockParser;
import com.dordanor.games.racingengine.file.parserutils.blockparser.Property;
import com.dordanor.games.racingengine.material.Material;
import com.dordanor.games.racingengine.material.MaterialGroup;
import com.dordanor.games.racingengine.material.MaterialManager;
import com.dordanor.games.racingengine.material.MaterialSlot;
import com.dordanor.games.racingengine.texture.TextureManager;

import java.io.IOException;

public final class MaterialLoader {
	
	/**
	 * Created lazily by getInstance without synchronisation; load and parseMaterial are static and
	 * never use it.
	 */
	private static MaterialLoader instance;
	
	private MaterialLoader() {}
	
	public static MaterialLoader getInstance() {
		if(instance == null) {
			instance = new MaterialLoader();
			}
		return instance;
	}
	
	/**
	 * Child materials are registered before the root is parsed. The root's result is returned
	 * without being registered, and it is null unless the root block is named material.
	 */
	public static Material load(AssetHandle asset) {
		ResourceFile file = asset.file;
		
		Block b;
		
		try {
			b = BlockParser.getInstance().parse(file.openStream());
			} catch(IOException e) {
				// IOException is rethrown as an unchecked Error.
				throw new Error(e);
			}
		
		for(Block block : b.children) {
			Material m = parseMaterial(block);
			MaterialManager.getInstance().register(m);
		}
		return parseMaterial(b);
	}
	
	private static Material parseMaterial(Block block) {
		Material material = null;
		
		if(block.name.equals("material")) {
			material = new Material(block.argument);	
			
			for(Property prop : block.properties) {
				// Integer.valueOf throws NumberFormatException on non-numeric text;
				// Boolean.valueOf yields false for anything but true in any letter case.
				if(prop.key.equals("queue_id")) { material.setQueueId(Integer.valueOf(prop.value).intValue()); }
				else if(prop.key.equals("transparent")) { material.setTransparent(Boolean.valueOf(prop.value).booleanValue()); }
				else if(prop.key.equals("depth_write")) { material.setDepthWrite(Boolean.valueOf(prop.value).booleanValue()); }
				else if(prop.key.equals("depth_func")) { ; } // recognised but ignored
				else if(prop.key.equals("depth_test")) { material.setDepthTest(Boolean.valueOf(prop.value).booleanValue()); }
				}
			
			for(Block pass : block.children) {
				if(pass.name.equals("pass")) {
					MaterialGroup mp = new MaterialGroup();
					
					for(Block slot : pass.children) {
						if(slot.name.equals("texture_unit")) {
							MaterialSlot ms = new MaterialSlot();
							
							for(Block frame : slot.children) {
								if(frame.name.equals("texture_frames")) {
									for(Property prop : frame.properties) {
										if(prop.key.equals("texture")) {
											// Frame names drop everything from the first dot, so
											// wheel.png looks up region wheel. Frame textures are
											// added before the slot's own texture property.
											ms.addTexture(TextureManager.getInstance().findRegion(prop.value.split("\\.")[0]));
										}
									}
								}
							}
							
							for(Property prop : slot.properties) {
								if(prop.key.equals("texture")) {
									ms.addTexture(TextureManager.getInstance().findRegion(prop.value));
								}
								else if(prop.key.equals("scale")) {
									// Values are whitespace-separated: 2 3 sets scale (2, 3), and
									// a single 2 sets (2, 2).
									String[] params = prop.value.split("\\s+");
									
									if(params.length > 1) {
										ms.setScale(Float.valueOf(params[0]), Float.valueOf(params[1]));
									}
									else {
										float s = Float.valueOf(params[0]);
										ms.setScale(s, s);
									}
								}
							}
							
							mp.addSlot(ms);
						}
					}
					
					material.addPass(mp);
				}
			}
		}
		
		return material;
	}
}
