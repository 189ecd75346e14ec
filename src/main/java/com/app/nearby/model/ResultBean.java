package com.app.nearby.model;

import com.gardavan.util.BaseBean;

/**
 * Answer of /v1/user/islike from the nearby list; nothing of it is read.
 */
public class ResultBean extends BaseBean {
}
