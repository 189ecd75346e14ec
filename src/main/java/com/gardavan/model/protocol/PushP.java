/*
 * Protocol class whose nested PushType maps three push kinds to the ints 0, 1 and 2; equeal tests
 * an int against a kind's value.
 */
package com.gardavan.model.protocol;

//通知
public class PushP extends BaseProtocol {

	public static enum PushType {
		Notify(0), PopDesk(1), UnReadMsgCount(2);

		private int type = -1;

		private PushType(int type) {
			this.type = type;
		}

		public int getValue() {
			return this.type;
		}

		public boolean equeal(int value) {
			if (this.type == value)
				return true;
			else
				return false;
		}
	}


}
