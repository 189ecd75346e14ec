/*
 * Protocol type grouping int-coded enums for profile data kinds, honesty levels, avatar review
 * status and online status. None of them offers a lookup from an int back to a constant, so
 * callers compare against getValue or getVale.
 */
package com.app.model.protocol;

import com.gardavan.model.protocol.BaseProtocol;

public class UserDetailP extends BaseProtocol {

	public static enum UserDataType {
		/**
		 * Codes run from 1 to 23 without gaps, so each code is the ordinal plus one.
		 */
		INCOME(1), INTEREST(2), PERSONALITY(3), OCCUPATION(4), EDUCATION(5), BLOOD_TYPE(
				6), HOUSE(7), CAR(8), MARRIAGE(9), WILL_CHILD(10), WILL_PREMARITAL_SEX(
				11), CHARM_POSITION(12), WILL_PARENT(13), WILL_LONG_DISTANCE(
				14), HEIGHT_MAN(15), HEIGHT_WOMAN(16), WEIGHT_MAN(17), WEIGHT_WOMAN(
				18), MALE_LOVE_TYPE(19), FEMAILE_LOVE_TYPE(20), NICKNAME(21), PERSONALITY_MAN(
				22), PERSONALITY_WOMAN(23);

		private int type = 0;

		private UserDataType(int _type) {
			this.type = _type;
		}

		public int getValue() {
			return this.type;
		}
	};

	public static enum HONEST {
		LEVEL_0(0), LEVEL_1(1), LEVEL_2(2), LEVEL_3(3), LEVEL_4(4), LEVEL_5(5);

		private int level = 0;

		private HONEST(int level) {
			this.level = level;
		}

		public int getValue() {
			return level;
		}
	}

	public static enum AVATAR_AUTH {
		/**
		 * AvatarNull is -1, so these codes do not match ordinals.
		 */
		AvatarNull(-1), AvatarWait(0), AvatarSuccess(1), AvatarFail(2);
		private int status = 0;

		private AVATAR_AUTH(int status) {
			this.status = status;
		}

		public int getValue() {
			return status;
		}
	}
	
	public static enum ONLINE_STATUS{
		/**
		 * STATUS_ONLINE comes first yet has code 1, so the ordinal and code differ.
		 */
		STATUS_ONLINE(1),
		STATUS_OFFLINE(0);
		private  int status = 0;
		private ONLINE_STATUS(int status){
			this.status = status;
		}
		public int getVale(){
			return status;
		}
	}
}
