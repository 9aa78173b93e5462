/*
 * Builds texture regions from asset files. A plist or json atlas goes through a parser, and any
 * other file becomes one region covering the whole image, with one TextureFile shared per uri.
 */
package com.dordanor.games.racingengine.texture;

import android.graphics.BitmapFactory;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.file.FileFactory;
import com.dordanor.games.racingengine.file.FileFactory.StorageLocation;
import com.dordanor.games.racingengine.file.ResourceFile;
import com.dordanor.games.racingengine.texture.parser.ParserFactory;
import com.dordanor.games.racingengine.texture.parser.TextureParser;

import java.io.InputStream;
import java.util.ArrayList;

public final class TextureUtils {
	
	/**
	 * Reused by every loadRegions call; the next call clears the returned list, so callers must
	 * copy or use it before loading again.
	 */
	private static ArrayList<TextureRegion> pendingRegions = new ArrayList<TextureRegion>();
	
	public static BitmapFactory.Options readOptions(ResourceFile file) {
		InputStream is = file.openStream();
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, opt);
		return opt;
	}
	
	public static ArrayList<TextureRegion> loadRegions(final String name) {
		final ResourceFile file = FileFactory.createWithLocation(name, StorageLocation.Asset);
		pendingRegions.clear();
					
		final String extension = file.getExtension();
		// The extension match is exact and case-sensitive.
		if (extension.equals("plist") || extension.equals("json")) {
			TextureParser parser = ParserFactory.parserFor(file);
			pendingRegions.addAll(parser.getTextures());
		}
		else {
			TextureRegion region = createRegion(file);
			pendingRegions.add(region);
		}
		
		return pendingRegions;
	}

	public static TextureRegion createRegion(ResourceFile file) {
		BitmapFactory.Options opt = readOptions(file);
		String fileName = file.getPath();
		String key = fileName;
		// The key is the name between the last slash and the last dot, so sprites/car.png gives
		// car; with no dot the full path is kept.
		int dotIndex = fileName.lastIndexOf(".");
		int slashIndex = fileName.lastIndexOf("/");
		if (dotIndex != -1) {
			key = fileName.substring(slashIndex + 1, dotIndex);
		}
		// Reuses a cached TextureFile for this uri so that regions from one image share its
		// reference count.
		TextureFile textureFile = Globals.textureManager.getTextureFile(file.getUri());
		if (textureFile == null) {
			textureFile = Globals.textureManager.createTextureFile(file);
		}
		TextureRegion region = new TextureRegion(key, textureFile, opt.outWidth, opt.outHeight);
		return region;
	}
}
