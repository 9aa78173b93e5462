/*
 * Reads a line-based atlas text format, split on spaces, into frame entries. A "file" line sets
 * the image and its size for the "texture" lines after it, and "trim_edges" selects between the
 * five-field and nine-field texture layouts; lines starting with any other token are ignored.
 * Because this state carries from line to line, order matters: a texture line before any file line
 * takes whatever image and size this instance last held.
 */
package com.dordanor.games.racingengine.texture.parser;

import com.dordanor.games.racingengine.file.ResourceFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public final class AltTextureParser extends TextureParser {
    private static AltTextureParser instance;
    private boolean trimEdges;

    /**
     * getInstance hands out one shared instance, so every atlas loaded through it replaces the
     * frames of the one before.
     */
    public AltTextureParser() {
        this.trimEdges = false;
    }

    public static AltTextureParser getInstance() {
        if (instance == null) {
            instance = new AltTextureParser();
        }
        return instance;
    }

    @Override
    protected final void load(ResourceFile atlasFile) {
        super.load(atlasFile);
        try {
            InputStream atlasStream = atlasFile.openStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(atlasStream), 8192);
            try {
                while (true) {
                    String line = rd.readLine();
                    if (line == null) {
                        break;
                    }
                    StringTokenizer st = new StringTokenizer(line, " ");
                    if (st.countTokens() != 0) {
                        String type = st.nextToken();
                        if (type.equals("file")) {
                            this.imageFile = this.resolveSibling(st.nextToken());
                            // Only the text after the last '=' is parsed, so "w=512" and "512"
                            // both give 512.
                            String[] widthParts = st.nextToken().split("=");
                            this.imageWidth = Integer.parseInt(widthParts[widthParts.length - 1]);
                            String[] heightParts = st.nextToken().split("=");
                            this.imageHeight = Integer.parseInt(heightParts[heightParts.length - 1]);
                        } else if (type.equals("texture")) {
                            FrameEntry entry = this.newFrame();
                            entry.file = this.imageFile;
                            entry.atlasWidth = this.imageWidth;
                            entry.atlasHeight = this.imageHeight;
                            if (this.trimEdges) {
                                // Trimmed layout: name, original width and height, offset x and y,
                                // width, height, x, y; for example "texture car 64 64 2 3 60 58 10
                                // 20".
                                entry.name = st.nextToken();
                                entry.originalWidth = Integer.parseInt(st.nextToken());
                                entry.originalHeight = Integer.parseInt(st.nextToken());
                                entry.offsetX = Integer.parseInt(st.nextToken());
                                entry.offsetY = Integer.parseInt(st.nextToken());
                                entry.width = Integer.parseInt(st.nextToken());
                                entry.height = Integer.parseInt(st.nextToken());
                                entry.x = Integer.parseInt(st.nextToken());
                                entry.y = Integer.parseInt(st.nextToken());
                                entry.trimmed = true;
                                entry.rotated = false;
                            } else {
                                // Untrimmed layout is name, width, height, x, y; offsets stay 0
                                // from FrameEntry.obtain.
                                entry.name = st.nextToken();
                                entry.width = Integer.parseInt(st.nextToken());
                                entry.height = Integer.parseInt(st.nextToken());
                                entry.x = Integer.parseInt(st.nextToken());
                                entry.y = Integer.parseInt(st.nextToken());
                                entry.trimmed = false;
                                entry.rotated = false;
                            }
                        } else if (type.equals("trim_edges")) {
                            // Only the exact token "True" turns trimming on; any other value turns
                            // it off.
                            this.trimEdges = st.nextToken().equals("True");
                        }
                    }
                }
            } catch (IOException e) {
                // A read error ends the parse but keeps the frames read so far; missing tokens or
                // bad numbers throw unchecked exceptions that leave load after the finally block
                // closes both streams.
                e.printStackTrace();
            } finally {
                rd.close();
                atlasStream.close();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    protected final void clearFrames() {
        super.clearFrames();
        this.trimEdges = false;
    }
}
