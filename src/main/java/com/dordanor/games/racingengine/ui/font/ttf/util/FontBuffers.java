/*
 * Gives each thread its own set of font buffers, created by FontBuffersThreadLocal on that
 * thread's first getInstance call, so each thread writes through its own quad writer.
 */
package com.dordanor.games.racingengine.ui.font.ttf.util;

public final class FontBuffers {
	public static FontBuffers getInstance() {
		return (FontBuffers) FontBuffers.threadLocal.get();
	}

	public QuadVertexWriter quadWriter = new QuadVertexWriter();
	public EmptyHolder vertexBuffer = new EmptyHolder();
	public EmptyHolder indexBuffer = new EmptyHolder();
	public EmptyHolder textBuffer = new EmptyHolder();
	public EmptyHolder colorBuffer = new EmptyHolder();

	private static FontBuffersThreadLocal threadLocal;

	static {
		FontBuffers.threadLocal = new FontBuffersThreadLocal();
	}
}
