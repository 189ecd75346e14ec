/*
 * Photo review status codes: WAIT is 0, SUCCESS is 1 and FAIL is 2.
 */
package com.app.model.protocol.bean;

public class AlbumPhotoB{

	public static enum PhotoStatus {
		WAIT(0), SUCCESS(1), FAIL(2);
		private int status = 0;

		private PhotoStatus(int _status) {
			status = _status;
		}
		public int getValue(){
			return status;
		}
	}
}
