package com.lantelio.jintegra;

import java.io.IOException;

/** IConnectionPoint::Advise (opnum 5): gives the connection point a sink; returns the cookie. */
class Advise extends Rpc
{
	private final Object sink;
	private StdObjRef objRef;
	private long cookie;

	Advise(Object sink)
	{
		this.sink = sink;
	}

	/** The reference of the sink as exported for this call. */
	StdObjRef getObjRef()
	{
		return objRef;
	}

	long getCookie()
	{
		return cookie;
	}

	String getOperationName()
	{
		return "Advise";
	}

	int getOpnum()
	{
		return 5;
	}

	void writeBody(NdrWriter out) throws IOException
	{
		out.begin("Advise");
		writeHeader(out);
		objRef = ExportTable.marshal(sink, InterfaceIds.IID_IUNKNOWN, null);
		NdrWriter ref = out.newWriter();
		objRef.write(ref, InterfaceIds.IID_IUNKNOWN, true);
		byte[] b = ref.toByteArray();
		out.writeLongLogged(out.nextPointerId(), null, "pUnkSink");
		out.writeLongLogged(b.length, "long", "ulCntData");
		out.writeLongLogged(b.length, "long", "maxCount");
		out.writeBytes(b, 0, b.length, "abData");
		out.end();
	}

	void readBody(NdrInputStream in) throws IOException
	{
		in.begin("Advise");
		readResponse(in);
		cookie = in.readUnsignedInt("long", "dwCookie");
		long hr = in.readUnsignedInt("long", "HRESULT");
		in.end();
		if (hr != 0)
			throw new AutomationException(hr);
	}
}
