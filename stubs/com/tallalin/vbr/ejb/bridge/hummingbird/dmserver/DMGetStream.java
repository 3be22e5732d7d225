/*
 * Stand-in for the Hummingbird DM server's PCDGetStream (IPCDGetStream): reads a version's content
 * in chunks; read returns the bytes and puts their count in count[0] (0 at the end).
 */
package com.tallalin.vbr.ejb.bridge.hummingbird.dmserver;

public class DMGetStream extends DMObject
{
	private final byte[] content;
	private int position;

	DMGetStream(byte[] content)
	{
		this.content = content;
	}

	public Object read(int max, int[] count)
	{
		int n = Math.max(0, Math.min(max, content.length - position));
		byte[] chunk = new byte[n];
		System.arraycopy(content, position, chunk, 0, n);
		position += n;
		count[0] = n;
		ok();
		return chunk;
	}

	public int getBytesRead()
	{
		return position;
	}

	public void setComplete()
	{
		ok();
	}
}
