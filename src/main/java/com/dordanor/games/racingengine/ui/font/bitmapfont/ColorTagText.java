/*
 * Strips inline hex color tags (a hash, then 8, 6, 4 or 3 hex digits, then a hash) from a string.
 * For each tag it records the position in the stripped text where that color starts. getText and
 * getColorTags return the results of the latest parseText call, and the same tag list is cleared
 * and reused on every call.
 */
package com.dordanor.games.racingengine.ui.font.bitmapfont;

import com.dordanor.games.racingengine.math.Color;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ColorTagText {

    private static final Pattern colorTagPattern =
            Pattern.compile("#([0-9a-fA-F]{8})#|#([0-9a-fA-F]{6})#|#([0-9a-fA-F]{4})#|#([0-9a-fA-F]{3})#");
    private String text;
    private ArrayList<ColorTag> colorTags;
    private boolean hasColorTags;

    public ColorTagText() {
        colorTags = new ArrayList<ColorTag>();

        hasColorTags = false;
    }

    public final String getText() {
        return text;
    }

    /**
     * For "ab#ff0000#cd" the text becomes "abcd" with one tag at position 2. Text without tags is
     * stored unchanged.
     */
    final void parseText(String text) {
        Matcher matcher;

        matcher       = null;

        colorTags.clear();

        // On null only the tag list is cleared; the previous text and flag are kept.
        if(text == null) return;

        matcher = colorTagPattern.matcher(text);

        if(!matcher.find()) {
            hasColorTags = false;
            this.text    = text;

            return;
        }

        hasColorTags = true;

        boolean found;
        String color;
        StringBuilder temp;
        int start;

        found = true;
        color  = "";
        temp   = new StringBuilder(Math.max(0, text.length() - 7));
        start  = 0;

        do {
            found = true;

            // the first non-null group holds the hex color
            for(int i = 1; i <= 4 && found; i++) {
                found = ((color = matcher.group(i)) == null);
            }

            temp.append(text.subSequence(start, matcher.start()));

            // The position is the length of the stripped text so far, which is the index of the
            // first character drawn in this color.
            final ColorTag colorTag = new ColorTag(temp.length(), color);

            // Moves past the tag so its hash marks and digits are left out of the result.
            start  = matcher.end();

            colorTags.add(colorTag);
        } while (matcher.find());

        // Appends whatever follows the last tag.
        temp.append(text.subSequence(start, text.length()));

        this.text = temp.toString();
    }

    public final ArrayList<ColorTag> getColorTags() {
        return colorTags;
    }

    final class ColorTag {

        int position;
        Color color;

        ColorTag(int position, String color) {
            this.position = position;
            this.color = new Color();
            this.color.parseHex(color);
        }
    }
}
