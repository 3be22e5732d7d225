/*
 * Handles one inbound request and sends its reply. scheduleCall hands the call to the dispatcher,
 * keyed either by the target proxy's thread context or by the interface id. execute then routes
 * the call by object id. Ids equal to ExportTable's own uuid go to the table's query-interface,
 * add-ref or release handlers, and any other id goes to the matching exported object's
 * dispatchToInterface. The results are prefixed with a fault header and sent as fragments through
 * the responder. A WireFormatException raised at any step becomes a reject packet, while an
 * IOException is only logged.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;
import com.lantelio.spi.Executable;

import java.io.IOException;

/**
 * Encapsulates an incoming call.
 */
final class IncomingCall implements Executable {
	private ExportTable exports;
	private NdrInputStream inputStream;
	private NdrWriter outputStream;
	private int opnum;
	private long callId;
	private int flags;
	private Uuid objectId;
	private int authLength;
	private Uuid interfaceId;
	/**
	 * Connection that receives the reply fragments, or the reject packet, for this call's callId
	 * and flags.
	 */
	private PduConnection responder;
	/**
	 * Package-visible so that scheduleCall can pass it to the scheduler together with the call.
	 */
	CallerCredentials credentials;

	/**
	 * Read once when the class loads, and used by scheduleCall to choose the scheduling key.
	 */
	private static boolean threadContextEnabled = Settings.useObjectThreadContext();

	IncomingCall(ExportTable exports, PduConnection responder, NdrInputStream inputStream,
			NdrWriter outputStream, int opnum, long callId, int flags, Uuid ipid, Uuid interfaceId,
			int authLength, CallerCredentials credentials) {

		super();
		this.responder = responder;
		this.exports = exports;
		this.inputStream = inputStream;
		this.outputStream = outputStream;
		this.opnum = opnum;
		this.callId = callId;
		this.flags = flags;
		this.objectId = ipid;
		this.interfaceId = interfaceId;
		this.authLength = authLength;
		this.credentials = credentials;
	}

	private IncomingCall() {
	}

	/**
	 * Executes this IncomingCall.
	 */
	public void execute() {
		handleRequest();
	}

	private void handleRequest() {
		AutomationException e = null;
		try {
			// Set before any handler writes into the stream, so all stub data is little-endian.
			outputStream.setLittleEndian(true);

			// A request with no object id is rejected before dispatch; the catch below turns the
			// exception into a reject packet.
			if (objectId == null) {
				Log.log(1,
						ErrorMessages.RECEIVED_A_REQUEST_WITH_NO_IPID);
				throw new WireFormatException(2147549459L);
			}

			// The causality uuid stays set for the whole handling and is cleared in the finally
			// block even when an exception escapes.
			CausalityIds.setCurrentUuid(interfaceId);
			// Calls addressed to the export table itself accept only opnums 3, 4 and 5; any other
			// opnum is logged and faulted.
			if (objectId.equals(ExportTable.getUuid())) {
				switch (opnum) {
				case 3:
					exports.handleQueryInterface(inputStream,
							outputStream);
					break;

				case 4:
					exports.handleAddRef(inputStream, outputStream);
					break;

				case 5:
					exports.handleRelease(inputStream, outputStream);
					break;

				default:
					Log
					.log(1,
							ErrorMessages
							.translate(
									ErrorMessages.RECEIVED_ATTEMPT_TO_INVOKE_IREM_UNKNOWN_METHOD,
									Integer.toString(opnum)));
					throw new WireFormatException(1745L);
				}
			} else {
				// For an unknown id, both the requested id and the table's own id are logged
				// before the fault, which helps spot a misaddressed call.
				ExportedObject object = ExportTable
				.findByUuid(objectId);
				if (object == null) {
					Log
					.log(
							1,
							ErrorMessages
							.translate(
									ErrorMessages.RECEIVED_ORPC_REQUEST_ON_UNKNOWN_IPID,
									objectId, Integer
									.toString(opnum)));
					Log
					.log(
							1,
							ErrorMessages
							.translate(
									ErrorMessages.OBJECT_EXPORTER_IPID_IS,
									ExportTable.getUuid()));
					throw new WireFormatException(2147549459L);
				}
				// e is the exception returned by dispatch, or null; it stays null on the
				// export-table path, and writeFault below receives it either way.
				e = object.dispatchToInterface(inputStream,
						outputStream, objectId, opnum);
			}

			// Stays 0 when the request has no auth part; the trailer is read after dispatch
			// because it follows the stub data in the input.
			long authenticationContextId = 0;
			if (authLength != 0)
				authenticationContextId = readAuthTrailer(inputStream);

			// The stub results are captured first and then written after the fault header, into a
			// fresh writer from copy() that is set little-endian again.
			byte[] stubData = outputStream.toPaddedByteArray();
			outputStream = outputStream.copy();
			outputStream.setLittleEndian(true);
			PduConnection.writeFault(outputStream, e);
			outputStream.writeBytes(stubData, 0, stubData.length, null);

			responder.sendFragments(outputStream, callId, flags,
					authenticationContextId);
		} catch (WireFormatException exc) {
			responder.sendPacket(exc, callId, flags);
		} catch (IOException exp) {
			Log
			.log(1, ErrorMessages.translate(
					ErrorMessages.UNEXPECTED_IO_EXCEPTION_WHILE_HANDLING_A_REQUEST, exp));
		} finally {
			CausalityIds.clearCurrentUuid();
		}
	}

	/**
	 * Treats all but the last 24 available bytes as the signature, then reads the fixed tail and
	 * returns its context id. For example, 40 bytes available gives a 16-byte signature, and fewer
	 * than 24 bytes throws IOException.
	 */
	long readAuthTrailer(NdrInputStream b) throws IOException {
		b.begin(decryptString(""));

		int i;
		int len1 = b.available() - 24;
		if (len1 < 0) {
			Log.logNotice(ErrorMessages.NOT_ENOUGH_DATA_IN_PDU);
			throw new IOException(ErrorMessages.NOT_ENOUGH_DATA_IN_PDU);
		}
		byte[] signature = new byte[len1];
		b.readBytes(signature, decryptString(""));
		i = b.readUnsignedByte(decryptString(""),
				decryptString(""));
		// An auth type other than 10 is only logged, and reading goes on.
		if (i != 10)
			Log
			.logNotice(ErrorMessages.translate(
					ErrorMessages.SANITY_CHECK_ON_AUTH_TYPE_FAILED, i));
		b.readUnsignedByte(decryptString(""),
				decryptString(""));
		b.readUnsignedByte(decryptString(""),
				decryptString(""));
		b.readUnsignedByte(decryptString(""), decryptString(""));

		long authenticationContextId = b
		.readLong(
				decryptString(""),
				decryptString(""));

		b.readBytes(new byte[16], decryptString(""));
		b.end();
		return authenticationContextId;
	}

	/**
	 * Hands the supplied IncomingCall to the dispatcher; if it is not accepted,
	 * a rejection is sent back to the caller.
	 */
	static void scheduleCall(IncomingCall call) {
		// The key falls back to the interface id when thread context is off or no proxy matches
		// the object id.
		Object o = null;
		if (threadContextEnabled) {
			ObjectProxy p = ExportTable.findByUuid(call.objectId);
			if (p == null)
				o = call.interfaceId;
			else
				o = p.getThreadContext();
		} else
			o = call.interfaceId;

		// When the scheduler refuses the call, a reject is sent; any Throwable while rejecting is
		// only logged, so scheduleCall never throws from that step.
		if (!Dispatch.getScheduler().executeOnce(call, o,
				call.credentials)) {
			try {
				call.responder.sendPacket(new WireFormatException(
						2147549185L), call.callId,
						call.flags);
			} catch (Throwable exc) {
				Log
				.logNotice(ErrorMessages.translate(ErrorMessages.EXCEPTION_REJECTING_CALL,
						exc));
			}
		}
	}

	/**
	 * XORs each char with one of five values chosen by index mod 5; the length is kept, and
	 * applying it twice restores the input.
	 */
	private static String decryptString(String cipherText) {
		char[] chars = cipherText.toCharArray();
		for (int i = 0, len = chars.length; i < len; i++) {
			int keyIndex = 0;
			int cipherChar;
			switch (i % 5) {
			case 0:
				keyIndex = 42;
				break;
			case 1:
				keyIndex = 70;
				break;
			case 2:
				keyIndex = 57;
				break;
			case 3:
				keyIndex = 57;
				break;
			case 4:
				keyIndex = 54;
				break;
			}
			cipherChar = chars[i] ^ keyIndex;
			chars[i] = (char) cipherChar;
		}
		return new String(chars);
	}
}
