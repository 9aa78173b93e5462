/*
 * Wraps a text run into lines no wider than the transform's advance. reset must run first: it
 * copies the run's breaks, commands and styles into fixed arrays and clears all state. layout then
 * walks the breaks four ints at a time and measures each segment through the run. It writes spans
 * to outputBuffer as four-int records, type 0 for a run of text and type 1 for a line break
 * carrying a style, and each recorded line adds an index triple and five coordinates. The total
 * width and height go to applySkew at the end.
 */
package com.dordanor.games.racingengine.ui.font.ttf;

import com.dordanor.games.racingengine.ui.font.ttf.frame.TextFrame;

public final class LineWrapper {
	/**
	 * Counts ints, not entries; layout steps through it by four.
	 */
	public int breakCount;
	public int[] breaks = new int[(1024 + 1) * 4]; // input: the line breaker's breaks
	public int[] commands = new int[1024]; // input: command section
	private int commandCount;
	private int commandIndex;
	private int breakPosition;
	private float lineWidth;
	private float maxLineWidth;
	private float cursorY;
	private float maxTop;
	private float maxDescent;
	private int startMark;
	int cursor = 0;

	public int[] outputBuffer = new int[1024];
	public int outputSize = 0;

	public TextStyle[] styles = new TextStyle[64];
	/**
	 * For each recorded line: the output offset at its start, the output offset at its end, and
	 * its first slot in coords.
	 */
	public int[] indices = new int[128];
	public int indexCount;
	/**
	 * Five floats for each recorded line: x 0, negated top y, ascent, width, height.
	 */
	public float[] coords = new float[256];
	public int coordCount;

	/**
	 * The third plus the fourth int of a command entry, used as the text position where that
	 * command's span ends.
	 */
	private int edgeSum(final int index) {
		return this.commands[index + 2] + this.commands[index + 3];
	}

	private void flushLine() {
		// A line that took no text since startLine is not recorded, but cursorY still advances, so
		// an empty line keeps its height.
		if (this.breakPosition - this.startMark > 0) {
			this.indices[this.indexCount + 1] = this.outputSize;
			this.indices[this.indexCount + 2] = this.coordCount;
			this.indexCount += 3;
			this.coords[this.coordCount] = 0.0f;
			this.coords[this.coordCount + 1] = -this.cursorY;
			this.coords[this.coordCount + 2] = this.maxTop;
			this.coords[this.coordCount + 3] = this.lineWidth;
			this.coords[this.coordCount + 4] = this.maxTop + this.maxDescent;
			this.coordCount += 5;
			if (this.lineWidth > this.maxLineWidth)
				this.maxLineWidth = this.lineWidth;
		}
		this.cursorY += this.maxTop + this.maxDescent;
	}

	/**
	 * Clips each command span to [start, end) and emits it; a segment that ends inside a span
	 * returns without advancing commandIndex, so the next call resumes in that span. With spans
	 * ending at 5 and 12, scanBreaks(3, 8) emits 3–5 then 5–8 and leaves breakPosition at 8.
	 */
	private void scanBreaks(final int start, final int end) {
		while (this.commandIndex < this.commandCount) {
			final int index = edgeSum(this.commandIndex);
			if (start < index) {
				if (start > this.breakPosition)
					this.breakPosition = start;
				if (end < index) {
					emitRun(this.commandIndex, this.breakPosition, end);
					this.breakPosition = end;
					return;
				} else {
					emitRun(this.commandIndex, this.breakPosition, index);
					this.breakPosition = index;
				}
			}
			this.commandIndex += 4;
		}
	}

	// appends a run entry (0, style, from, to), extending the previous run when it continues it
	private void emitRun(final int command, final int from, final int to) {
		if (from != to) {
			if (this.outputSize > 0 && this.outputBuffer[this.outputSize - 4] == 0
					&& this.outputBuffer[this.outputSize - 3] == this.commands[command + 1]
					&& this.outputBuffer[this.outputSize - 1] == from)
				this.outputBuffer[this.outputSize - 1] = to;
			else {
				this.outputBuffer[this.outputSize] = 0;
				this.outputBuffer[this.outputSize + 1] = this.commands[command + 1];
				this.outputBuffer[this.outputSize + 2] = from;
				this.outputBuffer[this.outputSize + 3] = to;
				this.outputSize += 4;
				updateExtents(this.styles[this.commands[command + 1]]);
			}
		}
	}

	private void updateExtents(final TextStyle style) {
		final int lineHeight = style.lineHeight;
		final int baseline = style.baseline;
		// Keeps the largest ascent and descent of any style on the line; baseline 12 with
		// lineHeight 16 gives descent 4.
		if (baseline > this.maxTop)
			this.maxTop = baseline;
		if (lineHeight - baseline > this.maxDescent)
			this.maxDescent = lineHeight - baseline;
	}

	private void startLine() {
		this.indices[this.indexCount] = this.outputSize;
		this.startMark = this.breakPosition;
		this.maxDescent = 0.0f;
		this.maxTop = 0.0f;
	}

	private void breakAt(final int position) {
		flushLine();

		// Expects some command span to end after position, since the new line's style is read from
		// it.
		while (edgeSum(this.commandIndex) <= position)
			this.commandIndex += 4;

		if (position > this.breakPosition)
			this.breakPosition = position;

		this.outputBuffer[this.outputSize] = 1;
		this.outputBuffer[this.outputSize + 1] = this.commands[this.commandIndex + 1];
		this.outputSize += 4;

		startLine();
		// Seeding the extents gives the new line a height even if it ends up holding no text.
		updateExtents(this.styles[this.commands[this.commandIndex + 1]]);
	}

	/**
	 * Copies the run's data into fixed arrays. Breaks fit for any text of the 1024-char buffer;
	 * more than 1024 command ints, or more than 64 styles, throw ArrayIndexOutOfBoundsException.
	 */
	public final void reset(final TextRun run) {
		this.breakCount = run.breakCount;
		System.arraycopy(run.breaks, 0, this.breaks, 0, this.breakCount);

		this.commandCount = run.commandCount;
		System.arraycopy(run.commands, 0, this.commands, 0, this.commandCount);

		// layout adds to outputSize, indexCount, coordCount and cursorY without clearing them, so
		// every layout needs a fresh reset.
		this.commandIndex = 0;
		this.outputSize = 0;
		this.breakPosition = 0;
		this.cursorY = 0.0f;
		this.maxLineWidth = 0.0f;
		this.maxDescent = 0.0f;
		this.maxTop = 0.0f;

		System.arraycopy(run.styles, 0, this.styles, 0, run.styles.length);

		this.indexCount = 0;
		this.coordCount = 0;
		this.outputBuffer[0] = -1;
		this.outputBuffer[1] = -1;
		this.outputBuffer[3] = -1;
	}

	public final <E extends TextRun> void layout(final E run, final TextFrame<E> frame, final GlyphTransform transform) {
		final float maxAdvance = transform.getAdvance();
		this.lineWidth = 0.0f;
		int lastLineBreak = 0;
		int wordCount = 0;
		int startCursor = 0;
		startLine();
		int i = 0;
		while (i < this.breakCount) {
			final float charWidth = run.measureWidth(startCursor, this.breaks[i + 1]);
			// Example: at width 80, a segment of 30 passes an advance of 100, so findBreakIndex is
			// asked for a cut within the remaining 20.
			if (this.lineWidth + charWidth > maxAdvance) {
				final int breakOffset = run.findBreakIndex(startCursor, this.breaks[i + 1], maxAdvance
						- this.lineWidth);
				if (breakOffset != 0) {
					final float breakWidth = run.measureWidth(startCursor, breakOffset);
					this.lineWidth += breakWidth;

					scanBreaks(startCursor, breakOffset);
					breakAt(breakOffset);

					this.lineWidth = 0.0f;
					wordCount = 0;
					lastLineBreak = breakOffset;
					startCursor = breakOffset;
					// measure the rest of the same entry on the new line
					continue;
				} else {
					// No cut fits. A line with no segment yet takes the whole segment even if it
					// overflows; otherwise the line ends at lastLineBreak, and the text between
					// startCursor and lastLineBreak is not emitted.
					if (wordCount == 0) {
						this.lineWidth += charWidth;
						scanBreaks(startCursor, this.breaks[i + 1]);
					} else {
						breakAt(lastLineBreak);
						this.lineWidth = run.measureWidth(lastLineBreak, this.breaks[i + 1]);
						scanBreaks(lastLineBreak, this.breaks[i + 1]);
					}
					wordCount = 1;
				}
			} else {
				this.lineWidth += charWidth;
				scanBreaks(startCursor, this.breaks[i + 1]);
				wordCount++;
			}
			startCursor = this.breaks[i + 1];
			lastLineBreak = this.breaks[i + 2];

			// A type-1 entry forces a break; its fourth int is the style of the new line.
			if (this.breaks[i] == 1) {
				final int styleIndex = this.breaks[i + 3];
				flushLine();
				this.outputBuffer[this.outputSize] = 1;
				this.outputBuffer[this.outputSize + 1] = styleIndex;
				this.outputSize += 4;
				startLine();
				updateExtents(this.styles[styleIndex]);
				this.lineWidth = 0.0f;
				wordCount = 0;
			}

			i += 4;
		}
		// Records the last line; cursorY then holds the total height.
		flushLine();
		transform.applySkew(this.maxLineWidth, this.cursorY, this.coords, this.coordCount, frame);
	}
}
