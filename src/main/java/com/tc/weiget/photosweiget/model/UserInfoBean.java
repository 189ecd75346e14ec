package com.tc.weiget.photosweiget.model;

/**
 * Reply of /v2/user/userInfo as the album reads it (avatars approved, checkAvatars in review): the mine tab's bean.
 */
public class UserInfoBean extends com.tc.weiget.mineweiget.model.UserInfoBean {
}
