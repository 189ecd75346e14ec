/*
 * Protocol type holding push kinds, each mapped to an int code, and equeal compares a raw code
 * with a constant.
 */
package com.app.model.protocol;

import com.gardavan.model.protocol.BaseProtocol;

public class PushP extends BaseProtocol {

	public static enum PushType {
		Notify(0), PopDesk(1), UnReadMsgCount(2);

		private int type = -1;

		private PushType(int flag) {
			this.type = flag;
		}

		public int getValue() {
			return type;
		}
		public boolean equeal(int eVal) {
			return eVal==this.type;
		}
	}
}
