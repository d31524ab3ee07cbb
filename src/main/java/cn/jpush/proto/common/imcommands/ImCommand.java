/*
 * Holds one IM protocol command: header values (type, version, sequence, optional content) plus a
 * body carrying an optional attachment and a payload whose class is tied to the type. An instance
 * is built either from values or from a byte array via z.a, whose result's d() and f() yield the
 * header and body. toProto goes the other way, rebuilding a z message with the body setter chosen
 * by type. Types 17 and anything above 19 have no case, so the payload is dropped with a message.
 * toString and those messages use the ten-entry strings table filled once at class initialisation.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.aa;
import cn.jpush.im.proto.ab;
import cn.jpush.im.proto.ac;
import cn.jpush.im.proto.ad;
import cn.jpush.im.proto.ae;
import cn.jpush.im.proto.af;
import cn.jpush.im.proto.ak;
import cn.jpush.im.proto.am;
import cn.jpush.im.proto.ao;
import cn.jpush.im.proto.aq;
import cn.jpush.im.proto.as;
import cn.jpush.im.proto.aw;
import cn.jpush.im.proto.az;
import cn.jpush.im.proto.bb;
import cn.jpush.im.proto.s;
import cn.jpush.im.proto.u;
import cn.jpush.im.proto.z;

public final class ImCommand {
	String label;
	/**
	 * A negative index means toString leaves out both the index and the label.
	 */
	int index = -1;
	int type;
	int version;
	long sequence;
	String content;
	af attachment;
	Object payload;

	/**
	 * version is fixed at 1 and attachment stays null here, so toProto emits no attachment for
	 * commands built this way.
	 */
	public ImCommand(int type, int errCode, long sequence, String content, Object payload) {
		this.type = type;
		this.version = 1;
		this.sequence = sequence;
		this.content = content;
		this.payload = payload;
	}

	public ImCommand(byte[] data) throws com.google.protobuf.jpush.j {
		z zData = z.a(data);
		ad header = zData.d();
		ab body = zData.f();

		this.type = header.d();
		this.version = header.f();
		this.sequence = header.h();

		// content is set only when the header's j() is non-null; otherwise it stays null.
		if (header.j() != null) {
			this.content = header.j().b();
		}

		// The attachment is copied for every type, including ones the switch below does not know.
		this.attachment = body.N();

		// Each type from 1 to 19 except 17 maps to its own body getter; toProto must use the
		// matching case so a parsed command rebuilds with the same field.
		switch (type) {
		case 1:
			this.payload = body.d();
			break;
		case 2:
			this.payload = body.f();
			break;
		case 3:
			this.payload = body.h();
			break;
		case 4:
			this.payload = body.j();
			break;
		case 5:
			this.payload = body.l();
			break;
		case 6:
			this.payload = body.n();
			break;
		case 7:
			this.payload = body.p();
			break;
		case 8:
			this.payload = body.r();
			break;
		case 9:
			this.payload = body.t();
			break;
		case 10:
			this.payload = body.v();
			break;
		case 11:
			this.payload = body.x();
			break;
		case 12:
			this.payload = body.z();
			break;
		case 13:
			this.payload = body.B();
			break;
		case 14:
			this.payload = body.D();
			break;
		case 15:
			this.payload = body.F();
			break;
		case 16:
			this.payload = body.H();
			break;
		case 18:
			this.payload = body.J();
			break;
		case 19:
			this.payload = body.L();
			break;
		default:
			// Unknown types, for example 17, print strings[0] followed by strings[1] and the type,
			// and leave the payload null.
			StringBuilder s = new StringBuilder(strings[1]);
			s.append(type);
			System.out.println(strings[0] + s.toString());
			this.payload = null;
			break;
		}
	}

	public final z toProto() {
		ae headerBuilder = ad.p().a(this.type).b(this.version).a(this.sequence);
		// Blank content is skipped: "  " trims to "" and gives no header content, while null is
		// checked first to avoid calling trim on it.
		if (null != this.content && !"".equalsIgnoreCase(this.content.trim())) {
			headerBuilder.a(com.google.protobuf.jpush.c.a(this.content));
		}

		aa zBuilder = z.h().a(headerBuilder.a());

		int type = this.type;
		Object payload = this.payload;
		af attachment = this.attachment;
		ac bodyBuilder = ab.P();

		// set attachment if necessary
		if (null != attachment) {
			bodyBuilder.a(attachment);
		}

		// With a null payload the body carries only the attachment, if any.
		if (null != payload) {
			switch (type) {
			case 1:
				// The payload must be an instance of the class matching the type, or the cast
				// throws ClassCastException; for example type 4 needs an as.
				bodyBuilder.a((az) payload);
				break;
			case 2:
				bodyBuilder.a((bb) payload);
				break;
			case 3:
				bodyBuilder.a((aw) payload);
				break;
			case 4:
				bodyBuilder.a((as) payload);
				break;
			case 5:
				bodyBuilder.a((cn.jpush.im.proto.d) payload);
				break;
			case 6:
				bodyBuilder.a((cn.jpush.im.proto.h) payload);
				break;
			case 7:
				bodyBuilder.a((cn.jpush.im.proto.j) payload);
				break;
			case 8:
				bodyBuilder.a((cn.jpush.im.proto.o) payload);
				break;
			case 9:
				bodyBuilder.a((s) payload);
				break;
			case 10:
				bodyBuilder.a((cn.jpush.im.proto.m) payload);
				break;
			case 11:
				bodyBuilder.a((cn.jpush.im.proto.q) payload);
				break;
			case 12:
				bodyBuilder.a((u) payload);
				break;
			case 13:
				bodyBuilder.a((ao) payload);
				break;
			case 14:
				bodyBuilder.a((ak) payload);
				break;
			case 15:
				bodyBuilder.a((aq) payload);
				break;
			case 16:
				bodyBuilder.a((am) payload);
				break;
			case 18:
				bodyBuilder.a((cn.jpush.im.proto.b) payload);
				break;
			case 19:
				bodyBuilder.a((cn.jpush.im.proto.f) payload);
				break;

			default:
				// An unknown type passes strings[2] plus the type to b.a, and the body is built
				// without a payload.
				cn.jpush.proto.common.utils.b.a(strings[2] + type);
				break;
			}
		}

		// The built body is set on the outer builder, whose final a() yields the z returned.
		return zBuilder.a(bodyBuilder.a()).a();
	}

	public final int getType() {
		return this.type;
	}

	@Override
	public final String toString() {
		// Fields are joined with separators from strings; a label shows only when index >= 0, so
		// index -1 with a label set prints neither.
		return strings[7] + this.type
				+ strings[4] + this.version
				+ strings[8] + this.sequence
				+ strings[6] + this.content
				+ ((this.index >= 0)?strings[3]+this.index:"")
				+ ((this.index >= 0 && this.label != null)?strings[9]+this.label:"")
				+ ((this.payload != null) ? strings[5] + this.payload.toString()
						: "");
	}

	/**
	 * Ten entries, indices 0 to 9, assigned only at the end of the static block.
	 */
	private static final String strings[];

	static {
		String string = "";
		String decoded[] = new String[10];
		short i = 0;
		short j = -1;

		// each entry is XOR-decoded with a repeating five-value key
		loop: while (true) {
			// Each pass transforms the current string in place, one char at a time.
			char buf[] = string.toCharArray();
			int count = buf.length;
			for (int offset = 0; offset < count; offset++) {
				char decodeChar = buf[offset];
				// The offset modulo 5 picks the value; offset 7 gives 7 % 5 = 2, so that char is
				// XORed with 121.
				switch (offset % 5) {
				case 0:
					decodeChar ^= 112;
					break;
				case 1:
					decodeChar ^= 4;
					break;
				case 2:
					decodeChar ^= 121;
					break;
				case 3:
					decodeChar ^= 75;
					break;
				default:
					decodeChar ^= 123;
					break;
				}
				buf[offset] = decodeChar;
			}

			// save decrypted string to strings array
			switch (j) {
			case 0: {
				String saveString = new String(buf).intern();
				decoded[i] = saveString;
				i = 2;
				string = "";
				j = 1;
				break;
			}
			case 1: {
				String saveString = new String(buf).intern();
				decoded[i] = saveString;
				i = 3;
				string = "";
				j = 2;
				break;
			}
			case 2: {
				String saveString = new String(buf).intern();
				decoded[i] = saveString;
				i = 4;
				string = "";
				j = 3;
				break;
			}
			case 3: {
				String saveString = new String(buf).intern();
				decoded[i] = saveString;
				i = 5;
				string = "";
				j = 4;
				break;
			}
			case 4: {
				String saveString = new String(buf).intern();
				decoded[i] = saveString;
				i = 6;
				string = "";
				j = 5;
				break;
			}
			case 5: {
				String saveString = new String(buf).intern();
				decoded[i] = saveString;
				i = 7;
				string = "";
				j = 6;
				break;
			}
			case 6: {
				String saveString = new String(buf).intern();
				decoded[i] = saveString;
				i = 8;
				string = "";
				j = 7;
				break;
			}
			case 7: {
				String saveString = new String(buf).intern();
				decoded[i] = saveString;
				i = 9;
				string = "";
				j = 8;
				break;
			}
			case 8: {
				String saveString = new String(buf).intern();
				decoded[i] = saveString; // last saving
				break loop;
			}
			default: {
				String saveString = new String(buf).intern();
				decoded[i] = saveString;
				i = 1;
				string = "";
				j = 0;
				break;
			}
			}
		}

		// The array is published only once all ten slots are filled.
		strings = decoded;
	}
}
